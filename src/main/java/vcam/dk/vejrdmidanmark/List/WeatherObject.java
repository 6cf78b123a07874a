/*
 * Holds the forecast for one location in a single WeatherCondition instance, which is created
 * together with the outer object. Location details such as city, coordinates, timezone and sun
 * times are single strings with plain getters and setters. Hourly and daily values are kept as
 * parallel lists of strings. Each set_ method for these lists appends one entry instead of
 * replacing, so a caller fills a row by calling every setter for that hour or day in turn. The
 * getters hand back the live lists, so entry i of every list in one series describes the same hour
 * or day only while all of those lists receive one append per row.
 */
package vcam.dk.vejrdmidanmark.List;

import java.util.ArrayList;

public class WeatherObject {

    /**
     * Public and created at declaration, so it is not null on a new object; as a non-static inner
     * class, a WeatherCondition can only be built with an enclosing WeatherObject.
     */
    public WeatherCondition weatherCondition = new WeatherCondition();

    public class WeatherCondition {
        /**
         * These location strings start as null and stay null until their setter is called; the
         * getters return them unchanged.
         */
        private String id, longitude, latitude, city, country, lastupdate, sunrise, sunset, timezone;

        //Houre Weather
        private ArrayList<String> houreTime = new ArrayList<String>();
        /**
         * Hourly series: index i of each list refers to the same hour only if every list received
         * exactly one append for each earlier hour.
         */
        private ArrayList<String> houreTime_WithDate = new ArrayList<String>();
        private ArrayList<String> houreTemp = new ArrayList<String>();
        private ArrayList<String> houreWeatherIcon = new ArrayList<String>();
        private ArrayList<String> houreRainProbability = new ArrayList<String>();
        private ArrayList<String> houreWindSpeed = new ArrayList<String>();
        private ArrayList<String> houreWindDirection = new ArrayList<String>();
        private ArrayList<String> houreWindBlow = new ArrayList<String>();
        private ArrayList<String> houreRainMM = new ArrayList<String>();
        private ArrayList<String> houreRainMM_Max = new ArrayList<String>();
        private ArrayList<String> houreRainMM_3 = new ArrayList<String>();
        private ArrayList<String> houreRainMM_6 = new ArrayList<String>();

        //Days Weather
        private ArrayList<String> day_Time = new ArrayList<String>();
        /**
         * Daily series: high and low temperatures sit in separate lists that must be appended in
         * step with day_Time so indexes match.
         */
        private ArrayList<String> day_Temp_High = new ArrayList<String>();
        private ArrayList<String> day_Temp_Low = new ArrayList<String>();
        private ArrayList<String> day_WeatherIcon = new ArrayList<String>();
        private ArrayList<String> day_RainProbability = new ArrayList<String>();
        private ArrayList<String> day_WindSpeed = new ArrayList<String>();
        private ArrayList<String> day_WindDirection = new ArrayList<String>();
        private ArrayList<String> day_WindBlow = new ArrayList<String>();
        private ArrayList<String> day_RainMM = new ArrayList<String>();

        /**
         * Does nothing else, because every list is already created empty where it is declared.
         */
        public WeatherCondition() {
        }

        public String get_id() {
            return id;
        }

        public void set_id(String id) {
            this.id = id;
        }

        public String get_city() {
            return city;
        }

        public void set_city(String city) {
            this.city = city;
        }

        public String get_country() {
            return country;
        }

        public void set_country(String country) {
            this.country = country;
        }

        public String get_longitude() {
            return longitude;
        }

        public void set_longitude(String longitude) {
            this.longitude = longitude;
        }

        public String get_latitude() {
            return latitude;
        }

        public void set_latitude(String latitude) {
            this.latitude = latitude;
        }

        public String get_timezone() {
            return timezone;
        }

        public void set_timezone(String timezone) {
            this.timezone = timezone;
        }

        public String get_lastupdate() {
            return lastupdate;
        }

        public void set_lastupdate(String lastupdate) {
            this.lastupdate = lastupdate;
        }

        public String get_sunrise() {
            return sunrise;
        }

        public void set_sunrise(String sunrise) {
            this.sunrise = sunrise;
        }

        public String get_sunset() {
            return sunset;
        }

        public void set_sunset(String sunset) {
            this.sunset = sunset;
        }

        //Set houreWeather
        public void set_houreTime(String houreTime) {
            // Appends rather than sets: calling it twice for one hour adds two entries and shifts
            // every later hour of this list against the other lists. No method in this class
            // removes or clears entries, so filling the same object again only makes the lists
            // longer.
            this.houreTime.add(houreTime);
        }

        public void set_houreTime_withDate(String houreTime_withDate) {
            this.houreTime_WithDate.add(houreTime_withDate);
        }

