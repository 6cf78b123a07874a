/*
 * Holds a three-day forecast in memory through one CurrentCondition object reached from the outer
 * class. For each of days 1 to 3 it keeps one info string, one float (uv1 to uv3) and nine
 * parallel string lists: time text, gust, wind symbol, precipitation, weather symbol, temperature,
 * wind direction, wind speed and weather text. The set...Array methods append one entry rather
 * than replacing the list. A loader therefore fills a day by calling each of that day's setters
 * once per time slot, in the same order, so index i points at the same slot in every list of that
 * day. The get...Array methods hand back the live lists.
 */
package vcam.dk.vejrdmidanmark.DMI;

import java.util.ArrayList;

public class WeatherDMI {

    /**
     * Created together with its WeatherDMI, so it is non-null from construction. It is public and
     * non-final, so callers can replace it, and code still holding the old object then sees none
     * of the new data.
     */
    public CurrentCondition currentCondition = new CurrentCondition();

    /**
     * A non-static inner class: each instance is bound to an enclosing WeatherDMI, so code
     * elsewhere can only create one through an existing outer object, as in weather.new
     * CurrentCondition().
     */
    public class CurrentCondition {
        /**
         * The three info strings are null until their setters run, and the getters return whatever
         * was stored, including null.
         */
        private String Day1Info;
        private String Day2Info;
        private String Day3Info;
        /**
         * The uv floats start at 0.0f, so a day whose value was never set reads back as 0.0 and
         * cannot be told apart from a stored zero.
         */
        private float uv1;
        private float uv2;
        private float uv3;

        public String getDay1Info() {
            return Day1Info;
        }

        public void setDay1Info(String strDay1Info) {
            this.Day1Info = strDay1Info;
        }

        public String getDay2Info() {
            return Day2Info;
        }

        public void setDay2Info(String strDay2Info) {
            this.Day2Info = strDay2Info;
        }

        public String getDay3Info() {
            return Day3Info;
        }

        public void setDay3Info(String strDay3Info) {
            this.Day3Info = strDay3Info;
        }

        /**
         * Plain getters and setters with no range check: any float, including NaN or a negative
         * value, is stored exactly as given.
         */
        public float getuv1() {
            return uv1;
        }

        public void setuv1(float uv1) {
            this.uv1 = uv1;
        }
        public float getuv2() {
            return uv2;
        }

        public void setuv2(float uv2) {
            this.uv2 = uv2;
        }

        public float getuv3() {
            return uv3;
        }

        public void setuv3(float uv3) {
            this.uv3 = uv3;
        }

        //Forecast 3
        private ArrayList<String> TimeTextArray_Day3 = new ArrayList<String>();
        /**
         * With TimeTextArray_Day3 just above, these nine lists are the day-3 columns. They start
         * empty and only grow, since no method here removes or clears entries, so reusing this
         * object for a second load adds to the old entries.
         */
        private ArrayList<String> WindGustArray_Day3 = new ArrayList<String>();
        private ArrayList<String> WindSymbolArray_Day3 = new ArrayList<String>();
        private ArrayList<String> precipArray_Day3 = new ArrayList<String>();
        private ArrayList<String> weatherSymbolArray_Day3 = new ArrayList<String>();
        private ArrayList<String> TempArray_Day3 = new ArrayList<String>();
        private ArrayList<String> WindDirArray_Day3 = new ArrayList<String>();
        private ArrayList<String> WindSpeedArray_Day3 = new ArrayList<String>();
        private ArrayList<String> WeatherTextArray_Day3 = new ArrayList<String>();

        /**
         * Despite the set prefix, each of these appends: calling setTempArray_Day3 with "a" and
         * then "b" leaves the list as ["a", "b"] with size 2. Duplicates and null are added as
         * well.
         */
        public void setTimeTextArray_Day3(String strTimeTextArray_Day3) {
            TimeTextArray_Day3.add(strTimeTextArray_Day3);
        }
        public void setWindGustArray_Day3(String strWindGustArray_Day3) {
            WindGustArray_Day3.add(strWindGustArray_Day3);
        }
        public void setWindSymbolArray_Day3(String strWindSymbolArray_Day3) {
            WindSymbolArray_Day3.add(strWindSymbolArray_Day3);
        }
        public void setPrecipArray_Day3(String strPrecipArray_Day3) {
            precipArray_Day3.add(strPrecipArray_Day3);
        }
        public void setWeatherSymbolArray_Day3(String strWeatherSymbolArray_Day3) {
            weatherSymbolArray_Day3.add(strWeatherSymbolArray_Day3);
        }
        public void setTempArray_Day3(String strTempArray_Day3) {
            TempArray_Day3.add(strTempArray_Day3);
        }
        public void setWindDirArray_Day3(String strWindDirArray_Day3) {
            WindDirArray_Day3.add(strWindDirArray_Day3);
        }
        public void setWindSpeedArray_Day3(String strWindSpeedArray_Day3) {
            WindSpeedArray_Day3.add(strWindSpeedArray_Day3);
        }
        public void setWeatherTextArray_Day3(String strWeatherTextArray_Day3) {
            WeatherTextArray_Day3.add(strWeatherTextArray_Day3);
        }

