/*
 * Parses a daily-forecast JSON document into a WeatherDaily whose condition object holds one
 * string list per field. getWeather walks the "list" array in order. For each day it appends the
 * date, the six temperatures from "temp", pressure, humidity, every "weather" entry, wind speed,
 * wind direction and clouds. Every read is wrapped, so a missing key adds nothing to that list. As
 * a result the lists can end up with different lengths, and equal indexes need not refer to the
 * same day.
 */
package vcam.dk.vejrdmidanmark.OpenWeather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONWeatherParserDaily {

	public static WeatherDaily getWeather(String data) throws JSONException  {
		WeatherDaily weather = new WeatherDaily();

		// Malformed text throws out of getWeather here; every read after this point is caught.
		JSONObject jsonObj = new JSONObject(data);
		
		JSONArray jArr = null;

		// Without a "list" array this catch returns an empty WeatherDaily. An element that is not
		// an object also lands here and ends the loop, keeping the days already read.
		try {
			jArr = jsonObj.getJSONArray("list");
			for(int i=0;i<jArr.length();i++){
				JSONObject jArr1 = jArr.getJSONObject(i);
				try{
					weather.currentCondition.setdt(getString("dt", jArr1));			
				}
				catch (JSONException e){}
				try {
					JSONArray jArr1_1 = new JSONArray().put(getObject("temp", jArr1));
					// "temp" is one object, read as a one-element array, so each day appends one
					// value per field.
					for(int j=0;j<jArr1_1.length();j++){
						JSONObject jArr2 = jArr1_1.getJSONObject(j);
						try{
							weather.currentCondition.setTemp_day(getString("day", jArr2));			
						}
						catch (JSONException e){}
						try{
							weather.currentCondition.setTemp_min(getString("min", jArr2));			
						}
						catch (JSONException e){}
						try{
							weather.currentCondition.setTemp_max(getString("max", jArr2));			
						}
						catch (JSONException e){}
						try{
							weather.currentCondition.setTemp_night(getString("night", jArr2));			
						}
						catch (JSONException e){}
						try{
							weather.currentCondition.setTemp_eve(getString("eve", jArr2));			
						}
						catch (JSONException e){}
						try{
							weather.currentCondition.setTemp_morn(getString("morn", jArr2));			
						}
						catch (JSONException e){}
					}
				}
				catch (JSONException e){}
				try{
					weather.currentCondition.setPressure(getString("pressure", jArr1));			
				}
				catch (JSONException e){}
				try{
					weather.currentCondition.setHumidity(getString("humidity", jArr1));			
				}
				catch (JSONException e){}
				try {
					JSONArray jArr1_2 = jArr1.getJSONArray("weather");
					// Every entry of a day's "weather" array is appended, so a day with two
					// entries adds two ids, two descriptions and so on.
					for(int j=0;j<jArr1_2.length();j++){
						JSONObject jArr3 = jArr1_2.getJSONObject(j);
						try{
							weather.currentCondition.setWeather_id(getString("id", jArr3));			
						}
						catch (JSONException e){}
						try{
							weather.currentCondition.setWeather_main(getString("main", jArr3));			
						}
						catch (JSONException e){}
						try{
							weather.currentCondition.setWeather_description(getString("description", jArr3));			
						}
						catch (JSONException e){}
						try{
							weather.currentCondition.setWeather_icon(getString("icon", jArr3));			
						}
						catch (JSONException e){}
					}
				}
				catch (JSONException e){}
				// Wind speed, direction and clouds are read straight from the day object, not from
				// a nested one.
				try{
					weather.currentCondition.setWind_speed(getString("speed", jArr1));			
				}
				catch (JSONException e){}
				try{
					weather.currentCondition.setWind_deg(getString("deg", jArr1));			
				}
				catch (JSONException e){}
				try{
					weather.currentCondition.setWind_clouds(getString("clouds", jArr1));			
				}
				catch (JSONException e){}
			}
		}
		catch (JSONException e){}

		return weather;
	}
	
	private static JSONObject getObject(String tagName, JSONObject jObj)  throws JSONException {
		return jObj.getJSONObject(tagName);
	}
	
	private static String getString(String tagName, JSONObject jObj) throws JSONException {
		return jObj.getString(tagName);
	}
	
	private static float  getFloat(String tagName, JSONObject jObj) throws JSONException {
		return (float) jObj.getDouble(tagName);
	}
	
	private static int  getInt(String tagName, JSONObject jObj) throws JSONException {
		return jObj.getInt(tagName);
	}

}