        public void set_houreTemp(String houreTemp) {
            this.houreTemp.add(houreTemp);
        }

        public void set_houreWeatherIcon(String houreWeatherIcon) {
            this.houreWeatherIcon.add(houreWeatherIcon);
        }

        public void set_houreRainProbability(String houreRainProbability) {
            this.houreRainProbability.add(houreRainProbability);
        }

        public void set_houreWindSpeed(String houreWindSpeed) {
            this.houreWindSpeed.add(houreWindSpeed);
        }

        public void set_houreWindDirection(String houreWindDirection) {
            this.houreWindDirection.add(houreWindDirection);
        }

        public void set_houreWindBlow(String houreWindBlow) { this.houreWindBlow.add(houreWindBlow); }

        public void set_houreRainMM(String houreRainMM) {
            this.houreRainMM.add(houreRainMM);
        }

        public void set_houreRainMM_Max(String houreRainMM_Max) {
            this.houreRainMM_Max.add(houreRainMM_Max);
        }

        public void set_houreRainMM_3(String houreRainMM_3) {
            this.houreRainMM_3.add(houreRainMM_3);
        }

        public void set_houreRainMM_6(String houreRainMM_6) {
            this.houreRainMM_6.add(houreRainMM_6);
        }

        //Get houreWeather
        public ArrayList get_houreTime() {
            // Returns the list itself as a raw ArrayList, not a copy: elements come out as Object
            // and need a cast, and adding to or clearing the returned list changes this object.
            return houreTime;
        }

        public ArrayList get_houreTime_withDate() { return houreTime_WithDate; }

        public ArrayList get_houreTemp() {
            return houreTemp;
        }

        public ArrayList get_houreWeatherIcon() {
            return houreWeatherIcon;
        }

        public ArrayList get_houreRainProbability() {
            return houreRainProbability;
        }

        public ArrayList get_houreWindSpeed() {
            return houreWindSpeed;
        }

        public ArrayList get_houreWindDirection() {
            return houreWindDirection;
        }

        public ArrayList get_houreWindBlow() {
            return houreWindBlow;
        }

        public ArrayList get_houreRainMM() {
            return houreRainMM;
        }

        public ArrayList get_houreRainMM_Max() {
            return houreRainMM_Max;
        }

        public ArrayList get_houreRainMM_3() {
            return houreRainMM_3;
        }

        public ArrayList get_houreRainMM_6() {
            return houreRainMM_6;
        }

        //Set Days Weather
        public void set_day_Time(String day_Time) {
            // Appends like the hourly setters, so each day needs one call to every day setter to
            // keep the day lists aligned.
            this.day_Time.add(day_Time);
        }

        public void set_day_Temp_High(String day_Temp_Height) {
            this.day_Temp_High.add(day_Temp_Height);
        }

        public void set_day_Temp_Low(String day_Temp_Low) {
            this.day_Temp_Low.add(day_Temp_Low);
        }

        public void set_day_WeatherIcon(String day_WeatherIcon) {
            this.day_WeatherIcon.add(day_WeatherIcon);
        }

        public void set_day_RainProbability(String day_RainProbability) {
            this.day_RainProbability.add(day_RainProbability);
        }

        public void set_day_WindSpeed(String day_WindSpeed) {
            this.day_WindSpeed.add(day_WindSpeed);
        }

        public void set_day_WindDirection(String day_WindDirection) {
            this.day_WindDirection.add(day_WindDirection);
        }

        public void set_day_WindBlow(String day_WindBlow) {
            this.day_WindBlow.add(day_WindBlow);
        }

        public void set_day_RainMM(String day_RainMM) {
            this.day_RainMM.add(day_RainMM);
        }

        //Get Days Weather
        public ArrayList get_day_Time() {
            // Returns the live day list, with the same raw-type and no-copy rules as the hourly
            // getters.
            return day_Time;
        }

        public ArrayList get_day_Temp_High() {
            return day_Temp_High;
        }

        public ArrayList get_day_Temp_Low() {
            return day_Temp_Low;
        }

        public ArrayList get_day_WeatherIcon() {
            return day_WeatherIcon;
        }

        public ArrayList get_day_RainProbability() {
            return day_RainProbability;
        }

        public ArrayList get_day_WindSpeed() {
            return day_WindSpeed;
        }

        public ArrayList get_day_WindDirection() {
            return day_WindDirection;
        }

        public ArrayList get_day_WindBlow() { return day_WindBlow; }

        /**
         * Day lists are filled separately from hour lists, so the lengths of the two series are
         * independent of each other.
         */
        public ArrayList get_day_RainMM() {
            return day_RainMM;
        }

    }
}
