/*
 * Holds parsed tide readings as two parallel lists, time and value. Each set_ call appends one
 * entry, so the same index in both lists belongs to one reading.
 */
package vcam.dk.vejrdmidanmark.DMINinjo;

import java.util.ArrayList;

public class TideVandDMINinjo {

  public TideVand tidevand = new TideVand();

  public class TideVand{

    private ArrayList<String> time = new ArrayList<>();
    private ArrayList<Double> value = new ArrayList<>();

    /**
     * Appends rather than replaces, so the order of calls decides which time pairs with which
     * value.
     */
    public void set_time(String time) {
      this.time.add(time);
    }

    public void set_value(double value) {
      this.value.add(value);
    }

    public ArrayList get_time() {
      return this.time;
    }

    public ArrayList get_value() {
      return this.value;
    }
  }
}
