/*
 * Turns one current-weather JSON document into a Weather object, filling its location, current
 * condition, temperature, wind and clouds parts. The private get helpers pass each read to
 * org.json, which throws JSONException when a key is absent or has the wrong type. Nearly every
 * read has its own catch, so a missing field leaves that part as Weather set it up and parsing
 * continues. Malformed text or a missing "weather" array makes the call throw.
 */
package vcam.dk.vejrdmidanmark.OpenWeather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONWeatherParser {

	public static Weather getWeather(String data) throws JSONException  {
		Weather weather = new Weather();

		JSONObject jsonObj = new JSONObject(data);
		
		Location loc = new Location();

		// loc gets the coordinates here, but it is attached to weather only inside the "sys"
		// block, so without "sys" they are dropped.
		try {
			JSONObject coordObj = getObject("coord", jsonObj);
			loc.setLatitude(getFloat("lat", coordObj));
			loc.setLongitude(getFloat("lon", coordObj));
		} catch (JSONException e) {}
		
		try {
			JSONObject sysObj = getObject("sys", jsonObj);
			try {
				loc.setCountry(getString("country", sysObj));
			} catch (JSONException e) {}
			try {
				loc.setSunrise(getInt("sunrise", sysObj));
			} catch (JSONException e) {}
			try {
				loc.setSunset(getInt("sunset", sysObj));
			} catch (JSONException e) {}
			try {
				// timezone, name and id are top-level keys, yet they are read only when "sys"
				// exists.
				loc.setTimezone(getInt("timezone", jsonObj));
			} catch (JSONException e) {}
			try {
				loc.setCity(getString("name", jsonObj));
			} catch (JSONException e) {}
			try {
				loc.setCityId(getString("id", jsonObj));
			} catch (JSONException e) {}
			
			weather.location = loc;
		} catch (JSONException e) {}

		// We get weather info (This is an array)
		JSONArray jArr = jsonObj.getJSONArray("weather");

		// We use only the first value
		try {
			// An empty array makes index 0 throw; the outer catch then leaves the current
			// condition untouched.
			JSONObject JSONWeather = jArr.getJSONObject(0);
			try {
				weather.currentCondition.setWeatherId(getInt("id", JSONWeather));
			} catch (JSONException e) {}
			try {
				weather.currentCondition.setDescr(getString("description", JSONWeather));
			} catch (JSONException e) {}
			try {
				weather.currentCondition.setCondition(getString("main", JSONWeather));
			} catch (JSONException e) {}
			// Icon has no inner catch, so its absence falls to the outer one after the fields
			// above are already set.
			weather.currentCondition.setIcon(getString("icon", JSONWeather));
		} catch (JSONException e) {}

		try {
			JSONObject mainObj = getObject("main", jsonObj);
			try {
				weather.currentCondition.setHumidity(getInt("humidity", mainObj));
			} catch (JSONException e) {}
			try {
				weather.currentCondition.setPressure(getInt("pressure", mainObj));
			} catch (JSONException e) {}
			try {
				weather.temperature.setMaxTemp(getFloat("temp_max", mainObj));
			} catch (JSONException e) {}
			try {
				weather.temperature.setMinTemp(getFloat("temp_min", mainObj));
			} catch (JSONException e) {}
			weather.temperature.setTemp(getFloat("temp", mainObj));
		} catch (JSONException e) {}
		
		// Wind
		try {
			JSONObject wObj = getObject("wind", jsonObj);
			try {
				weather.wind.setSpeed(getFloat("speed", wObj));
			} catch (JSONException e) {}
			weather.wind.setDeg(getFloat("deg", wObj));
		} catch (JSONException e) {}
		
		// Clouds
		try {
			JSONObject cObj = getObject("clouds", jsonObj);
			weather.clouds.setPerc(getInt("all", cObj));
		} catch (JSONException e) {}

		return weather;
	}
	
	private static JSONObject getObject(String tagName, JSONObject jObj)  throws JSONException {
		return jObj.getJSONObject(tagName);
	}
	
	private static String getString(String tagName, JSONObject jObj) throws JSONException {
		return jObj.getString(tagName);
	}
	
	/**
	 * Narrowing to float keeps about seven significant digits: 12.345678901 becomes 12.345679.
	 */
	private static float  getFloat(String tagName, JSONObject jObj) throws JSONException {
		return (float) jObj.getDouble(tagName);
	}
	
	private static int  getInt(String tagName, JSONObject jObj) throws JSONException {
		return jObj.getInt(tagName);
	}

}