        /**
         * Returns the stored list itself, typed as a raw ArrayList. Elements come back as Object
         * and need a cast to String, and anything the caller adds or removes changes this object's
         * data.
         */
        public ArrayList getTimeTextArray_Day3() {
            return this.TimeTextArray_Day3;
        }
        public ArrayList getWindGustArray_Day3() {
            return this.WindGustArray_Day3;
        }
        public ArrayList getWindSymbolArray_Day3() {
            return this.WindSymbolArray_Day3;
        }
        public ArrayList getPrecipArray_Day3() {
            return this.precipArray_Day3;
        }
        public ArrayList getWeatherSymbolArray_Day3() {
            return this.weatherSymbolArray_Day3;
        }
        public ArrayList getTempArray_Day3() {
            return this.TempArray_Day3;
        }
        public ArrayList getWindDirArray_Day3() {
            return this.WindDirArray_Day3;
        }
        public ArrayList getWindSpeedArray_Day3() {
            return this.WindSpeedArray_Day3;
        }
        public ArrayList getWeatherTextArray_Day3() {
            return this.WeatherTextArray_Day3;
        }

        //Forecast 2
        private ArrayList<String> TimeTextArray_Day2 = new ArrayList<String>();
        /**
         * The day-2 columns, with TimeTextArray_Day2 above, follow the same append-only,
         * index-aligned pattern as day 3. A list that got fewer appends than its siblings is
         * shorter, so reading index i across all nine needs each list's size checked.
         */
        private ArrayList<String> WindGustArray_Day2 = new ArrayList<String>();
        private ArrayList<String> WindSymbolArray_Day2 = new ArrayList<String>();
        private ArrayList<String> precipArray_Day2 = new ArrayList<String>();
        private ArrayList<String> weatherSymbolArray_Day2 = new ArrayList<String>();
        private ArrayList<String> TempArray_Day2 = new ArrayList<String>();
        private ArrayList<String> WindDirArray_Day2 = new ArrayList<String>();
        private ArrayList<String> WindSpeedArray_Day2 = new ArrayList<String>();
        private ArrayList<String> WeatherTextArray_Day2 = new ArrayList<String>();

        /**
         * Each call appends one day-2 entry; call these in the same slot order as the other day-2
         * setters to keep the lists aligned.
         */
        public void setTimeTextArray_Day2(String strTimeTextArray_Day2) {
            TimeTextArray_Day2.add(strTimeTextArray_Day2);
        }
        public void setWindGustArray_Day2(String strWindGustArray_Day2) {
            WindGustArray_Day2.add(strWindGustArray_Day2);
        }
        public void setWindSymbolArray_Day2(String strWindSymbolArray_Day2) {
            WindSymbolArray_Day2.add(strWindSymbolArray_Day2);
        }
        public void setPrecipArray_Day2(String strPrecipArray_Day2) {
            precipArray_Day2.add(strPrecipArray_Day2);
        }
        public void setWeatherSymbolArray_Day2(String strWeatherSymbolArray_Day2) {
            weatherSymbolArray_Day2.add(strWeatherSymbolArray_Day2);
        }
        public void setTempArray_Day2(String strTempArray_Day2) {
            TempArray_Day2.add(strTempArray_Day2);
        }
        public void setWindDirArray_Day2(String strWindDirArray_Day2) {
            WindDirArray_Day2.add(strWindDirArray_Day2);
        }
        public void setWindSpeedArray_Day2(String strWindSpeedArray_Day2) {
            WindSpeedArray_Day2.add(strWindSpeedArray_Day2);
        }
        public void setWeatherTextArray_Day2(String strWeatherTextArray_Day2) {
            WeatherTextArray_Day2.add(strWeatherTextArray_Day2);
        }

