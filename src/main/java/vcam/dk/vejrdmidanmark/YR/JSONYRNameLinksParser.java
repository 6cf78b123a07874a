package vcam.dk.vejrdmidanmark.YR;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONYRNameLinksParser {
    /**
     * Collects each location's name, country id and self href into three lists in NameLinksYR. A
     * missing "_embedded" object throws to the caller.
     */
    public static NameLinksYR getYRNameLinks(String data) throws JSONException {
        NameLinksYR nameLinks = new NameLinksYR();

        // We create out JSONObject from the data
        JSONObject JsonObject = new JSONObject(data);

        // We start extracting the info
        JSONObject embedded = getObject("_embedded", JsonObject);
        // With no "location" array, a stack trace is printed and empty lists are returned.
        try {
            JSONArray jArr = embedded.getJSONArray("location");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject geoObj = jArr.getJSONObject(i);
                try {
                    // Name is appended before country and links are looked up. If either lookup
                    // fails, the empty catch skips the rest, leaving the name list longer than the
                    // others.
                    String _name = geoObj.getString("name");
                    try {
                        nameLinks.currentCondition.set_NameYr(""+_name);
                    } catch (Exception e) {
                        nameLinks.currentCondition.set_NameYr("");
                    }
                    JSONObject link = getObject("_links", geoObj);
                    JSONObject countryObj = getObject("country", geoObj);
                    // Country is appended before "self"/"href" is read, so a missing href leaves
                    // the url list short.
                    String _country = countryObj.getString("id");
                    try {
                        nameLinks.currentCondition.set_ContryYr(""+_country);
                    } catch (Exception e) {
                        nameLinks.currentCondition.set_ContryYr("");
                    }
                    JSONObject selfObj = getObject("self", link);
                    String url = selfObj.getString("href");
                    try {
                        nameLinks.currentCondition.set_UrlYr(""+url);
                    } catch (Exception e) {
                        nameLinks.currentCondition.set_UrlYr("");
                    }

                } catch (Exception e) {
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }



        return nameLinks;
    }

    private static JSONObject getObject(String tagName, JSONObject jObj) throws JSONException {
        JSONObject subObj = jObj.getJSONObject(tagName);
        return subObj;
    }

    private static String getString(String tagName, JSONObject jObj) throws JSONException {
        return jObj.getString(tagName);
    }

    private static float getFloat(String tagName, JSONObject jObj) throws JSONException {
        return (float) jObj.getDouble(tagName);
    }

    private static int getInt(String tagName, JSONObject jObj) throws JSONException {
        return jObj.getInt(tagName);
    }
}
