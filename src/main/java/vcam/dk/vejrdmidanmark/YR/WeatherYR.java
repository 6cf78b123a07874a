/*
 * Holds a forecast as parallel string lists, one per quantity, in CurrentCondition. Index i in
 * each list belongs to the same forecast time only when callers append to every list once per
 * time. Each set_ method appends instead of replacing, so filling the same object twice doubles
 * the lists. Values stay as the strings the parsers produce, including the "-99" and "null"
 * markers from the JSON parser and raw attribute text from the XML parser.
 */
package vcam.dk.vejrdmidanmark.YR;

import java.util.ArrayList;

public class WeatherYR {

    /**
     * A non-static inner class instance bound to this WeatherYR, so each WeatherYR starts with its
     * own empty lists.
     */
    public CurrentCondition currentCondition = new CurrentCondition();

    public class CurrentCondition{
        /**
         * Compact timestamps with -, :, T and Z removed, e.g. "YYYYMMDDhhmmss". The JSON parser
         * stores "null" when an entry has no time.
         */
        private ArrayList<String> time = new ArrayList<String>();
        /**
         * Numbers as text: the JSON parser writes Double strings such as "12.0" or the marker
         * "-99", while the XML parser copies the attribute text unchanged.
         */
        private ArrayList<String> temperature = new ArrayList<String>();
        private ArrayList<String> windDirection = new ArrayList<String>();
        private ArrayList<String> windSpeed = new ArrayList<String>();
        private ArrayList<String> windGust = new ArrayList<String>();
        private ArrayList<String> humidity = new ArrayList<String>();
        private ArrayList<String> pressure = new ArrayList<String>();
        private ArrayList<String> cloudiness = new ArrayList<String>();
        private ArrayList<String> fog = new ArrayList<String>();
        private ArrayList<String> lowClouds = new ArrayList<String>();
        private ArrayList<String> mediumClouds = new ArrayList<String>();
        private ArrayList<String> highClouds = new ArrayList<String>();
        /**
         * The XML parser stores the raw value, minvalue and maxvalue attributes here, which are
         * null when an attribute is absent.
         */
        private ArrayList<String> precipitation = new ArrayList<String>();
        private ArrayList<String> precipitationMin = new ArrayList<String>();
        private ArrayList<String> precipitationMax = new ArrayList<String>();
        /**
         * symbol_code text from the JSON parser, or the number attribute from the XML parser.
         */
        private ArrayList<String> symbol = new ArrayList<String>();

        /**
         * Appends despite the set_ name, so alignment across lists depends on callers calling each
         * setter once per forecast time.
         */
        public void set_time(String _time){
            time.add(_time);
        }
        public void set_temperature(String _temperature){
            temperature.add(_temperature);
        }
        public void set_windDirection(String _windDirection){
            windDirection.add(_windDirection);
        }
        public void set_windSpeed(String _windSpeed){
            windSpeed.add(_windSpeed);
        }
        public void set_windGust(String _windGust){
            windGust.add(_windGust);
        }
        public void set_humidity(String _humidity){
            humidity.add(_humidity);
        }
        public void set_pressure(String _pressure){
            pressure.add(_pressure);
        }
        public void set_cloudiness(String _cloudiness){
            cloudiness.add(_cloudiness);
        }
        public void set_fog(String _fog){
            fog.add(_fog);
        }
        public void set_lowClouds(String _lowClouds){
            lowClouds.add(_lowClouds);
        }
        public void set_mediumClouds(String _mediumClouds){
            mediumClouds.add(_mediumClouds);
        }
        public void set_highClouds(String _highClouds){
            highClouds.add(_highClouds);
        }
        public void set_precipitation(String _precipitation){
            precipitation.add(_precipitation);
        }
        public void set_precipitationMin(String _precipitationMin){
            precipitationMin.add(_precipitationMin);
        }
        public void set_precipitationMax(String _precipitationMax){
            precipitationMax.add(_precipitationMax);
        }
        public void set_symbol(String _symbol){
            symbol.add(_symbol);
        }

        /**
         * Getters return the live String lists, not copies.
         */
        public ArrayList<String> get_time(){
            return time;
        }
        public ArrayList<String> get_temperature(){
            return temperature;
        }
        public ArrayList<String> get_windDirection(){
            return windDirection;
        }
        public ArrayList<String> get_windSpeed(){
            return windSpeed;
        }
        public ArrayList<String> get_windGust(){
            return windGust;
        }
        public ArrayList<String> get_humidity(){
            return humidity;
        }
        public ArrayList<String> get_pressure(){
            return pressure;
        }
        public ArrayList<String> get_cloudiness(){
            return cloudiness;
        }
        public ArrayList<String> get_fog(){
            return fog;
        }
        public ArrayList<String> get_lowClouds(){
            return lowClouds;
        }
        public ArrayList<String> get_mediumClouds(){
            return mediumClouds;
        }
        public ArrayList<String> get_highClouds(){
            return highClouds;
        }
        public ArrayList<String> get_precipitation(){
            return precipitation;
        }
        public ArrayList<String> get_precipitationMin(){
            return precipitationMin;
        }
        public ArrayList<String> get_precipitationMax(){
            return precipitationMax;
        }
        public ArrayList<String> get_symbol(){
            return symbol;
        }

    }
}
