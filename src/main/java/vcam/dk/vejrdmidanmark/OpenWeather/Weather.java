/*
 * Holds one current-weather reading as plain mutable state. The parser fills it through setters
 * that take primitives, and readers get boxed values, so any field the reply lacked reads as null
 * rather than zero. The four groups below are inner, non-static classes created together with
 * their Weather; location alone is not created here.
 */
package vcam.dk.vejrdmidanmark.OpenWeather;

/**
 * The current weather read by JSONWeatherParser. A value the reply did not give stays null, so the
 * tasks that format it fall back to their own defaults.
 */
public class Weather {

	/**
	 * Null until a Location is assigned; unlike the other groups it is not built with the Weather,
	 * so readers must check it first.
	 */
	public Location location;
	public CurrentCondition currentCondition = new CurrentCondition();
	public Temperature temperature = new Temperature();
	public Wind wind = new Wind();
	public Clouds clouds = new Clouds();

	/**
	 * Non-static, so an instance needs an enclosing Weather; the field initializers above supply
	 * the one that is used.
	 */
	public class CurrentCondition {
		private Integer weatherId;
		private String condition;
		private String descr;
		private String icon;
		private Integer humidity;
		private Integer pressure;

		public void setWeatherId(int weatherId) { this.weatherId = weatherId; }
		public void setCondition(String condition) { this.condition = condition; }
		public String getDescr() { return descr; }
		public void setDescr(String descr) { this.descr = descr; }
		public String getIcon() { return icon; }
		public void setIcon(String icon) { this.icon = icon; }
		public Integer getHumidity() { return humidity; }
		public void setHumidity(int humidity) { this.humidity = humidity; }
		public void setPressure(int pressure) { this.pressure = pressure; }
	}

	/** Temperatures in kelvin, as the API sends them. */
	public class Temperature {
		private Float temp;
		private Float minTemp;
		private Float maxTemp;

		public Float getTemp() { return temp; }
		public void setTemp(float temp) { this.temp = temp; }
		public Float getMinTemp() { return minTemp; }
		public void setMinTemp(float minTemp) { this.minTemp = minTemp; }
		public Float getMaxTemp() { return maxTemp; }
		public void setMaxTemp(float maxTemp) { this.maxTemp = maxTemp; }
	}

	public class Wind {
		private Float speed;
		private Float deg;

		public Float getSpeed() { return speed; }
		public void setSpeed(float speed) { this.speed = speed; }
		public Float getDeg() { return deg; }
		public void setDeg(float deg) { this.deg = deg; }
	}

	public class Clouds {
		private Integer perc;

		public void setPerc(int perc) { this.perc = perc; }
	}
}
