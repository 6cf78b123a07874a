/*
 * Holds the weather data for one location in a single CurrentCondition object, created with the
 * outer object and reached through the public currentCondition field. Scalar values such as
 * location, sun times, the day strings, warnings and favorite are each one String that a set_ call
 * overwrites. The series values are lists whose set_ methods append one entry per call, so a
 * loader builds a series by calling the same setter once per step. Entries at the same index in
 * different lists line up only if the caller appends to each list in the same order and count,
 * because nothing here checks lengths or removes entries.
 */
package vcam.dk.vejrdmidanmark.DMINinjo;

import java.util.ArrayList;

public class WeatherDMINinjo {
    /**
     * Built eagerly, so it exists before any setter is called. It is public and not final, so
     * assigning a new CurrentCondition starts every list empty again. Because the inner class is
     * not static, that needs an existing outer instance, as in weather.new CurrentCondition().
     */
    public CurrentCondition currentCondition = new CurrentCondition();

    public class CurrentCondition {

        /**
         * All location and timing values, latitude and longitude included, are kept as text, so
         * any numeric use needs parsing by the caller. Each one stays null until its setter runs.
         */
        private String city;
        private String country;
        private String longitude;
        private String latitude;
        private String timezone;
        private String lastupdate;
        private String id;
        private String sunrise;
        private String sunset;

        private String name;
        private String area;
        private String vandstand;

        /**
         * Six separate daily slots rather than a list. Each is set and read by its own method and
         * holds whatever String was stored last.
         */
        private String day0;
        private String day1;
        private String day2;
        private String day3;
        private String day4;
        private String day5;

        private String warnings;
        private String favorite;

        //weather objects
        private ArrayList<String> time = new ArrayList<>();
        /**
         * The hourly series are meant to be read side by side: element i of time pairs with
         * element i of temp, symbol and the rest only when every setter was called once per time
         * step. A series the loader skipped stays shorter, so indexing it with another list's size
         * can throw IndexOutOfBoundsException.
         */
        private ArrayList<String> symbol = new ArrayList<>();
        private ArrayList<String> precipType = new ArrayList<>();
        private ArrayList<String> windDir = new ArrayList<>();
        /**
         * Element types are mixed: precip6 holds Double but prec10 to prec90 hold String. The getters
         * return the type declared here.
         */
        private ArrayList<Double> precip6 = new ArrayList<>();
        private ArrayList<String> prec10 = new ArrayList<>();
        private ArrayList<String> prec50 = new ArrayList<>();
        private ArrayList<String> prec75 = new ArrayList<>();
        private ArrayList<String> prec90 = new ArrayList<>();
        private ArrayList<Double> temp = new ArrayList<>();
        private ArrayList<Double> precip1 = new ArrayList<>();
        private ArrayList<Double> windDegree = new ArrayList<>();
        private ArrayList<Double> windSpeed = new ArrayList<>();
        private ArrayList<Double> windGust = new ArrayList<>();
        private ArrayList<Double> humidity = new ArrayList<>();
        private ArrayList<Double> pressure = new ArrayList<>();
        private ArrayList<Double> visibility = new ArrayList<>();
        private ArrayList<Double> precip3 = new ArrayList<>();
        private ArrayList<Double> temp10 = new ArrayList<>();
        private ArrayList<Double> temp50 = new ArrayList<>();
        private ArrayList<Double> temp90 = new ArrayList<>();
        private ArrayList<Double> windspeed10 = new ArrayList<>();
        private ArrayList<Double> windspeed50 = new ArrayList<>();
        private ArrayList<Double> windspeed90 = new ArrayList<>();

        //future weather data
        private ArrayList<String> aggTime = new ArrayList<>();
        /**
         * The aggregated series store every value as a String, temperatures and sums included,
         * unlike the Double lists above.
         */
        private ArrayList<String> aggMinTemp = new ArrayList<>();
        private ArrayList<String> aggMeanTemp = new ArrayList<>();
        private ArrayList<String> aggMaxTemp = new ArrayList<>();
        private ArrayList<String> aggPrecipSum = new ArrayList<>();
        private ArrayList<String> aggUVRadiation = new ArrayList<>();



