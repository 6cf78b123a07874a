/*
 * Holds the parsed daily forecast as parallel lists of strings, one list per field, inside a
 * single CurrentCondition instance. JSONWeatherParserDaily fills it by calling the set methods
 * once per value found, and readers take whole lists back through the get methods. Every set
 * method appends rather than replaces, so the lists grow with each day parsed, and nothing here
 * clears them.
 */
package vcam.dk.vejrdmidanmark.OpenWeather;

import java.util.ArrayList;

// De forskellige klasser som bliver brugt til at udlæse fra json.

public class WeatherDaily {

	public CurrentCondition currentCondition = new CurrentCondition();

	/**
	 * Non-static inner class: creating one needs an enclosing WeatherDaily, which the
	 * currentCondition field provides.
	 */
	public class CurrentCondition {
		/**
		 * Lists are read by index, and index i matches across lists only while every parsed day
		 * supplied every key.
		 */
		private ArrayList<String> dt = new ArrayList<String>();

		//Temp
		private ArrayList<String> day = new ArrayList<String>();
		private ArrayList<String> min = new ArrayList<String>();
		private ArrayList<String> max = new ArrayList<String>();
		private ArrayList<String> night = new ArrayList<String>();
		private ArrayList<String> eve = new ArrayList<String>();
		private ArrayList<String> morn = new ArrayList<String>();

		private ArrayList<String> pressure = new ArrayList<String>();
		private ArrayList<String> humidity  = new ArrayList<String>();

		// Weather
		private ArrayList<String> id = new ArrayList<String>();
		private ArrayList<String> main = new ArrayList<String>();
		private ArrayList<String> description = new ArrayList<String>();
		private ArrayList<String> icon = new ArrayList<String>();

		// Wind
		private ArrayList<String> speed = new ArrayList<String>();
		private ArrayList<String> deg = new ArrayList<String>();

		private ArrayList<String> clouds = new ArrayList<String>();

		public void setdt(String dt) {
			this.dt.add(dt);
		}

		public void setTemp_day(String day) {
			this.day.add(day);
		}

		public void setTemp_min(String min) {
			this.min.add(min);
		}

		public void setTemp_max(String max) {
			this.max.add(max);
		}

		public void setTemp_night(String night) {
			this.night.add(night);
		}

		public void setTemp_eve(String eve) {
			this.eve.add(eve);
		}

		public void setTemp_morn(String morn) {
			this.morn.add(morn);
		}
		public void setPressure(String pressure) {
			this.pressure.add(pressure) ;
		}

		public void setHumidity(String humidity) {
			this.humidity.add(humidity);
		}
		/**
		 * Get methods return the live list with a raw type, not a copy, so adding to it changes
		 * what later readers see.
		 */
		public ArrayList getdt() {
			return dt;
		}

		public ArrayList getTemp_day() {
			return day;
		}

		public ArrayList getTemp_min() {
			return min;
		}
		public ArrayList getTemp_max() {
			return max;
		}
		public ArrayList getTemp_night() {
			return night;
		}

		public ArrayList getTemp_eve() {
			return eve;
		}

		public ArrayList getTemp_morn() {
			return morn;
		}

		public ArrayList getPressure(){
			return pressure;
		}

		public ArrayList getHumidity(){
			return humidity;
		}



		/**
		 * One call per entry of a day's weather array, so these lists can hold more values than
		 * dt.
		 */
		public void setWeather_id(String id) {
			this.id.add(id);
		}

		public void setWeather_main(String main) {
			this.main.add(main);
		}

		public void setWeather_description(String description) {
			this.description.add(description);
		}

		public void setWeather_icon(String icon) {
			this.icon.add(icon);
		}

		public ArrayList getWeather_id() {
			return id;
		}

		public ArrayList getWeather_main() {
			return main;
		}

		public ArrayList getWeather_description() {
			return description;
		}

		public ArrayList getWeather_icon() {
			return icon;
		}
		public void setWind_speed(String speed) {
			this.speed.add(speed);
		}

		public void setWind_deg(String deg) {
			this.deg.add(deg);
		}

		/**
		 * clouds sits with the wind methods but is filled from the day's own "clouds" key.
		 */
		public void setWind_clouds(String clouds) {
			this.clouds.add(clouds);
		}

		public ArrayList getWind_speed() {
			return speed;
		}

		public ArrayList getWind_deg() {
			return deg;
		}

		public ArrayList getWind_clouds() {
			return clouds;
		}

	}
}
