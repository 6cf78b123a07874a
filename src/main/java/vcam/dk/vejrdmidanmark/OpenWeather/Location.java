package vcam.dk.vejrdmidanmark.OpenWeather;

/**
 * The place of a current-weather reply. Sunrise and sunset are Unix seconds (UTC), timezone the
 * place's offset from UTC in seconds. A value the reply did not give stays null.
 */
public class Location {

	private Float latitude;
	private Float longitude;
	private String country;
	private String city;
	private String cityId;
	private Long sunrise;
	private Long sunset;
	private Long timezone;

	public void setLatitude(float latitude) { this.latitude = latitude; }
	public void setLongitude(float longitude) { this.longitude = longitude; }
	public String getCountry() { return country; }
	public void setCountry(String country) { this.country = country; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getCityId() { return cityId; }
	public void setCityId(String cityId) { this.cityId = cityId; }
	public Long getSunrise() { return sunrise; }
	public void setSunrise(long sunrise) { this.sunrise = sunrise; }
	public Long getSunset() { return sunset; }
	public void setSunset(long sunset) { this.sunset = sunset; }
	public Long getTimezone() { return timezone; }
	public void setTimezone(long timezone) { this.timezone = timezone; }
}