        public String get_id() {
            return id;
        }
        /**
         * Scalar setters overwrite the previous value, so calling set_id twice keeps only the
         * second id.
         */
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
        public void set_country(String country) {this.country = country;}

        public  String get_longitude() {
            return longitude;
        }
        public void set_longitude(String longitude) {
            this.longitude = longitude;
        }

        public  String get_latitude() {
            return latitude;
        }
        public void set_latitude(String latitude) {
            this.latitude = latitude;
        }

        public  String get_timezone() {
            return timezone;
        }
        public void set_timezone(String timezone) {
            this.timezone = timezone;
        }

        public  String get_lastupdate() {
            return lastupdate;
        }
        public void set_lastupdate(String lastupdate) {
            this.lastupdate = lastupdate;
        }

        public  String get_sunrise() {
            return sunrise;
        }
        public void set_sunrise(String sunrise) {
            this.sunrise = sunrise;
        }

        public  String get_sunset() {
            return sunset;
        }
        public void set_sunset(String sunset) {
            this.sunset = sunset;
        }

        /**
         * Despite the set_ prefix this appends: three calls leave get_time() with three entries,
         * with the first call's value at index 0.
         */
        public void set_time(String time) {
            this.time.add(time);
        }
        /**
         * The primitive double is boxed into a Double when added, and the same holds for every
         * double setter below.
         */
        public void set_temp (double temp) {this.temp.add(temp);}
        public void set_symbol(String symbol) { this.symbol.add(symbol);}
        public void set_precip1(double precip1) {this.precip1.add(precip1);}
        public void set_precipType(String precipType) {this.precipType.add(precipType);}
        public void set_windDir (String windDir) {this.windDir.add(windDir);}
        public void set_windDegree(double windDegree) {this.windDegree.add(windDegree);}
        public void set_windSpeed(double windSpeed) {this.windSpeed.add(windSpeed);}
        public void set_windGust (double windGust) {this.windGust.add(windGust);}
        public void set_humidity (double humidity) {this.humidity.add(humidity);}
        public void set_pressure (double pressure) {this.pressure.add(pressure);}
        public void set_visibility (double visibility) {this.visibility.add(visibility);}
        public void set_precip3 (double precip3) {this.precip3.add(precip3);}
        public void set_precip6 (double precip6) {this.precip6.add(precip6);}
        public void set_temp10 (double temp10) {this.temp10.add(temp10);}
        public void set_temp50 (double temp50) {this.temp50.add(temp50);}
        public void set_temp90 (double temp90) {this.temp90.add(temp90);}
        /**
         * These four take text, so a numeric percentile value must be turned into a String before
         * the call.
         */
        public void set_prec10 (String prec10) {this.prec10.add(prec10);}
        public void set_prec50 (String prec50) {this.prec50.add(prec50);}
        public void set_prec75 (String prec75) {this.prec75.add(prec75);}
        public void set_prec90 (String prec90) {this.prec90.add(prec90);}
        public void set_windspeed10 (double windspeed10) {this.windspeed10.add(windspeed10);}
        public void set_windspeed50 (double windspeed50) {this.windspeed50.add(windspeed50);}
        public void set_windspeed90 (double windspeed90) {this.windspeed90.add(windspeed90);}

