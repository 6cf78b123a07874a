/*
 * Holds parsed warning data in one nested CurrentCondition: two single strings that setters
 * overwrite, and seven string lists that setters append to. JSONWarningsParser fills one shared
 * instance per document, appending one item per field for each entry it reads.
 */
package vcam.dk.Notification;

import java.util.ArrayList;

public class Warnings {



    public CurrentCondition currentCondition = new CurrentCondition();
    public class CurrentCondition {
        private String overviewIssuedString;
        private String title;
       private ArrayList<String> area= new ArrayList<String>();

       private ArrayList<String> warningText = new ArrayList<String>();
        private ArrayList<String> warningTitle = new ArrayList<String>();
        private ArrayList<String> additionalText = new ArrayList<String>();
        private ArrayList<String> peiod = new ArrayList<String>();
        private ArrayList<String> validFromText = new ArrayList<String>();
        private ArrayList<String> validToText = new ArrayList<String>();

        public String get_overviewIssuedString() {
            return overviewIssuedString;
        }

        public void set_overviewIssuedString(String _overviewIssuedString) {
            overviewIssuedString = _overviewIssuedString;
        }

        public String get_title() {
            return title;
        }
        public void set_title(String _title) {
            title = _title;
        }
        /**
         * Despite the set_ prefix, these methods append: calling set_area twice leaves two items,
         * and nothing here ever clears a list.
         */
        public void set_area(String _area) { area.add(_area);}
        public void set_warningText(String _warningText){warningText.add(_warningText);}
        public void set_warningTitle(String _warningTitle){warningTitle.add(_warningTitle);}
        public void set_additionalText(String _additionalText){additionalText.add(_additionalText);}
        public void set_peiod(String _peiod){peiod.add(_peiod);}
        public void set_validToText(String _validToText){validToText.add(_validToText);}
        public void set_validFromText(String _validFromText){validFromText.add(_validFromText);}
        /**
         * Getters hand back the stored list itself with a raw type, so callers must cast elements
         * to String, and any change they make alters this object's data.
         */
        public ArrayList get_area(){return area;}
        public ArrayList get_warningText(){return warningText;}
        public ArrayList get_warningTitle(){return warningTitle;}
        public ArrayList get_additionalText(){return additionalText;}
        public ArrayList get_peiod(){return peiod;}
        public ArrayList get_validToText(){return validToText;}
        public ArrayList get_validFromText(){return validFromText;}

    }
}
