/*
 * Holds a parsed multi-step forecast as one string list per field inside a single
 * CurrentCondition. JSONWeatherParserForecast appends to these lists step by step through the set
 * methods, and readers fetch whole lists through the get methods. Nothing here removes values, so
 * each fresh WeatherForecast starts from empty lists that only grow.
 */
package vcam.dk.vejrdmidanmark.OpenWeather;

import java.util.ArrayList;

public class WeatherForecast {

	public CurrentCondition currentCondition = new CurrentCondition();

	/**
	 * Non-static inner class, reached through the currentCondition field of its enclosing
	 * WeatherForecast.
	 */
	public class CurrentCondition {

		/**
		 * Lists line up by index only for keys every step supplied; optional sections such as rain
		 * and snow produce shorter lists.
		 */
		private ArrayList<String> dt = new ArrayList<String>();

		//Temp
		private ArrayList<String> temp = new ArrayList<String>();
		private ArrayList<String> temp_min = new ArrayList<String>();
		private ArrayList<String> temp_max = new ArrayList<String>();

		private ArrayList<String> pressure = new ArrayList<String>();
		private ArrayList<String> sea_level  = new ArrayList<String>();
		private ArrayList<String> grnd_level  = new ArrayList<String>();
		private ArrayList<String> humidity  = new ArrayList<String>();
		private ArrayList<String> temp_kf  = new ArrayList<String>();


		// Weather
		private ArrayList<String> id = new ArrayList<String>();
		private ArrayList<String> main = new ArrayList<String>();
		private ArrayList<String> description = new ArrayList<String>();
		private ArrayList<String> icon = new ArrayList<String>();

		// Clouds
		private ArrayList<String> all = new ArrayList<String>();

		// Wind
		private ArrayList<String> speed = new ArrayList<String>();
		private ArrayList<String> deg = new ArrayList<String>();

		/**
		 * Filled from the "3h" key of a step's rain or snow object; steps without that object add
		 * nothing.
		 */
		private ArrayList<String> Rain_hr3 = new ArrayList<String>();
		private ArrayList<String> Snow_hr3 = new ArrayList<String>();

		private ArrayList<String> dt_txt = new ArrayList<String>();


		public void setdt(String dt) {
			this.dt.add(dt);
		}
		//Main
		public void setMain_temp(String temp) {
			this.temp.add(temp);
		}

		public void setMain_temp_min(String temp_min) {
			this.temp_min.add(temp_min);
		}

		public void setMain_temp_max(String temp_max) {
			this.temp_max.add(temp_max);
		}


		public void setMain_pressure(String pressure) {
			this.pressure.add(pressure) ;
		}

		public void setMain_sea_level(String sea_level) {
			this.sea_level.add(sea_level);
		}

		public void setMain_grnd_level(String grnd_level) {
			this.grnd_level.add(grnd_level);
		}
		public void setMain_humidity(String humidity) {
			this.humidity.add(humidity) ;
		}

		public void setMain_temp_kf(String temp_kf) {
			this.temp_kf.add(temp_kf);
		}
		/**
		 * Returns the dt list despite the Main_ prefix; like all getters here it hands back the
		 * live list, not a copy.
		 */
		public ArrayList getMain_dt() {
			return dt;
		}

		public ArrayList getMain_temp() {
			return temp;
		}

		public ArrayList getMain_temp_min() {
			return temp_min;
		}
		public ArrayList getMain_temp_max() {
			return temp_max;
		}

		public ArrayList getMain_pressure(){
			return pressure;
		}

		public ArrayList getMain_sea_level(){
			return sea_level;
		}

		public ArrayList getMain_grnd_level(){
			return grnd_level;
		}

		public ArrayList getMain_humidity(){
			return humidity;
		}

		public ArrayList getMain_temp_kf() {
			return temp_kf;
		}



		// Weather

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

		/**
		 * Weather lists get one value per entry in a step's weather array, so they can outnumber
		 * dt.
		 */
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

		//Clouds

		public void setClouds_All(String all) {
			this.all.add(all);
		}

		/**
		 * Cloud cover gains one value for each step that has a clouds object with an "all" key.
		 */
		public ArrayList getClouds_All() {
			return all;
		}

		
		//Wind
		
		public void setWind_speed(String speed) {
			this.speed.add(speed);
		}

		public void setWind_deg(String deg) {
			this.deg.add(deg);
		}

		public ArrayList getWind_speed() {
			return speed;
		}

		public ArrayList getWind_deg() {
			return deg;
		}

		
		//Rain
		
		public void setRain_hr3(String Rain_hr3) {
			this.Rain_hr3.add(Rain_hr3);
		}

		public ArrayList getRain_hr3() {
			return Rain_hr3;
		}
		
		
		//Snow
		
		public void setSnow_hr3(String Snow_hr3) {
			this.Snow_hr3.add(Snow_hr3);
		}

		public ArrayList getSnow_hr3() {
			return Snow_hr3;
		}
		
		//Date 
		
		public void setDt_txt(String dt_txt) {
			this.dt_txt.add(dt_txt);
		}

		/**
		 * Grows only from steps that carry dt_txt, whether or not their nested sections parsed.
		 */
		public ArrayList getDt_txt() {
			return dt_txt;
		}

	}
}
