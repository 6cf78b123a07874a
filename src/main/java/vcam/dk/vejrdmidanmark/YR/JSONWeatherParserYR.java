/*
 * Turns a JSON forecast string into a WeatherYR by walking properties.timeseries and appending one
 * value per entry to each of its parallel string lists. For each entry getWeather reads a compact
 * time and the instant details: pressure, temperature, humidity, wind direction, speed and gust.
 * It then takes a symbol and precipitation from the next_1_hours block, or from next_6_hours when
 * that fails. Missing or non-numeric numbers become "-99" and a missing time or symbol becomes the
 * text "null". The private helpers wrap org.json lookups and throw JSONException when a key is
 * absent, which is what drives the fallbacks.
 */
package vcam.dk.vejrdmidanmark.YR;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONWeatherParserYR {
    /**
     * Throws JSONException when data is not valid JSON or has no properties object. A missing
     * timeseries array is only logged and yields an empty WeatherYR, and a broken entry structure
     * stops the loop while keeping entries already read.
     */
    public static WeatherYR getWeather(String data) throws JSONException {
        WeatherYR weather = new WeatherYR();

        // We create out JSONObject from the data
        JSONObject JsonObject = new JSONObject(data);

        // We start extracting the info
        JSONObject properties = getObject("properties", JsonObject);
        JSONArray jArr;
        try {
            jArr = properties.getJSONArray("timeseries");
        } catch (JSONException e) {
            e.printStackTrace();
            return weather;
        }

        // Index i of the result lists matches timeseries element i only as long as every field is
        // appended for every earlier element.
        for (int i = 0; i < jArr.length(); i++) {
            try {
                JSONObject _time = jArr.getJSONObject(i);
                JSONObject dataObj;
                JSONObject details;
                try {
                    // Strips separators, so "YYYY-MM-DDThh:mm:ssZ" becomes "YYYYMMDDhhmmss".
                    weather.currentCondition.set_time(""+_time.getString("time").replace("-", "").replace(":", "").replace("T", "").replace("Z", ""));
                } catch (Exception e) {
                    // The literal text "null" still adds one entry, keeping the time list in step
                    // with the others.
                    weather.currentCondition.set_time("null");
                }
                try {
                    // If data, instant or details is missing, this entry's time has already been
                    // appended. The JSONException below then ends the loop, so time ends one entry
                    // longer than the other lists.
                    dataObj = getObject("data", _time);
                    JSONObject instant = getObject("instant", dataObj);
                    details = getObject("details", instant);


                    // Pressure
                    try {
                        // Throws when the key is absent or not a number, sending control to the
                        // -99 fallback before anything is appended.
                        details.getDouble("air_pressure_at_sea_level");
                        // Concatenating a double uses Double formatting, e.g. 1013 becomes
                        // "1013.0" and 1013.2 stays "1013.2".
                        weather.currentCondition.set_pressure(""+details.getDouble("air_pressure_at_sea_level"));
                    } catch (Exception e){
                        // -99 marks a missing value in each numeric list this method fills.
                        weather.currentCondition.set_pressure("-99");
                    }

                    // Temperature
                    try {
                        weather.currentCondition.set_temperature(""+details.getDouble("air_temperature"));
                    } catch (Exception e){
                        weather.currentCondition.set_temperature("-99");
                    }

                    // Humidity
                    try {
                        weather.currentCondition.set_humidity(""+details.getDouble("relative_humidity"));
                    } catch (Exception e){
                        weather.currentCondition.set_humidity("-99");
                    }

                    // Wind direction
                    try {
                        weather.currentCondition.set_windDirection(""+details.getDouble("wind_from_direction"));
                    } catch (Exception e) {
                        weather.currentCondition.set_windDirection("-99");
                    }

                    // Windspeed
                    try {
                        weather.currentCondition.set_windSpeed(""+details.getDouble("wind_speed"));
                    } catch (Exception e) {
                        weather.currentCondition.set_windSpeed("-99");
                    }

                    // Windgust
                    try {
                        weather.currentCondition.set_windGust(""+details.getDouble("wind_speed_of_gust"));
                    } catch (Exception e) {
                        weather.currentCondition.set_windGust("-99");
                    }

                    //symbol
                    try {
                        // Prefers the one-hour summary. A missing next_1_hours, summary or
                        // symbol_code falls through to the six-hour block.
                        JSONObject summery = getObject("summary", getObject("next_1_hours", dataObj));
                        weather.currentCondition.set_symbol(summery.getString("symbol_code"));
                    } catch (Exception e) {
                        try {
                            JSONObject summery = getObject("summary", getObject("next_6_hours", dataObj));
                            weather.currentCondition.set_symbol(summery.getString("symbol_code"));
                        } catch (Exception e2) {
                            try {
                                weather.currentCondition.set_symbol("null");
                            } catch (Exception e3) {
                            }
                        }
                    }

                    // Precipitation
                    try {
                        // precipitation_amount is read before anything is appended, so if it or
                        // the one-hour block is missing nothing is added and the six-hour block is
                        // tried instead.
                        JSONObject details_1 = getObject("details", getObject("next_1_hours", dataObj));
                        weather.currentCondition.set_precipitation(""+details_1.getDouble("precipitation_amount"));
                        try {
                            // Min and max are optional and each falls back to -99 on its own,
                            // without undoing the amount already stored.
                            weather.currentCondition.set_precipitationMin(""+details_1.getDouble("precipitation_amount_min"));
                        } catch (Exception e) {
                            weather.currentCondition.set_precipitationMin("-99");
                        }
                        try {
                            weather.currentCondition.set_precipitationMax(""+details_1.getDouble("precipitation_amount_max"));
                        } catch (Exception e) {
                            weather.currentCondition.set_precipitationMax("-99");
                        }

                    } catch (Exception e) {
                        try {
                            JSONObject details_6 = getObject("details", getObject("next_6_hours", dataObj));
                            weather.currentCondition.set_precipitation(""+details_6.getDouble("precipitation_amount"));
                            try {
                                weather.currentCondition.set_precipitationMin(""+details_6.getDouble("precipitation_amount_min"));
                            } catch (Exception e2) {
                                weather.currentCondition.set_precipitationMin("-99");
                            }
                            try {
                                weather.currentCondition.set_precipitationMax(""+details_6.getDouble("precipitation_amount_max"));
                            } catch (Exception e2) {
                                weather.currentCondition.set_precipitationMax("-99");
                            }
                        } catch (Exception e2){
                            try {
                                // Only the amount gets a value on this path, so precipitationMin
                                // and precipitationMax receive no entry for this element.
                                weather.currentCondition.set_precipitation("-99");
                            } catch (Exception e3) {
                                weather.currentCondition.set_precipitation("-99");
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Stops processing further entries; earlier entries stay in the returned
                    // object.
                    break;
                }
            } catch (JSONException e) {
                // Reached when element i of timeseries is not a JSON object.
                e.printStackTrace();
                break;
            }
        }
        return weather;
    }

    /**
     * Throws JSONException when tagName is missing or not an object; getWeather relies on this to
     * choose its fallbacks.
     */
    private static JSONObject getObject(String tagName, JSONObject jObj) throws JSONException {
        return jObj.getJSONObject(tagName);
    }

    private static String getString(String tagName, JSONObject jObj) throws JSONException {
        return jObj.getString(tagName);
    }

    private static float getFloat(String tagName, JSONObject jObj) throws JSONException {
        // Narrows the double to float, so digits beyond float precision are lost.
        return (float) jObj.getDouble(tagName);
    }

    private static int getInt(String tagName, JSONObject jObj) throws JSONException {
        return jObj.getInt(tagName);
    }
}
