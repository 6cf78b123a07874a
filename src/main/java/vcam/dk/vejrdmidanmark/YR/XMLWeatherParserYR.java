/*
 * Reads a forecast from an XML pull parser into a WeatherYR by handling start tags in document
 * order. A time tag sets the current compact timestamp from its to attribute. A temperature tag
 * appends the temperature together with that timestamp, and wind tags append their values.
 * Precipitation and symbol are only taken while the current timestamp equals the one of the last
 * temperature, and a symbol closes that window. Any exception makes the whole call return null.
 */
package vcam.dk.vejrdmidanmark.YR;

import org.xmlpull.v1.XmlPullParser;

public class XMLWeatherParserYR {

    // We don't use namespaces
    public static WeatherYR getWeather(XmlPullParser parser) {
        // Starts from the parser's current event, so the caller must hand over a parser already
        // set to its input.
        try {
            WeatherYR weather = new WeatherYR();
            String noTime = "";
            // Time of the last temperature; precipitation and symbol are only read for that time
            String fromLast = "";

            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();

                switch (eventType){
                    case XmlPullParser.START_TAG:
                        if (name.equals("time")){
                            // getAttributeValue returns null when to is absent, so the replace
                            // calls below throw and the method returns null.
                            noTime = parser.getAttributeValue(null,"to");
                            noTime = noTime.replace("-","");
                            noTime = noTime.replace(":","");
                            noTime = noTime.replace("T","");
                            noTime = noTime.replace("Z","");
                        } else if (name.equals("temperature")){
                            weather.currentCondition.set_temperature((parser.getAttributeValue(null,"value")));
                            weather.currentCondition.set_time(noTime);
                            fromLast = noTime;
                        } else if (name.equals("windDirection")){
                            weather.currentCondition.set_windDirection((parser.getAttributeValue(null,"deg")));
                        } else if (name.equals("windSpeed")){
                            weather.currentCondition.set_windSpeed((parser.getAttributeValue(null,"mps")));
                        } else if (name.equals("windGust")){
                            weather.currentCondition.set_windGust((parser.getAttributeValue(null,"mps")));
                        }
                        // Example: a temperature under a time with stamp A sets fromLast to A. A
                        // later time with stamp B makes this test fail, so its precipitation and
                        // symbol are skipped until another temperature appears.
                        if (fromLast.equals(noTime) && !fromLast.equals("")) {
                            if (name.equals("precipitation")) {
                                weather.currentCondition.set_precipitation((parser.getAttributeValue(null, "value")));
                                weather.currentCondition.set_precipitationMin((parser.getAttributeValue(null, "minvalue")));
                                weather.currentCondition.set_precipitationMax((parser.getAttributeValue(null, "maxvalue")));
                            } else if (name.equals("symbol")) {
                                weather.currentCondition.set_symbol((parser.getAttributeValue(null, "number")));
                                // Clearing ends the window, so a second symbol or any later
                                // precipitation for the same stamp is ignored.
                                fromLast = "";
                            }
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // The text is read and discarded; only attributes carry data here.
                        parser.getText();
                        break;
                }
                eventType = parser.next();
            }
            return weather;
        }catch (Exception e){
            e.printStackTrace();
            // Unlike the JSON parser, partial results are dropped on any failure.
            return null;
        }
    }
}
