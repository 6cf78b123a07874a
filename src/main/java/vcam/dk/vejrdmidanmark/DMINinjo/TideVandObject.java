package vcam.dk.vejrdmidanmark.DMINinjo;

import java.util.ArrayList;

public class TideVandObject{

  public TideVandCondition tidevandCondition = new TideVandCondition();

  /**
   * Formatted times and truncated values, kept as parallel lists. The setters append, so both must
   * be called together for each kept entry.
   */
  public class TideVandCondition{

    private ArrayList<String> Tidevand_Time = new ArrayList<>();
    private ArrayList<String> Tidevand_Value = new ArrayList<>();


    public void set_Tidevand_Time(String i) {
      this.Tidevand_Time.add(i);
    }

    public void set_Tidevand_Value(String i) {
      this.Tidevand_Value.add(i);
    }


    public ArrayList get_Tidevand_Time() {
      return this.Tidevand_Time;
    }

    public ArrayList get_Tidevand_Value() {
      return this.Tidevand_Value;
    }

  }
}
