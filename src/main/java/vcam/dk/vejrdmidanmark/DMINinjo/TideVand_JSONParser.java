/*
 * Parses a tide response that is a JSON array whose first object holds a "values" array. Each
 * entry's time and value are appended, in order, to a new TideVandDMINinjo. A missing time becomes
 * "null" and a missing value becomes -99, so both lists keep the same length. A missing "values"
 * array is logged and gives an empty result.
 */
package vcam.dk.vejrdmidanmark.DMINinjo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TideVand_JSONParser {

	public static TideVandDMINinjo getTideVand(String data) throws JSONException {

		TideVandDMINinjo vandstand = new TideVandDMINinjo();

    // Text that is not a JSON array, or an array with no first object, throws JSONException to the
    // caller.
    JSONArray JA = new JSONArray(data);

    JSONObject jObj = JA.getJSONObject(0);

		try {
			JSONArray VS = jObj.getJSONArray("values");
			for (int i = 0; i < VS.length(); i++) {

				JSONObject jDataList = VS.getJSONObject(i);

        try {
          vandstand.tidevand.set_time(jDataList.getString("time"));
        }catch (JSONException e){vandstand.tidevand.set_time("null");}

        try {
          vandstand.tidevand.set_value(jDataList.getDouble("value"));
        }catch (JSONException e){vandstand.tidevand.set_value(-99);}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


		return vandstand;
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