        /**
         * These return the live day-2 lists as raw ArrayList, so callers must cast elements and
         * share any changes they make.
         */
        public ArrayList getTimeTextArray_Day2() {
            return this.TimeTextArray_Day2;
        }
        public ArrayList getWindGustArray_Day2() {
            return this.WindGustArray_Day2;
        }
        public ArrayList getWindSymbolArray_Day2() {
            return this.WindSymbolArray_Day2;
        }
        public ArrayList getPrecipArray_Day2() {
            return this.precipArray_Day2;
        }
        public ArrayList getWeatherSymbolArray_Day2() {
            return this.weatherSymbolArray_Day2;
        }
        public ArrayList getTempArray_Day2() {
            return this.TempArray_Day2;
        }
        public ArrayList getWindDirArray_Day2() {
            return this.WindDirArray_Day2;
        }
        public ArrayList getWindSpeedArray_Day2() {
            return this.WindSpeedArray_Day2;
        }
        public ArrayList getWeatherTextArray_Day2() {
            return this.WeatherTextArray_Day2;
        }

        //Forecast 1
        private ArrayList<String> TimeTextArray_Day1 = new ArrayList<String>();
        /**
         * The day-1 columns, with TimeTextArray_Day1 above, are built the same way as days 2 and
         * 3. Each day group has its own separate lists, so data appended for one day never shows
         * up in another day's getters.
         */
        private ArrayList<String> WindGustArray_Day1 = new ArrayList<String>();
        private ArrayList<String> WindSymbolArray_Day1 = new ArrayList<String>();
        private ArrayList<String> precipArray_Day1 = new ArrayList<String>();
        private ArrayList<String> weatherSymbolArray_Day1 = new ArrayList<String>();
        private ArrayList<String> TempArray_Day1 = new ArrayList<String>();
        private ArrayList<String> WindDirArray_Day1 = new ArrayList<String>();
        private ArrayList<String> WindSpeedArray_Day1 = new ArrayList<String>();
        private ArrayList<String> WeatherTextArray_Day1 = new ArrayList<String>();

        /**
         * Each call appends one day-1 entry, and nothing checks that the nine day-1 lists end up
         * the same length.
         */
        public void setTimeTextArray_Day1(String strTimeTextArray_Day1) {
            TimeTextArray_Day1.add(strTimeTextArray_Day1);
        }
        public void setWindGustArray_Day1(String strWindGustArray_Day1) {
            WindGustArray_Day1.add(strWindGustArray_Day1);
        }
        public void setWindSymbolArray_Day1(String strWindSymbolArray_Day1) {
            WindSymbolArray_Day1.add(strWindSymbolArray_Day1);
        }
        public void setPrecipArray_Day1(String strPrecipArray_Day1) {
            precipArray_Day1.add(strPrecipArray_Day1);
        }
        public void setWeatherSymbolArray_Day1(String strWeatherSymbolArray_Day1) {
            weatherSymbolArray_Day1.add(strWeatherSymbolArray_Day1);
        }
        public void setTempArray_Day1(String strTempArray_Day1) {
            TempArray_Day1.add(strTempArray_Day1);
        }
        public void setWindDirArray_Day1(String strWindDirArray_Day1) {
            WindDirArray_Day1.add(strWindDirArray_Day1);
        }
        public void setWindSpeedArray_Day1(String strWindSpeedArray_Day1) {
            WindSpeedArray_Day1.add(strWindSpeedArray_Day1);
        }
        public void setWeatherTextArray_Day1(String strWeatherTextArray_Day1) {
            WeatherTextArray_Day1.add(strWeatherTextArray_Day1);
        }

        /**
         * As for the other days, these give the caller the day-1 list itself rather than a copy,
         * so a caller that clears it empties this object's day-1 data too.
         */
        public ArrayList getTimeTextArray_Day1() {
            return this.TimeTextArray_Day1;
        }
        public ArrayList getWindGustArray_Day1() {
            return this.WindGustArray_Day1;
        }
        public ArrayList getWindSymbolArray_Day1() {
            return this.WindSymbolArray_Day1;
        }
        public ArrayList getPrecipArray_Day1() {
            return this.precipArray_Day1;
        }
        public ArrayList getWeatherSymbolArray_Day1() {
            return this.weatherSymbolArray_Day1;
        }
        public ArrayList getTempArray_Day1() {
            return this.TempArray_Day1;
        }
        public ArrayList getWindDirArray_Day1() {
            return this.WindDirArray_Day1;
        }
        public ArrayList getWindSpeedArray_Day1() {
            return this.WindSpeedArray_Day1;
        }
        public ArrayList getWeatherTextArray_Day1() {
            return this.WeatherTextArray_Day1;
        }

    }
}
