/*
 * Holds one text string and one timestamp string in a nested CurrentCondition, created with each
 * Regionaludsigt and reached through a public field; the accessors only read and assign.
 */
package vcam.dk.Notification;

public class Regionaludsigt {

    public CurrentCondition currentCondition = new CurrentCondition();

    public class CurrentCondition {
        private String Text;
        private String Timestamp;

        public String get_Timestamp() { return Timestamp; }

        public void set_Timestamp(String _timestamp) {
            Timestamp = _timestamp ;
        }
        public String get_Text() {
            return Text;
        }

        public void set_Text(String _text) {
            Text = _text ;
        }
    }
}
