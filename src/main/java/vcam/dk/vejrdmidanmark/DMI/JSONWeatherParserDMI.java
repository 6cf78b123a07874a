/*
 * Parses the forecast JSON text into a WeatherDMI and tolerates as many missing parts as it can.
 * Only an unparseable document or a missing "weather_data" object makes getWeather throw. Every
 * other lookup sits in its own try, so a missing key just skips its setter. From "weather_data" it
 * reads three day-info strings and the "day3", "day2" and "day1" hour arrays, in that order. From
 * a top-level "uv_index" object it reads three UV floats.
 */
package vcam.dk.vejrdmidanmark.DMI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONWeatherParserDMI {

    /**
     * Each hour entry in a day array makes one call per present key to the matching
     * currentCondition setter, in array order. The returned object is never null.
     */
    public static WeatherDMI getWeather(String data) throws JSONException {

        // Starts from a fresh instance, so a field stays at whatever WeatherDMI holds by default
        // when its key is absent.
        WeatherDMI weatherDMI = new WeatherDMI();

        // We create our JSONObject from the data
        JSONObject jObj = new JSONObject(data);

        // We start extracting the info
        JSONObject weather_data = getObject("weather_data", jObj);

        try {
            // A missing or null-valued "day1_info" is skipped, and the same holds for the other
            // two day infos.
            weatherDMI.currentCondition.setDay1Info(getString("day1_info", weather_data));
        } catch (JSONException ignored) {
        }

        try {
            weatherDMI.currentCondition.setDay2Info(getString("day2_info", weather_data));
        } catch (JSONException ignored) {
        }

        try {
            weatherDMI.currentCondition.setDay3Info(getString("day3_info", weather_data));
        } catch (JSONException ignored) {
        }

        try {
            // "uv_index" is read from the top-level object, not from "weather_data". If it is
            // missing, all three UV values are skipped by the outer catch.
            JSONObject uv_index = getObject("uv_index", jObj);

            try {
                // getFloat goes through getDouble, so a numeric string such as "3.5" is accepted,
                // while non-numeric text throws and skips only that day.
                weatherDMI.currentCondition.setuv1(getFloat("day1", uv_index));
            } catch (JSONException ignored) {
            }
            try {
                weatherDMI.currentCondition.setuv2(getFloat("day2", uv_index));
            } catch (JSONException ignored) {
            }
            try {
                weatherDMI.currentCondition.setuv3(getFloat("day3", uv_index));
            } catch (JSONException ignored) {
            }

        } catch (JSONException ignored) {
        }

        try {
            // A missing "day3" array is logged by the outer catch, and parsing continues with day
            // 2.
            JSONArray array_Day3 = weather_data.getJSONArray("day3");
            for (int i = 0; i < array_Day3.length(); i++) {

                try {
                    // An element that is not a JSON object ends the loop through the catch below.
                    // Entries already read are kept, and later ones in this day are not read.
                    JSONObject j_Day3 = array_Day3.getJSONObject(i);

                    try {
                        // Keys are independent, so an entry lacking "time_text" can still supply
                        // its other fields. That leaves the per-column sequences with different
                        // lengths.
                        weatherDMI.currentCondition.setTimeTextArray_Day3(j_Day3.getString("time_text"));
                    } catch (JSONException ignored) {
                    }

                    try {
                        weatherDMI.currentCondition.setWindGustArray_Day3(j_Day3.getString("wind_gust"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        weatherDMI.currentCondition.setWindSymbolArray_Day3(j_Day3.getString("wind_symbol"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        weatherDMI.currentCondition.setPrecipArray_Day3(j_Day3.getString("precip"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        weatherDMI.currentCondition.setWeatherSymbolArray_Day3(j_Day3.getString("weather_symbol"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        weatherDMI.currentCondition.setTempArray_Day3(j_Day3.getString("temp"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        weatherDMI.currentCondition.setWindDirArray_Day3(j_Day3.getString("wind_dir"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        weatherDMI.currentCondition.setWindSpeedArray_Day3(j_Day3.getString("wind_speed"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        weatherDMI.currentCondition.setWeatherTextArray_Day3(j_Day3.getString("weather_text"));
                    } catch (JSONException ignored) {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (true) {
                        // Breaks out of the day's loop after logging, so one malformed entry stops
                        // the remaining entries of that day only.
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Day 2 follows the same per-entry and per-key rules as day 3.
            JSONArray array_Day2 = weather_data.getJSONArray("day2");
            for (int i = 0; i < array_Day2.length(); i++) {

                try {
                    JSONObject j_Day2 = array_Day2.getJSONObject(i);

                    try {
                        weatherDMI.currentCondition.setTimeTextArray_Day2(j_Day2.getString("time_text"));
                    } catch (JSONException ignored) {
                    }

                    try {
                        weatherDMI.currentCondition.setWindGustArray_Day2(j_Day2.getString("wind_gust"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        weatherDMI.currentCondition.setWindSymbolArray_Day2(j_Day2.getString("wind_symbol"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        weatherDMI.currentCondition.setPrecipArray_Day2(j_Day2.getString("precip"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        weatherDMI.currentCondition.setWeatherSymbolArray_Day2(j_Day2.getString("weather_symbol"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        weatherDMI.currentCondition.setTempArray_Day2(j_Day2.getString("temp"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        weatherDMI.currentCondition.setWindDirArray_Day2(j_Day2.getString("wind_dir"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        weatherDMI.currentCondition.setWindSpeedArray_Day2(j_Day2.getString("wind_speed"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        weatherDMI.currentCondition.setWeatherTextArray_Day2(j_Day2.getString("weather_text"));
                    } catch (JSONException ignored) {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (true) {
                        break;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray array_Day1;
        try {
            // Day 1 is parsed last, with the same rules. A failure here cannot affect days 2 and
            // 3, which are already stored.
            array_Day1 = weather_data.getJSONArray("day1");

            for (int i = 0; i < array_Day1.length(); i++) {

                try {
                    JSONObject j_Day1 = array_Day1.getJSONObject(i);

                    try {
                        weatherDMI.currentCondition.setTimeTextArray_Day1(j_Day1.getString("time_text"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        weatherDMI.currentCondition.setWindGustArray_Day1(j_Day1.getString("wind_gust"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        weatherDMI.currentCondition.setWindSymbolArray_Day1(j_Day1.getString("wind_symbol"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        weatherDMI.currentCondition.setPrecipArray_Day1(j_Day1.getString("precip"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        weatherDMI.currentCondition.setWeatherSymbolArray_Day1(j_Day1.getString("weather_symbol"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        weatherDMI.currentCondition.setTempArray_Day1(j_Day1.getString("temp"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        weatherDMI.currentCondition.setWindDirArray_Day1(j_Day1.getString("wind_dir"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        weatherDMI.currentCondition.setWindSpeedArray_Day1(j_Day1.getString("wind_speed"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        weatherDMI.currentCondition.setWeatherTextArray_Day1(j_Day1.getString("weather_text"));
                    } catch (JSONException ignored) {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (true) {
                        break;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Returns whatever was gathered, including a fully empty WeatherDMI when every optional
        // lookup failed.
        return weatherDMI;
    }


    /**
     * Throws JSONException when the key is absent or its value is not an object. For
     * "weather_data" that exception leaves getWeather.
     */
    private static JSONObject getObject(String tagName, JSONObject jObj) throws JSONException {
        return jObj.getJSONObject(tagName);
    }

    /**
     * org.json turns non-string values into text, so a numeric temp of 12.5 arrives as "12.5".
     */
    private static String getString(String tagName, JSONObject jObj) throws JSONException {
        return jObj.getString(tagName);
    }

    /**
     * Narrows the double to float, so the value keeps only float precision.
     */
    private static float getFloat(String tagName, JSONObject jObj) throws JSONException {
        return (float) jObj.getDouble(tagName);
    }

    /**
     * org.json coerces numbers and numeric strings, dropping any fraction, so 3.7 returns 3.
     */
    private static int getInt(String tagName, JSONObject jObj) throws JSONException {
        return jObj.getInt(tagName);
    }

}
