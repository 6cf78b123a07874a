/*
 * Holds location search results as three parallel string lists of names, urls and country ids,
 * where index i describes the same place when the parser fills them. The set_ methods append
 * rather than replace, and the get_ methods return the lists themselves as raw ArrayLists.
 */
package vcam.dk.vejrdmidanmark.YR;

import java.util.ArrayList;

public class NameLinksYR {

    public CurrentCondition currentCondition = new CurrentCondition();

    public class CurrentCondition{
        private ArrayList<String> NameYr = new ArrayList<String>();
        private ArrayList<String> UrlYr = new ArrayList<String>();
        private ArrayList<String> ContryYr = new ArrayList<String>();

        public void set_NameYr(String _NameYr){
            NameYr.add(_NameYr);
        }
        public void set_UrlYr(String _UrlYr){
            UrlYr.add(_UrlYr);
        }
        public void set_ContryYr(String _ContryYr){
            ContryYr.add(_ContryYr);
        }

        public ArrayList get_NameYr(){
            return NameYr;
        }
        public ArrayList get_UrlYr(){
            return UrlYr;
        }
        public ArrayList get_ContryYr(){
            return ContryYr;
        }

    }
}
