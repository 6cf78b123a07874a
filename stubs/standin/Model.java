// Stand-in weather model and place list behind the stand-in servers (see StandInServers).
package standin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * It is no forecast of real weather: every value is a smooth, deterministic function of position and
 * time, so that all services (DMI, MET, OpenWeatherMap, radar, map tiles, graphs) tell the same
 * story for the same place and hour. Rain comes from rain cells that drift east over the North
 * Sea and Denmark; temperature follows season, latitude, the sun and the clouds. Places come
 * from places.tsv beside this file.
 */
final class Model {

    static final ZoneId DK = ZoneId.of("Europe/Copenhagen");

    record Place(String id, String name, String postcode, double lat, double lon, String country,
                 String region, String municipality) {
        ZoneId zone() {
            return switch (country) {
                case "DK" -> DK;
                case "NO" -> ZoneId.of("Europe/Oslo");
                case "SE" -> ZoneId.of("Europe/Stockholm");
                case "DE" -> ZoneId.of("Europe/Berlin");
                case "GB" -> ZoneId.of("Europe/London");
                case "FR" -> ZoneId.of("Europe/Paris");
                // Outside the six listed countries the zone is a fixed offset of round(lon / 15)
                // hours, so it never changes for daylight saving as a real regional ZoneId does;
                // longitude 24.9, for example, gives UTC+2 all year.
                default -> ZoneOffset.ofHours((int) Math.round(lon / 15));
            };
        }
    }

    static final List<Place> PLACES = load();

