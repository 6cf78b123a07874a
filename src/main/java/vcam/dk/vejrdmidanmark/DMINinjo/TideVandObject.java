/*
 * Holds tide readings prepared for display as two parallel string lists.
 * TideVand_GetDMINinjo.onPostExecute fills them and stores the result in
 * MainActivity.tidevandObject.
 */
package vcam.dk.vejrdmidanmark.DMINinjo;

import java.util.ArrayList;

public class TideVandObject{

  public TideVandCondition tidevandCondition = new TideVandCondition();

  public class TideVandCondition{

    private ArrayList<String> Tidevand_Time = new ArrayList<>();
    private ArrayList<String> Tidevand_Value = new ArrayList<>();


    /**
     * Appends rather than replaces. Time and value must be added in pairs to keep their indices
     * aligned.
     */
    public void set_Tidevand_Time(String Tidevand_Time) {
      this.Tidevand_Time.add(Tidevand_Time);
    }

    public void set_Tidevand_Value(String Tidevand_Value) {
      this.Tidevand_Value.add(Tidevand_Value);
    }


    public ArrayList get_Tidevand_Time() {
      return this.Tidevand_Time;
    }

    public ArrayList get_Tidevand_Value() {
      return this.Tidevand_Value;
    }

  }
}