        /**
         * Returns the live list, not a copy. Changes made by the caller show up here. Elements are
         * Double for temp, wind, humidity and similar lists, String for time, symbol and prec lists.
         */
        public ArrayList<String> get_time() {
            return time;
        }
        public ArrayList<Double> get_temp() {
            return temp;
        }
        public ArrayList<String> get_symbol() {
            return symbol;
        }
        public ArrayList<Double> get_precip1() { return precip1;}
        public ArrayList<String> get_precipType() {
            return precipType;
        }
        public ArrayList<String> get_windDir() { return windDir;}
        public ArrayList<Double> get_windDegree() {return  windDegree;}
        public ArrayList<Double> get_windSpeed() {
            return windSpeed;
        }
        public ArrayList<Double> get_windGust() { return windGust;}
        public ArrayList<Double> get_humidity() { return humidity;}
        public ArrayList<Double> get_pressure() {return  pressure;}
        public ArrayList<Double> get_visibility() { return visibility;}
        public ArrayList<Double> get_precip3() {return precip3;}
        public ArrayList<Double> get_precip6() { return precip6;}
        public ArrayList<Double> get_temp10() { return temp10;}
        public ArrayList<Double> get_temp50() {return temp50;}
        public ArrayList<Double> get_temp90() { return temp90;}
        public ArrayList<String> get_prec10() {return prec10;}
        public ArrayList<String> get_prec50(){return prec50;}
        public ArrayList<String> get_prec75() {return prec75;}
        public ArrayList<String> get_prec90() {return prec90;}
        public ArrayList<Double> get_windspeed10() {return windspeed10;}
        public ArrayList<Double> get_windspeed50() { return windspeed50;}
        public ArrayList<Double> get_windspeed90() { return windspeed90;}

        //aggTime,aggMinTemp,aggMeanTemp,aggMaxTemp,aggPrecipSum,aggUVRadiation
        public void set_aggTime(String aggTime) {this.aggTime.add(aggTime);}
        public void set_aggMinTemp(String aggMinTemp) {this.aggMinTemp.add(aggMinTemp);}
        public void set_aggMeanTemp(String aggMeanTemp) {this.aggMeanTemp.add(aggMeanTemp);}
        public void set_aggMaxTemp(String aggMaxTemp) {this.aggMaxTemp.add(aggMaxTemp);}
        public void set_aggPrecipSum(String aggPrecipSum) {this.aggPrecipSum.add(aggPrecipSum);}
        public void set_aggUVRadiation(String aggUVRadiation) {this.aggUVRadiation.add(aggUVRadiation);}

        public ArrayList<String> get_aggTime() { return aggTime;}
        public ArrayList<String> get_aggMinTemp() { return aggMinTemp;}
        public ArrayList<String> get_aggMeanTemp() { return aggMeanTemp;}
        public ArrayList<String> get_aggMaxTemp() { return aggMaxTemp;}
        public ArrayList<String> get_aggPrecipSum() { return aggPrecipSum;}
        public ArrayList<String> get_aggUVRadiation() { return aggUVRadiation;}


        /**
         * name, area and vandstand are single values replaced by each set call, not series.
         */
        public String get_name() {return name;}
        public void set_name(String name) {this.name = name;}

        public String get_area() {return area;}
        public void set_area(String area) {this.area = area;}

        public String get_vandstand() {return vandstand;}
        public void set_vandstand(String vandstand) {this.vandstand = vandstand;}

        public String get_day0() {return day0;}
        public void set_day0(String day0) {this.day0 = day0;}

        public String get_day1() {return day1;}
        public void set_day1(String day1) {this.day1 = day1;}

        public String get_day2() {return day2;}
        public void set_day2(String day2) {this.day2 = day2;}

        public String get_day3() {return day3;}
        public void set_day3(String day3) {this.day3 = day3;}

        public String get_day4() {return day4;}
        public void set_day4(String day4) {this.day4 = day4;}

        public String get_day5() {return day5;}
        public void set_day5(String day5) {this.day5 = day5;}

        public String get_favorite() {return favorite;}
        public void set_favorite(String favorite) {this.favorite = favorite;}

        /**
         * Warnings are kept as one String, and any splitting into separate warnings is left to the
         * reader.
         */
        public String get_warnings() {return warnings;}
        public void set_warnings(String warnings) {this.warnings = warnings;}
    }
}
