/*
 * Parses the regional forecast JSON into a Regionaludsigt by walking every "regiondata" element
 * and each of its "products". Each product's "timestamp" and "text" are copied into the same
 * currentCondition, so the last product holding a field wins. Only an unparsable top-level string
 * throws; missing arrays or fields are printed or skipped, and the object is returned.
 */
package vcam.dk.Notification;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONRegionaludsigtParser {

    public static Regionaludsigt getRegionaludsigt(String data) throws JSONException {
        Regionaludsigt regionaludsigt = new Regionaludsigt();

        // Vi skaber først et JSONObject gennem indata strengen
        JSONObject jsonData = new JSONObject(data);

        try{
            // Without "regiondata" the stack trace is printed and an empty Regionaludsigt is
            // returned.
            JSONArray jArraycurrentCondition = jsonData.getJSONArray("regiondata");
            for(int i=0;i<jArraycurrentCondition.length();i++){
                JSONObject oneCondition = jArraycurrentCondition.getJSONObject(i);
                try{
                    JSONArray jArrayforecastData = oneCondition.getJSONArray("products");
                    for(int t=0;t<jArrayforecastData.length();t++){
                        JSONObject oneForecastData = jArrayforecastData.getJSONObject(t);
                        try{
                            // Each field has its own try, so a missing timestamp still lets the
                            // text be read.
                            regionaludsigt.currentCondition.set_Timestamp(oneForecastData.getString("timestamp"));
                        }catch (JSONException ignored){}
                        try{
                            regionaludsigt.currentCondition.set_Text(oneForecastData.getString("text"));
                        }catch (JSONException ignored){}
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Herefter returnerer vi objektet med dataen.
        return regionaludsigt;
    }

    private static JSONObject getObject(String tagName, JSONObject jObj)  throws JSONException {
        return jObj.getJSONObject(tagName);
    }

    private static String  getString(String tagName, JSONObject jObj) throws JSONException {
        return jObj.getString(tagName);
    }

    private static float  getFloat(String tagName, JSONObject jObj) throws JSONException {
        // Narrows the double to float, losing precision beyond about seven significant digits.
        return (float) jObj.getDouble(tagName);
    }

    private static int  getInt(String tagName, JSONObject jObj) throws JSONException {
        return jObj.getInt(tagName);
    }
}