    private static List<Place> load() {
        List<Place> list = new ArrayList<>();
        try (InputStream in = open(); BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] f = line.split("\t", -1);
                list.add(new Place(f[0], f[1], f[2], Double.parseDouble(f[3]), Double.parseDouble(f[4]), f[5], f[6], f[7]));
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in place list places.tsv not readable", e);
        }
        return list;
    }

    /** From the classpath when the build copies it there, else from the source folder. */
    private static InputStream open() throws java.io.IOException {
        InputStream in = Model.class.getResourceAsStream("places.tsv");
        return in != null ? in : Files.newInputStream(Path.of("stubs", "standin", "places.tsv"));
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    /** Places passing the filter, nearest first. */
    static List<Place> nearest(double lat, double lon, Predicate<Place> filter) {
        return PLACES.stream().filter(filter).sorted(Comparator.comparingDouble(p -> km(lat, lon, p.lat, p.lon))).toList();
    }

    /** Name search as a place search box does it: exact name, then prefix, then the name as prefix of the text, then contains. */
    static List<Place> search(String text, Predicate<Place> filter) {
        String t = text.trim().toLowerCase(Locale.ROOT);
        if (t.isEmpty()) return List.of();
        List<Place> out = new ArrayList<>();
        for (int pass = 0; pass < 4; pass++) {
            for (Place p : PLACES) {
                String n = p.name.toLowerCase(Locale.ROOT);
                boolean hit = switch (pass) {
                    case 0 -> n.equals(t) || p.postcode.equals(t);
                    case 1 -> n.startsWith(t) || (!p.postcode.isEmpty() && p.postcode.startsWith(t));
                    case 2 -> t.startsWith(n + " ") || t.startsWith(n + ",");
                    default -> n.contains(t) || p.municipality.toLowerCase(Locale.ROOT).equals(t);
                };
                if (hit && filter.test(p) && !out.contains(p)) out.add(p);
            }
        }
        return out;
    }

    /** A place by id, postcode or name; an unknown Danish postcode gives the place with the nearest number. */
    static Place byKey(String key) {
        String k = key.trim();
        for (Place p : PLACES) if (p.id.equals(k) || p.postcode.equals(k) || p.name.equalsIgnoreCase(k)) return p;
        if (k.matches("\\d{4}")) {
            int n = Integer.parseInt(k);
            return PLACES.stream().filter(p -> !p.postcode.isEmpty())
                    .min(Comparator.comparingInt(p -> Math.abs(Integer.parseInt(p.postcode) - n))).orElse(null);
        }
        List<Place> s = search(k, p -> true);
        return s.isEmpty() ? null : s.get(0);
    }

    // ---- weather ------------------------------------------------------------------------------

    enum Sky { CLEAR, FAIR, PARTLY, CLOUDY, FOG, LIGHTRAIN, RAIN, HEAVYRAIN, SHOWERS, SLEET, SNOW, SNOWSHOWERS }

    /** The weather at one place and instant; rain in mm/h. */
    static final class Wx {
        double temp, rain, cloud, wind, dir, gust, humidity, pressure, elevation;
        boolean day;
        Sky sky;
    }

    private static final double CELL_EVERY = 10, CELL_LIFE = 48;

    /** Pseudo-random number in [0,1) fixed by (k, i). */
    static double rnd(long k, int i) {
        long z = k * 0x9E3779B97F4A7C15L + i * 0xBF58476D1CE4E5B9L + 0x632BE59BD9B4E019L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        z ^= z >>> 31;
        return (z >>> 11) * 0x1.0p-53;
    }

    /** {rain mm/h, cloud 0..1} from the rain cells alive at hour h (hours since the epoch). */
    static double[] cells(double lat, double lon, double h) {
        double rain = 0, wide = 0;
        double cosLat = Math.cos(Math.toRadians(lat));
        for (long k = (long) Math.floor((h - CELL_LIFE) / CELL_EVERY); k <= (long) Math.floor(h / CELL_EVERY); k++) {
            double age = h - k * CELL_EVERY;
            if (age < 0 || age > CELL_LIFE) continue;
            double env = Math.sin(Math.PI * age / CELL_LIFE);
            double clat = 51 + 9.5 * rnd(k, 1) + (rnd(k, 4) - 0.5) * 0.2 * age;
            double clon = -6 + 8 * rnd(k, 2) + (0.35 + 0.35 * rnd(k, 3)) * age;
            double sig = 0.45 + 0.9 * rnd(k, 5);
            double peak = 0.3 + 3.5 * Math.pow(rnd(k, 6), 3);
            double dx = (lon - clon) * cosLat, dy = lat - clat, d2 = dx * dx + dy * dy;
            rain += peak * env * Math.exp(-d2 / (2 * sig * sig));
            wide += 0.9 * env * Math.exp(-d2 / (2 * 4.8 * sig * sig));
        }
        double base = 0.25 + 0.25 * Math.sin(2 * Math.PI * h / 79 + 0.25 * lon + 0.15 * lat) + 0.15 * Math.sin(2 * Math.PI * h / 31 + 0.5 * lat);
        return new double[]{Math.max(0, rain - 0.35), clamp(base + wide, 0, 1)};
    }

    static Wx at(double lat, double lon, long epochSec) {
        double h = epochSec / 3600.0;
        double[] c = cells(lat, lon, h);
        Wx w = new Wx();
        w.rain = c[0];
        w.cloud = c[1];
        int doy = LocalDate.ofInstant(Instant.ofEpochSecond(epochSec), ZoneOffset.UTC).getDayOfYear();
        double season = -Math.cos(2 * Math.PI * (doy - 22) / 365.25);           // -1 in January, +1 in July
        double solarHour = ((epochSec % 86400) / 3600.0 + lon / 15 + 24) % 24;
        double diurnal = (3.0 + 1.8 * season) * Math.cos(2 * Math.PI * (solarHour - 15) / 24) * (1 - 0.6 * w.cloud);
        double synoptic = 2.5 * Math.sin(2 * Math.PI * h / 146 + 0.15 * lon) + 1.5 * Math.sin(2 * Math.PI * h / 55 + 0.4 * lat);
        w.temp = 9.0 + 8.0 * season - 0.6 * (lat - 56) + diurnal + synoptic - 1.2 * Math.min(w.rain, 2);
        double storm = 6 * Math.pow(Math.max(0, Math.sin(2 * Math.PI * h / 233 + 0.05 * lon)), 8);
        w.wind = Math.max(0.3, 5 + 3 * Math.sin(2 * Math.PI * h / 79 + 0.2 * lon) + 2 * Math.sin(2 * Math.PI * h / 31 + 0.5 * lat)
                + 1.5 * Math.min(w.rain, 3) + storm);
        w.dir = ((250 + 70 * Math.sin(2 * Math.PI * h / 98) + 25 * Math.sin(2 * Math.PI * h / 26 + 0.2 * lon)) % 360 + 360) % 360;
        w.gust = w.wind * 1.45 + 0.5;
        w.humidity = clamp(62 + 30 * w.cloud + 8 * Math.min(w.rain, 1) - 1.5 * diurnal, 35, 100);
        w.pressure = 1012 + 14 * Math.sin(2 * Math.PI * h / 127 + 0.1 * lon) - 5 * Math.min(w.rain, 1) - 0.8 * storm;
        w.elevation = elevation(lat, lon, epochSec);
        w.day = w.elevation > 0;
        w.sky = sky(w);
        if (w.rain >= 0.1) w.cloud = Math.max(w.cloud, 0.7);
        return w;
    }

    static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    /** Rain in mm between two instants, sampled every 15 minutes. */
    static double rainBetween(double lat, double lon, long fromSec, long toSec) {
        double mm = 0;
        for (long s = fromSec; s < toSec; s += 900) mm += cells(lat, lon, (s + 450) / 3600.0)[0] / 4;
        return mm;
    }

    static Sky sky(Wx w) {
        if (w.rain >= 0.1) {
            if (w.temp <= 0.5) return w.cloud < 0.85 ? Sky.SNOWSHOWERS : Sky.SNOW;
            if (w.temp < 2) return Sky.SLEET;
            if (w.cloud < 0.85) return Sky.SHOWERS;
            return w.rain < 0.5 ? Sky.LIGHTRAIN : w.rain < 2.5 ? Sky.RAIN : Sky.HEAVYRAIN;
        }
        if (w.humidity >= 97 && w.wind < 2.5) return Sky.FOG;
        return w.cloud < 0.2 ? Sky.CLEAR : w.cloud < 0.45 ? Sky.FAIR : w.cloud < 0.75 ? Sky.PARTLY : Sky.CLOUDY;
    }

    /** DMI symbol code; night codes are the day code plus 100. */
    static int dmiCode(Wx w) {
        int c = switch (w.sky) {
            case CLEAR -> 1;
            case FAIR, PARTLY -> 2;
            case CLOUDY -> 3;
            case FOG -> 45;
            case LIGHTRAIN -> 60;
            case RAIN, HEAVYRAIN -> 63;
            case SHOWERS -> w.rain < 2 ? 80 : 81;
            case SLEET -> 68;
            case SNOW -> w.rain < 1 ? 70 : 73;
            case SNOWSHOWERS -> 85;
        };
        return w.day ? c : c + 100;
    }

    /** MET Norway symbol_code. */
    static String metCode(Wx w) {
        String dn = w.day ? "_day" : "_night";
        return switch (w.sky) {
            case CLEAR -> "clearsky" + dn;
            case FAIR -> "fair" + dn;
            case PARTLY -> "partlycloudy" + dn;
            case CLOUDY -> "cloudy";
            case FOG -> "fog";
            case LIGHTRAIN -> "lightrain";
            case RAIN -> "rain";
            case HEAVYRAIN -> "heavyrain";
            case SHOWERS -> (w.rain < 0.5 ? "lightrainshowers" : "rainshowers") + dn;
            case SLEET -> "sleet";
            case SNOW -> w.rain < 0.5 ? "lightsnow" : "snow";
            case SNOWSHOWERS -> "snowshowers" + dn;
        };
    }

    /** OpenWeatherMap {id, main, description, icon}. */
    static String[] owm(Wx w) {
        String dn = w.day ? "d" : "n";
        return switch (w.sky) {
            case CLEAR -> new String[]{"800", "Clear", "clear sky", "01" + dn};
            case FAIR -> new String[]{"801", "Clouds", "few clouds", "02" + dn};
            case PARTLY -> new String[]{"802", "Clouds", "scattered clouds", "03" + dn};
            case CLOUDY -> new String[]{"804", "Clouds", "overcast clouds", "04" + dn};
            case FOG -> new String[]{"701", "Mist", "mist", "50" + dn};
            case LIGHTRAIN -> new String[]{"500", "Rain", "light rain", "10" + dn};
            case RAIN -> new String[]{"501", "Rain", "moderate rain", "10" + dn};
            case HEAVYRAIN -> new String[]{"502", "Rain", "heavy intensity rain", "10" + dn};
            case SHOWERS -> new String[]{"521", "Rain", "shower rain", "09" + dn};
            case SLEET -> new String[]{"611", "Snow", "sleet", "13" + dn};
            case SNOW -> w.rain < 0.5 ? new String[]{"600", "Snow", "light snow", "13" + dn} : new String[]{"602", "Snow", "heavy snow", "13" + dn};
            case SNOWSHOWERS -> new String[]{"621", "Snow", "shower snow", "13" + dn};
        };
    }

    /** Danish words for the sky, as DMI's texts use them. */
    static String danish(Sky s) {
        return switch (s) {
            case CLEAR -> "klart vejr";
            case FAIR -> "let skyet";
            case PARTLY -> "delvis skyet";
            case CLOUDY -> "skyet";
            case FOG -> "tåge";
            case LIGHTRAIN -> "let regn";
            case RAIN -> "regn";
            case HEAVYRAIN -> "kraftig regn";
            case SHOWERS -> "regnbyger";
            case SLEET -> "slud";
            case SNOW -> "sne";
            case SNOWSHOWERS -> "snebyger";
        };
    }

    static String compassDa(double deg) {
        return new String[]{"N", "NØ", "Ø", "SØ", "S", "SV", "V", "NV"}[(int) Math.round(deg / 45) % 8];
    }

    static String compassWordDa(double deg) {
        return new String[]{"nord", "nordøst", "øst", "sydøst", "syd", "sydvest", "vest", "nordvest"}[(int) Math.round(deg / 45) % 8];
    }

    static String windWordDa(double ms) {
        return ms < 3.4 ? "svag" : ms < 5.5 ? "let" : ms < 8 ? "jævn" : ms < 10.8 ? "frisk" : ms < 13.9 ? "hård" : "kuling";
    }

    // ---- sun, UV and sea level ----------------------------------------------------------------

    /** {equation of time in minutes, declination in radians} (NOAA's approximation). */
    private static double[] solar(long epochSec) {
        Instant t = Instant.ofEpochSecond(epochSec);
        int doy = LocalDate.ofInstant(t, ZoneOffset.UTC).getDayOfYear();
        double hour = (epochSec % 86400) / 3600.0;
        double g = 2 * Math.PI / 365 * (doy - 1 + (hour - 12) / 24);
        double eot = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g) - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        double decl = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g) + 0.000907 * Math.sin(2 * g)
                - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
        return new double[]{eot, decl};
    }

    /** Sun elevation in degrees. */
    static double elevation(double lat, double lon, long epochSec) {
        double[] s = solar(epochSec);
        double minutes = (epochSec % 86400) / 60.0 + s[0] + 4 * lon;
        double ha = Math.toRadians(minutes / 4 - 180), phi = Math.toRadians(lat);
        double cosZ = Math.sin(phi) * Math.sin(s[1]) + Math.cos(phi) * Math.cos(s[1]) * Math.cos(ha);
        return 90 - Math.toDegrees(Math.acos(clamp(cosZ, -1, 1)));
    }

    /** {sunrise, sunset} in epoch seconds for the UTC date, or null in polar day or night. */
    static long[] sunriseSunset(double lat, double lon, LocalDate date) {
        long noon = date.atTime(12, 0).toEpochSecond(ZoneOffset.UTC);
        double[] s = solar(noon);
        double phi = Math.toRadians(lat);
        double cosH = Math.cos(Math.toRadians(90.833)) / (Math.cos(phi) * Math.cos(s[1])) - Math.tan(phi) * Math.tan(s[1]);
        if (cosH < -1 || cosH > 1) return null;
        double ha = Math.toDegrees(Math.acos(cosH));
        long midnight = noon - 43200;
        return new long[]{midnight + Math.round((720 - 4 * (lon + ha) - s[0]) * 60), midnight + Math.round((720 - 4 * (lon - ha) - s[0]) * 60)};
    }

    /** UV index of a day from the sun's highest elevation and the mean cloud cover. */
    static double uv(double maxElevation, double cloud) {
        return maxElevation <= 0 ? 0 : 9 * Math.pow(Math.sin(Math.toRadians(maxElevation)), 2.5) * (1 - 0.5 * cloud);
    }

    /** Sea level in cm at a tide station: two tidal waves of the station plus a wind surge. */
    static double seaLevel(String station, long epochSec) {
        long k = station.toUpperCase(Locale.ROOT).hashCode();
        double amp = 5 + 20 * rnd(k, 1), phase = 2 * Math.PI * rnd(k, 2);
        double h = epochSec / 3600.0;
        double tide = amp * Math.cos(2 * Math.PI * h / 12.4206 + phase) + 0.25 * amp * Math.cos(2 * Math.PI * h / 12.0 + 1.3 * phase);
        Wx w = at(56, 10.5, epochSec);
        return tide + 1.2 * w.wind * Math.cos(Math.toRadians(w.dir - 270));
    }
}
