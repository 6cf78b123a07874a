/*
 * Turns a JSON weather response into a WeatherDMINinjo by copying values into its currentCondition
 * holder. Top-level station fields are read first, then every entry of the "timeserie" array, then
 * every entry of the "aggData" array. Each key sits in its own try block, so one bad key does not
 * stop the others. Per-entry keys that are missing or unreadable get a fallback: -99 for numeric
 * readings and the text "null" for strings. Top-level keys that fail are skipped without a
 * fallback. A missing or malformed array is only logged, so a partly filled object is still
 * returned.
 */
package vcam.dk.vejrdmidanmark.DMINinjo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONWeatherParserDMINinjo {

	/**
	 * Returns a new WeatherDMINinjo on each call. Only the JSONObject constructor can throw out of
	 * this method: text that is not a JSON object ends the call, while every later lookup is
	 * caught inside.
	 */
	public static WeatherDMINinjo getWeather(String data) throws JSONException {

		WeatherDMINinjo weather = new WeatherDMINinjo();

		JSONObject jObj = new JSONObject(data);

		// A top-level key that is missing makes getString throw before the setter runs, so this
		// method leaves that field unset. This differs from the per-entry fields below, which
		// always receive a fallback value.
		try {
			weather.currentCondition.set_id(getString("id", jObj));
		}catch (JSONException e){}

        try {
			weather.currentCondition.set_city(getString("city", jObj));
        }catch (JSONException e){}

        try {
			weather.currentCondition.set_country(getString("country", jObj));
        }catch (JSONException e){}

        try {
			weather.currentCondition.set_longitude(getString("longitude", jObj));
        }catch (JSONException e){}

        try {
			weather.currentCondition.set_latitude(getString("latitude", jObj));
        }catch (JSONException e){}

        try {
			weather.currentCondition.set_timezone(getString("timezone", jObj));
        }catch (JSONException e){}

        try {
			weather.currentCondition.set_lastupdate(getString("lastupdate", jObj));
        }catch (JSONException e){}

        try {
			weather.currentCondition.set_sunrise(getString("sunrise", jObj));
        }catch (JSONException e){}

        try {
			weather.currentCondition.set_sunset(getString("sunset", jObj));
        }catch (JSONException e){}

		try {
			JSONArray timeserie = jObj.getJSONArray("timeserie"); // We get forecast
			// The setters are called once per entry, in array order. With three entries, set_temp
			// and every other setter below run three times.
			for (int i = 0; i < timeserie.length(); i++) {
				// An element that is not a JSON object throws here. The outer catch then ends the
				// whole loop, so no later entries are read.
				JSONObject jDataList = timeserie.getJSONObject(i);

                try {
                    // Missing text keys fall back to the four-letter string "null", not a Java
                    // null reference.
                    weather.currentCondition.set_time(jDataList.getString("time"));
                }catch (JSONException e){weather.currentCondition.set_time("null");}

                try {
                    // getDouble fails when the key is missing or its value cannot be read as a
                    // number. The -99 fallback then marks the reading as absent, so code reading
                    // these values has to tell -99 apart from a real reading.
                    weather.currentCondition.set_temp(jDataList.getDouble("temp"));
                }catch (JSONException e){weather.currentCondition.set_temp(-99);}

                try {
                    weather.currentCondition.set_symbol(jDataList.getString("symbol"));
                }catch (JSONException e){weather.currentCondition.set_symbol("null");}

                try {
                    weather.currentCondition.set_precip1(jDataList.getDouble("precip1"));
                }catch (JSONException e){weather.currentCondition.set_precip1(-99);}

                try {
                    weather.currentCondition.set_precipType(jDataList.getString("precipType"));
                }catch (JSONException e){weather.currentCondition.set_precipType("null");}

                try {
                    weather.currentCondition.set_windDir(jDataList.getString("windDir"));
                }catch (JSONException e){weather.currentCondition.set_windDir("null");}

                try {
                    weather.currentCondition.set_windDegree(jDataList.getDouble("windDegree"));
                }catch (JSONException e){weather.currentCondition.set_windDegree(-99);}

                try {
                    weather.currentCondition.set_windSpeed(jDataList.getDouble("windSpeed"));
                }catch (JSONException e){weather.currentCondition.set_windSpeed(-99);}

                try {
                    weather.currentCondition.set_windGust(jDataList.getDouble("windGust"));
                }catch (JSONException e){weather.currentCondition.set_windGust(-99);}

                try {
                    weather.currentCondition.set_humidity(jDataList.getDouble("humidity"));
                }catch (JSONException e){weather.currentCondition.set_humidity(-99);}

                try {
                    weather.currentCondition.set_pressure(jDataList.getDouble("pressure"));
                }catch (JSONException e){weather.currentCondition.set_pressure(-99);}

                try {
                    weather.currentCondition.set_visibility(jDataList.getDouble("visibility"));
                }catch (JSONException e){weather.currentCondition.set_visibility(-99);}

                try {
                    weather.currentCondition.set_precip3(jDataList.getDouble("precip3"));
                }catch (JSONException e){weather.currentCondition.set_precip3(-99);}

                try {
                    weather.currentCondition.set_precip6(jDataList.getDouble("precip6"));
                }catch (JSONException e){weather.currentCondition.set_precip6(-99);}

                try {
                    weather.currentCondition.set_temp10(jDataList.getDouble("temp10"));
                }catch (JSONException e){weather.currentCondition.set_temp10(-99);}

                try {
                    weather.currentCondition.set_temp50(jDataList.getDouble("temp50"));
                }catch (JSONException e){weather.currentCondition.set_temp50(-99);}

                try {
                    weather.currentCondition.set_temp90(jDataList.getDouble("temp90"));
                }catch (JSONException e){weather.currentCondition.set_temp90(-99);}

                try {
                    // The prec percentile keys are read as text with a "null" fallback. The
                    // windspeed percentiles below are read as numbers with a -99 fallback.
                    weather.currentCondition.set_prec10(jDataList.getString("prec10"));
                }catch (JSONException e){weather.currentCondition.set_prec10("null");}

                try {
                    weather.currentCondition.set_prec50(jDataList.getString("prec50"));
                }catch (JSONException e){weather.currentCondition.set_prec50("null");}

                try {
                    weather.currentCondition.set_prec75(jDataList.getString("prec75"));
                }catch (JSONException e){weather.currentCondition.set_prec75("null");}

                try {
                    weather.currentCondition.set_prec90(jDataList.getString("prec90"));
                }catch (JSONException e){weather.currentCondition.set_prec90("null");}

                try {
                    weather.currentCondition.set_windspeed10(jDataList.getDouble("windspeed10"));
                }catch (JSONException e){weather.currentCondition.set_windspeed10(-99);}

                try {
                    weather.currentCondition.set_windspeed50(jDataList.getDouble("windspeed50"));
                }catch (JSONException e){weather.currentCondition.set_windspeed50(-99);}

                try {
                    weather.currentCondition.set_windspeed90(jDataList.getDouble("windspeed90"));
                }catch (JSONException e){weather.currentCondition.set_windspeed90(-99);}


			}
		} catch (JSONException e) {
			// A missing or non-array "timeserie" is only logged. Parsing continues with aggData,
			// and the top-level fields already set are kept.
			e.printStackTrace();
		}

		// Forecast Values
		try {
			JSONArray aggData = jObj.getJSONArray("aggData"); // We get forecast
			for (int i = 0; i < aggData.length(); i++) {
				// The same element rule as in timeserie applies: a non-object entry ends this loop
				// through the outer catch.
				JSONObject ag = aggData.getJSONObject(i);

                try {
                    weather.currentCondition.set_aggTime(ag.getString("time"));
                }catch (JSONException e){weather.currentCondition.set_aggTime("null");}

                try {
                    // Every aggregate value is requested as a string, with "null" as the fallback
                    // when the lookup fails.
                    weather.currentCondition.set_aggMinTemp(ag.getString("minTemp"));
                }catch (JSONException e){weather.currentCondition.set_aggMinTemp("null");}

                try {
                    weather.currentCondition.set_aggMeanTemp(ag.getString("meanTemp"));
                }catch (JSONException e){weather.currentCondition.set_aggMeanTemp("null");}

                try {
                    weather.currentCondition.set_aggMaxTemp(ag.getString("maxTemp"));
                }catch (JSONException e){weather.currentCondition.set_aggMaxTemp("null");}

                try {
                    weather.currentCondition.set_aggPrecipSum(ag.getString("precipSum"));
                }catch (JSONException e){weather.currentCondition.set_aggPrecipSum("null");}

                try {
                    weather.currentCondition.set_aggUVRadiation(ag.getString("uvRadiation"));
                }catch (JSONException e){weather.currentCondition.set_aggUVRadiation("null");}

			}
		} catch (JSONException e) {
			// A failure here is also only logged, so the caller still receives the object with
			// everything read so far.
			e.printStackTrace();
		}

        return weather;
	}

	private static JSONObject getObject(String tagName, JSONObject jObj) throws JSONException {
			return jObj.getJSONObject(tagName);
	}

	/**
	 * Used only for the top-level fields. It passes the key straight to getString, which throws
	 * when the key is absent.
	 */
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
