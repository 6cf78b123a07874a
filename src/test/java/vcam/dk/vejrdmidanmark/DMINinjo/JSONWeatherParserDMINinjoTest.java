/*
 * Checks that the DMI Ninjo parser turns one forecast string into per-row lists on its current
 * condition, with placeholders where a row lacks a value.
 */
package vcam.dk.vejrdmidanmark.DMINinjo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONWeatherParserDMINinjoTest {

    @Test
    public void parsesForecastAndFillsGapsWithPlaceholders() throws Exception {
        // The second timeserie row has only a time and a symbol, so its temperature and wind must
        // be filled in.
        String json = "{\"city\":\"Aarhus\",\"sunrise\":\"20261217084500\","
                + "\"timeserie\":[{\"time\":\"20261217120000\",\"temp\":4.5,\"symbol\":\"3\",\"windSpeed\":6.1},"
                + "{\"time\":\"20261217130000\",\"symbol\":\"60\"}],"
                + "\"aggData\":[{\"time\":\"20261217000000\",\"maxTemp\":\"5.2\"}]}";

        WeatherDMINinjo.CurrentCondition c = JSONWeatherParserDMINinjo.getWeather(json).currentCondition;

        assertEquals("Aarhus", c.get_city());
        // Two rows give two temperatures, so the gap is kept rather than dropped.
        assertEquals(2, c.get_temp().size());
        assertEquals(4.5, (Double) c.get_temp().get(0), 0.0);
        assertEquals(-99.0, (Double) c.get_temp().get(1), 0.0); // a missing number becomes -99
        assertEquals("60", c.get_symbol().get(1));
        // The aggData maxTemp arrives quoted and stays the string "5.2".
        assertEquals("5.2", c.get_aggMaxTemp().get(0));
    }
}
