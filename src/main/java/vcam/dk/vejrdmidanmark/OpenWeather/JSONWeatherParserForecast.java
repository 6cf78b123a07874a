/*
 * Parses a multi-step forecast JSON document into a WeatherForecast, whose condition object keeps
 * one growing string list per field. getWeather walks the "list" array in order. For each step it
 * appends dt, the eight values in "main", every "weather" entry, cloud cover, wind speed and
 * direction, three-hour rain and snow, and finally dt_txt. Each read has its own catch, so a step
 * missing a key contributes nothing to that list, and the rain and snow lists in particular can be
 * shorter than dt. Malformed input text throws out of getWeather; later read errors are caught.
 */
package vcam.dk.vejrdmidanmark.OpenWeather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONWeatherParserForecast {

	public static WeatherForecast getWeather(String data) throws JSONException  {
		WeatherForecast weather = new WeatherForecast();

		JSONObject jsonObj = new JSONObject(data);

		JSONArray jArr = null;

		// Without "list", this catch returns an empty WeatherForecast. A non-object element also
		// ends up here, stopping the loop but keeping the steps already appended.
		try {
			jArr = jsonObj.getJSONArray("list");
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jArr1 = jArr.getJSONObject(i);
				try {
					weather.currentCondition.setdt(getString("dt", jArr1));
				} catch (JSONException e) {
				}
				try {
					// "main" is an object, read here as a one-element array. Without it, getObject
					// throws and this item adds no temperature, pressure or humidity values.
					JSONArray jArr1_1 = new JSONArray().put(getObject("main", jArr1));
					for (int j = 0; j < jArr1_1.length(); j++) {
						JSONObject jArr2 = jArr1_1.getJSONObject(j);
						try {
							weather.currentCondition.setMain_temp(getString("temp", jArr2));
						} catch (JSONException e) {
						}
						try {
							weather.currentCondition.setMain_temp_min(getString("temp_min", jArr2));
						} catch (JSONException e) {
						}
						try {
							weather.currentCondition.setMain_temp_max(getString("temp_max", jArr2));
						} catch (JSONException e) {
						}
						try {
							weather.currentCondition.setMain_pressure(getString("pressure", jArr2));
						} catch (JSONException e) {
						}
						try {
							weather.currentCondition.setMain_sea_level(getString("sea_level", jArr2));
						} catch (JSONException e) {
						}
						try {
							weather.currentCondition.setMain_grnd_level(getString("grnd_level", jArr2));
						} catch (JSONException e) {
						}
						try {
							weather.currentCondition.setMain_humidity(getString("humidity", jArr2));
						} catch (JSONException e) {
						}
						try {
							weather.currentCondition.setMain_temp_kf(getString("temp_kf", jArr2));
						} catch (JSONException e) {
						}

					}
				} catch (JSONException e) {
				}
				try {
					JSONArray jArr1_2 = jArr1.getJSONArray("weather");
					// All entries of a step's "weather" array are appended, so one step with two
					// conditions adds two values to each weather list and shifts them against dt.
					for (int j = 0; j < jArr1_2.length(); j++) {
						JSONObject jArr3 = jArr1_2.getJSONObject(j);
						try {
							weather.currentCondition.setWeather_id(getString("id", jArr3));
						} catch (JSONException e) {
						}
						try {
							weather.currentCondition.setWeather_main(getString("main", jArr3));
						} catch (JSONException e) {
						}
						try {
							weather.currentCondition.setWeather_description(getString("description", jArr3));
						} catch (JSONException e) {
						}
						try {
							weather.currentCondition.setWeather_icon(getString("icon", jArr3));
						} catch (JSONException e) {
						}
					}
				} catch (JSONException e) {
				}
				try {
					// "clouds", "wind", "rain" and "snow" are objects too, each read the same way.
					JSONArray jArr1_3 = new JSONArray().put(getObject("clouds", jArr1));
					for (int j = 0; j < jArr1_3.length(); j++) {
						JSONObject jArr4 = jArr1_3.getJSONObject(j);
						try {
							weather.currentCondition.setClouds_All(getString("all", jArr4));
						} catch (JSONException e) {
						}
					}
				} catch (JSONException e) {
				}
				try {
					JSONArray jArr1_4 = new JSONArray().put(getObject("wind", jArr1));
					for (int j = 0; j < jArr1_4.length(); j++) {
						JSONObject jArr5 = jArr1_4.getJSONObject(j);
						try {
							weather.currentCondition.setWind_speed(getString("speed", jArr5));
						} catch (JSONException e) {
						}
						try {
							weather.currentCondition.setWind_deg(getString("deg", jArr5));
						} catch (JSONException e) {
						}
					}
				} catch (JSONException e) {
				}
				try {
					// A step with no rain object throws in getObject and adds nothing to Rain_hr3.
					// For three steps where only the second has rain, Rain_hr3 holds one value
					// while dt holds three.
					JSONArray jArr1_5 = new JSONArray().put(getObject("rain", jArr1));
					for (int j = 0; j < jArr1_5.length(); j++) {
						JSONObject jArr6 = jArr1_5.getJSONObject(j);
						try {
							weather.currentCondition.setRain_hr3(getString("3h", jArr6));
						} catch (JSONException e) {
						}
					}
				} catch (JSONException e) {
				}
				try {
					JSONArray jArr1_6 = new JSONArray().put(getObject("snow", jArr1));
					for (int j = 0; j < jArr1_6.length(); j++) {
						JSONObject jArr7 = jArr1_6.getJSONObject(j);
						try {
							weather.currentCondition.setSnow_hr3(getString("3h", jArr7));
						} catch (JSONException e) {
						}
					}
				} catch (JSONException e) {
				}
				// dt_txt is appended last and on its own, so it is kept even when the nested
				// sections above were missing.
				try {
					weather.currentCondition.setDt_txt(getString("dt_txt", jArr1));
				} catch (JSONException e) {
				}
			}
		}
		catch (JSONException e) {}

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
