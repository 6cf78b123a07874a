/*
 * Builds a NameLinksYR from a JSON location search result by walking _embedded.location. For each
 * location it appends its name, country id and _links.self.href to three parallel lists. The
 * private helpers wrap org.json lookups and throw JSONException on a missing key.
 */
package vcam.dk.vejrdmidanmark.YR;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONYRNameLinksParser {
    /**
     * Throws JSONException when data is not valid JSON or lacks _embedded. A missing location
     * array is only logged and yields empty lists.
     */
    public static NameLinksYR getYRNameLinks(String data) throws JSONException {
        NameLinksYR nameLinks = new NameLinksYR();

        // We create out JSONObject from the data
        JSONObject JsonObject = new JSONObject(data);

        // We start extracting the info
        JSONObject embedded = getObject("_embedded", JsonObject);
        try {
            JSONArray jArr = embedded.getJSONArray("location");

            for (int i = 0; i < jArr.length(); i++) {
                // This lookup sits outside the inner try, so a non-object element ends the whole
                // loop through the outer catch while keeping locations already read.
                JSONObject geoObj = jArr.getJSONObject(i);
                try {
                    // Name, country and links are all looked up before anything is appended. If a
                    // lookup fails, the empty catch skips the whole location, so the lists keep
                    // the same length.
                    String _name = geoObj.getString("name");
                    JSONObject link = getObject("_links", geoObj);
                    JSONObject countryObj = getObject("country", geoObj);
                    String _country = countryObj.getString("id");
                    JSONObject selfObj = getObject("self", link);
                    String url = selfObj.getString("href");
                    try {
                        // Each append has an empty-string fallback, so the three lists still grow
                        // by one entry each for every accepted location.
                        nameLinks.currentCondition.set_NameYr(""+_name);
                    } catch (Exception e) {
                        nameLinks.currentCondition.set_NameYr("");
                    }
                    try {
                        nameLinks.currentCondition.set_ContryYr(""+_country);
                    } catch (Exception e) {
                        nameLinks.currentCondition.set_ContryYr("");
                    }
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
        return jObj.getJSONObject(tagName);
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
