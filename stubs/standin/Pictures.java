// Stand-in pictures (see StandInServers), drawn at the asked size from the stand-in model: DMI's forecast graphs, FCOO's sea level chart, WMS and RainViewer map tiles, radar frames and the yr.no meteogram.
package standin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import standin.Model.Place;
import standin.Model.Wx;
import standin.StandInServers.Reply;
import standin.StandInServers.Req;

/** Plain graphs: lines, bars, a few labels. */
final class Pictures {

    private static final Reply NOT_FOUND = Reply.status(404, "Not Found");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH");
    private static final Color RAIN_BAR = new Color(60, 120, 230), TEMP_LINE = new Color(220, 40, 40), GRID = new Color(225, 225, 225);

    private Pictures() {
    }

    static Reply png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    /** The asked size (any of the parameter spellings), else the default, within 16..2048. */
    static int size(Req r, String name, int otherwise) {
        double v = r.num(name);
        return Double.isNaN(v) ? otherwise : (int) Model.clamp(v, 16, 2048);
    }

    static Graphics2D canvas(BufferedImage img, Color background) {
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        if (background != null) {
            g.setColor(background);
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, (int) Model.clamp(img.getHeight() / 22.0, 9, 14)));
        return g;
    }

    /**
     * A chart of one or more lines (left axis) over bars (right axis, mm). Labels are written
     * under every label step-th point; null lines are skipped.
     */
    static BufferedImage chart(int w, int h, String title, String[] labels, int step, double[] bars, double[][] lines, Color[] colours, String unit) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = canvas(img, Color.WHITE);
        int fs = g.getFont().getSize(), left = 4 * fs, right = 3 * fs, top = title == null ? fs : 2 * fs, bottom = 2 * fs;
        int pw = Math.max(1, w - left - right), ph = Math.max(1, h - top - bottom), n = labels.length;
        double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE, barTop = 1;
        for (double[] line : lines) for (double v : line) {
            lo = Math.min(lo, v);
            hi = Math.max(hi, v);
        }
        lo = Math.floor(lo) - 1;
        hi = lo + 4 * Math.ceil((Math.ceil(hi) + 1 - lo) / 4);
        if (bars != null) for (double v : bars) barTop = Math.max(barTop, Math.ceil(v));
        g.setColor(Color.DARK_GRAY);
        if (title != null) g.drawString(title, left, (int) (1.3 * fs));
        for (int k = 0; k <= 4; k++) {
            int y = top + ph - ph * k / 4;
            g.setColor(GRID);
            g.drawLine(left, y, left + pw, y);
            g.setColor(Color.DARK_GRAY);
            g.drawString(String.format(Locale.ROOT, "%.0f%s", lo + (hi - lo) * k / 4, unit), 2, y + fs / 3);
            if (bars != null) g.drawString(String.format(Locale.ROOT, "%.1f", barTop * k / 4), left + pw + 3, y + fs / 3);
        }
        double dx = pw / (double) n;
        for (int i = 0; i < n; i++) {
            int x = left + (int) (i * dx);
            if (bars != null && bars[i] > 0) {
                g.setColor(RAIN_BAR);
                int bh = (int) (ph * bars[i] / barTop);
                g.fillRect(x + 1, top + ph - bh, Math.max(1, (int) dx - 2), bh);
            }
            if (i % step == 0) {
                g.setColor(GRID);
                g.drawLine(x, top, x, top + ph);
                g.setColor(Color.DARK_GRAY);
                g.drawString(labels[i], x + 2, h - fs / 2);
            }
        }
        g.setStroke(new BasicStroke(Math.max(1.5f, h / 150f)));
        for (int l = 0; l < lines.length; l++) {
            g.setColor(colours[l]);
            for (int i = 1; i < n; i++) {
                double y0 = top + ph * (hi - lines[l][i - 1]) / (hi - lo), y1 = top + ph * (hi - lines[l][i]) / (hi - lo);
                g.drawLine(left + (int) ((i - 0.5) * dx), (int) y0, left + (int) ((i + 0.5) * dx), (int) y1);
            }
        }
        g.dispose();
        return img;
    }

    // ---- DMI graphs ---------------------------------------------------------------------------

    /** byvejr_dag1 (48 hours), byvejr?tabel=dag3_9|dag10_15 (days), world_image (mode dag1_2|dag3_9|obs), klima (months). */
    static Reply dmiGraph(Req r) throws IOException {
        String p = r.path();
        String key = !r.q("by").isEmpty() ? r.q("by") : r.q("city");
        Place place = key.isEmpty() ? null : Model.byKey(key);
        if (place == null) return NOT_FOUND;
        int w = size(r, "width", 760), h = size(r, "height", 360);
        ZoneId zone = place.zone();
        if (p.endsWith("/klima")) return png(climate(place, w, h));
        String mode = p.endsWith("/byvejr_dag1") ? "dag1" : p.endsWith("/byvejr") ? r.q("tabel") : p.endsWith("/world_image") ? r.q("mode") : "";
        return switch (mode) {
            case "dag1", "dag1_2" -> png(hours(place, Instant.now().getEpochSecond() / 3600 * 3600, 48, w, h, place.name() + ", de næste 48 timer"));
            case "obs" -> png(hours(place, Instant.now().getEpochSecond() / 3600 * 3600 - 24 * 3600, 24, w, h, place.name() + ", det seneste døgn"));
            case "dag3_9" -> png(days(place, LocalDate.now(zone).plusDays(2), 7, w, h));
            case "dag10_15" -> png(days(place, LocalDate.now(zone).plusDays(9), 6, w, h));
            default -> NOT_FOUND;
        };
    }

    static BufferedImage hours(Place p, long from, int n, int w, int h, String title) {
        String[] labels = new String[n];
        double[] temp = new double[n], rain = new double[n];
        for (int i = 0; i < n; i++) {
            long t = from + i * 3600L;
            labels[i] = HOUR.format(ZonedDateTime.ofInstant(Instant.ofEpochSecond(t), p.zone()));
            temp[i] = Model.at(p.lat(), p.lon(), t).temp;
            rain[i] = Model.rainBetween(p.lat(), p.lon(), t, t + 3600);
        }
        return chart(w, h, title, labels, Math.max(1, n / 8), rain, new double[][]{temp}, new Color[]{TEMP_LINE}, "°");
    }

    static BufferedImage days(Place p, LocalDate first, int n, int w, int h) {
        String[] labels = new String[n];
        double[] hi = new double[n], lo = new double[n], rain = new double[n];
        for (int d = 0; d < n; d++) {
            LocalDate day = first.plusDays(d);
            long start = day.atStartOfDay(p.zone()).toEpochSecond();
            labels[d] = day.getDayOfMonth() + "/" + day.getMonthValue();
            hi[d] = -99;
            lo[d] = 99;
            for (long t = start; t < start + 86400; t += 3600) {
                double temp = Model.at(p.lat(), p.lon(), t).temp;
                hi[d] = Math.max(hi[d], temp);
                lo[d] = Math.min(lo[d], temp);
            }
            rain[d] = Model.rainBetween(p.lat(), p.lon(), start, start + 86400);
        }
        return chart(w, h, p.name() + ", " + labels[0] + " - " + labels[n - 1], labels, 1, rain, new double[][]{hi, lo},
                new Color[]{TEMP_LINE, new Color(40, 90, 220)}, "°");
    }

    /** Monthly normals: the model's mean temperature and rain of each month of this year. */
    static BufferedImage climate(Place p, int w, int h) {
        String[] labels = {"jan", "feb", "mar", "apr", "maj", "jun", "jul", "aug", "sep", "okt", "nov", "dec"};
        double[] temp = new double[12], rain = new double[12];
        int year = LocalDate.now().getYear();
        // DMI's monthly normals are long-term averages, but here each month is the model's current
        // year only, sampled over its first 28 days: temperature at noon UTC is averaged, and
        // daily rain is summed, scaled by 31/28 to a 31-day month and divided by 10 to give the cm
        // that the title names.
        for (int m = 0; m < 12; m++) {
            long start = LocalDate.of(year, m + 1, 1).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
            for (int d = 0; d < 28; d++) {
                temp[m] += Model.at(p.lat(), p.lon(), start + d * 86400L + 43200).temp / 28;
                rain[m] += Model.rainBetween(p.lat(), p.lon(), start + d * 86400L, start + d * 86400L + 86400) * 31 / 28 / 10;
            }
        }
        return chart(w, h, "Klima " + p.name() + " (nedbør i cm)", labels, 1, rain, new double[][]{temp}, new Color[]{TEMP_LINE}, "°");
    }

    // ---- sea level, meteogram -----------------------------------------------------------------

    /** FCOO's sea level chart: HINDCASTPERIOD hours back, FORECASTPERIOD ahead, a line at now. */
    static Reply fcoo(Req r) throws IOException {
        String station = r.q("ID");
        if (station.isEmpty()) return NOT_FOUND;
        int w = size(r, "WIDTH", 600), h = size(r, "HEIGHT", 400);
        int back = (int) (Double.isNaN(r.num("HINDCASTPERIOD")) ? 24 : r.num("HINDCASTPERIOD"));
        int ahead = (int) (Double.isNaN(r.num("FORECASTPERIOD")) ? 48 : r.num("FORECASTPERIOD"));
        long now = Instant.now().getEpochSecond() / 3600 * 3600;
        int n = Math.max(2, back + ahead);
        String[] labels = new String[n];
        double[] level = new double[n];
        for (int i = 0; i < n; i++) {
            long t = now + (i - back) * 3600L;
            labels[i] = HOUR.format(ZonedDateTime.ofInstant(Instant.ofEpochSecond(t), Model.DK));
            level[i] = Model.seaLevel(station, t);
        }
        String title = "1".equals(r.q("HEADER")) ? "Vandstand " + station + " (cm)" : null;
        BufferedImage img = chart(w, h, title, labels, Math.max(1, n / 8), null, new double[][]{level}, new Color[]{new Color(20, 90, 200)}, "");
        Graphics2D g = canvas(img, null);
        int fs = g.getFont().getSize(), left = 4 * fs, pw = w - left - 3 * fs;
        int x = left + (int) ((back + 0.5) * pw / (double) n);
        g.setColor(new Color(230, 120, 0));
        g.drawLine(x, title == null ? fs : 2 * fs, x, h - 2 * fs);
        if ("1".equals(r.q("INFOBOX"))) g.drawString(String.format(Locale.ROOT, "Nu: %.0f cm", Model.seaLevel(station, Instant.now().getEpochSecond())), x + 4, h - 2 * fs - 4);
        g.dispose();
        return png(img);
    }

    /** yr.no's meteogram of a place: 48 hours of temperature and rain, sky marks on top. */
    static Reply meteogram(Place p, Req r) throws IOException {
        int w = size(r, "width", 782), h = size(r, "height", 391);
        long from = Instant.now().getEpochSecond() / 3600 * 3600;
        BufferedImage img = hours(p, from, 48, w, h, "Meteogram for " + p.name());
        Graphics2D g = canvas(img, null);
        int fs = g.getFont().getSize(), left = 4 * fs, pw = w - left - 3 * fs;
        // In place of yr.no's weather symbol icons, the sky is marked by a plain coloured dot
        // every three hours, taken from that block's mean rain rate, and the picture has no wind
        // row.
        for (int i = 0; i < 48; i += 3) {
            Wx x = Model.at(p.lat(), p.lon(), from + i * 3600L);
            x.rain = Model.rainBetween(p.lat(), p.lon(), from + i * 3600L, from + (i + 3) * 3600L) / 3;
            x.sky = Model.sky(x);
            g.setColor(switch (x.sky) {
                case CLEAR, FAIR -> x.day ? new Color(250, 200, 0) : new Color(70, 70, 130);
                case PARTLY, CLOUDY, FOG -> new Color(160, 160, 160);
                case SNOW, SNOWSHOWERS, SLEET -> new Color(150, 220, 250);
                default -> RAIN_BAR;
            });
            g.fillOval(left + i * pw / 48, 2 * fs + 2, fs, fs);
        }
        g.dispose();
        return png(img);
    }

    // ---- maps ---------------------------------------------------------------------------------

    /** Colour of a rain rate in mm/h; transparent when dry. */
    static int rainColour(double mm, int alpha) {
        if (mm < 0.1) return 0;
        int rgb = mm < 0.5 ? 0xA0C8FF : mm < 1 ? 0x508CFF : mm < 2 ? 0x1E50E6 : mm < 4 ? 0x14AA3C : mm < 8 ? 0xF0DC00 : 0xE62814;
        return alpha << 24 | rgb;
    }

    /** Blue, cyan, green, yellow, red for f in 0..1. */
    static int ramp(double f, int alpha) {
        f = Model.clamp(f, 0, 1) * 4;
        int i = (int) Math.min(3, Math.floor(f));
        int[][] c = {{40, 60, 220}, {0, 190, 230}, {40, 190, 60}, {240, 220, 0}, {220, 40, 30}};
        double t = f - i;
        int red = (int) (c[i][0] + t * (c[i + 1][0] - c[i][0])), green = (int) (c[i][1] + t * (c[i + 1][1] - c[i][1])), blue = (int) (c[i][2] + t * (c[i + 1][2] - c[i][2]));
        return alpha << 24 | red << 16 | green << 8 | blue;
    }

    /** RainViewer radar tile /v2/radar/{time}/{size}/{z}/{x}/{y}/{colour}/{options}.png: rain of that time. */
    static Reply rainviewerTile(Req r) throws IOException {
        // Whatever the colour and options segments say, they are matched by .* and never read, so
        // every tile uses the one palette of rainColour, while RainViewer's own tiles change
        // colour scheme and smoothing with them.
        Matcher m = Pattern.compile("/v2/radar/(\\d+)/(\\d+)/(\\d+)/(\\d+)/(\\d+)/.*\\.png").matcher(r.path());
        if (!m.matches()) return NOT_FOUND;
        long t = Long.parseLong(m.group(1));
        // Any size from 16 to 1024 pixels is drawn, where RainViewer serves only its fixed tile
        // sizes; a larger size is cut to 1024 and no error is returned.
        int size = (int) Model.clamp(Integer.parseInt(m.group(2)), 16, 1024), z = Integer.parseInt(m.group(3));
        double n = Math.pow(2, z), x0 = Long.parseLong(m.group(4)), y0 = Long.parseLong(m.group(5));
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        for (int py = 0; py < size; py++) {
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y0 + (py + 0.5) / size) / n))));
            for (int px = 0; px < size; px++) {
                double lon = (x0 + (px + 0.5) / size) / n * 360 - 180;
                img.setRGB(px, py, rainColour(Model.cells(lat, lon, t / 3600.0)[0], 200));
            }
        }
        return png(img);
    }

    /** A WMS GetMap tile (EPSG:3857 bbox): the layer's quantity at the asked time, arrows for vector layers. */
    static Reply wms(Req r) throws IOException {
        String[] box = r.q("bbox").split(",");
        if (!r.q("request").equalsIgnoreCase("GetMap") || box.length != 4) return Reply.status(400, "GetMap with bbox needed");
        double[] b = new double[4];
        for (int i = 0; i < 4; i++) b[i] = Double.parseDouble(box[i]);
        int w = size(r, "width", 256), h = size(r, "height", 256);
        long t;
        try {
            // A TIME that is missing or not an ISO-8601 instant is not refused as a WMS server
            // would refuse it; the tile is drawn for the current moment instead.
            t = Instant.parse(r.q("time")).getEpochSecond();
        } catch (RuntimeException e) {
            t = Instant.now().getEpochSecond();
        }
        String layers = r.q("layers").toLowerCase(Locale.ROOT);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        double earth = 6378137;
        double season = -Math.cos(2 * Math.PI * (LocalDate.ofInstant(Instant.ofEpochSecond(t), ZoneOffset.UTC).getDayOfYear() - 50) / 365.25);
        for (int py = 0; py < h; py++) {
            double lat = Math.toDegrees(2 * Math.atan(Math.exp((b[3] - (py + 0.5) * (b[3] - b[1]) / h) / earth)) - Math.PI / 2);
            for (int px = 0; px < w; px += 1) {
                double lon = Math.toDegrees((b[0] + (px + 0.5) * (b[2] - b[0]) / w) / earth);
                Wx x = layers.contains("precip") || layers.contains("tcdc") ? null : Model.at(lat, lon, t);
                int argb;
                if (layers.contains("precip")) argb = rainColour(Model.cells(lat, lon, t / 3600.0)[0], 200);
                else if (layers.contains("tcdc")) argb = (int) (200 * Model.cells(lat, lon, t / 3600.0)[1]) << 24 | 0x808080;
                else if (layers.contains("ugrd") || layers.contains("windspeed")) argb = ramp(x.wind / 20, 150);
                else if (layers.contains("vis")) argb = ramp(1 - (x.sky == Model.Sky.FOG ? 0.05 : 0.3 + 0.7 * (1 - Math.min(1, x.rain))), 150);
                else if (layers.contains("tmp")) argb = ramp((x.temp + 10) / 40, 150);
                else if (layers.contains("tmn")) argb = ramp((2.5 + 0.45 * x.wind - 2) / 10, 150);
                else if (layers.contains("uu_")) argb = ramp(0.05 * x.wind / 1.5, 150);
                else if (layers.contains("u_v")) argb = ramp(0.022 * x.wind * x.wind / 6, 150);
                else if (layers.contains("u_")) argb = ramp(x.wind / 20, 100);
                else if (layers.contains("elev")) argb = ramp((x.wind * Math.cos(Math.toRadians(x.dir - 270)) * 1.2 + 20 * Math.sin(2 * Math.PI * t / 44715.0 + 0.3 * lat + 0.2 * lon) + 100) / 200, 150);
                else if (layers.contains("temp")) argb = ramp((4 + 7 * (season + 1) - 0.3 * (lat - 56)) / 25, 150);
                else argb = 0;
                img.setRGB(px, py, argb);
            }
        }
        if (layers.contains(":")) {
            Graphics2D g = canvas(img, null);
            g.setColor(Color.BLACK);
            for (int py = 20; py < h; py += 40) for (int px = 20; px < w; px += 40) {
                double lat = Math.toDegrees(2 * Math.atan(Math.exp((b[3] - py * (b[3] - b[1]) / h) / earth)) - Math.PI / 2);
                double lon = Math.toDegrees((b[0] + px * (b[2] - b[0]) / w) / earth);
                Wx x = Model.at(lat, lon, t);
                double to = Math.toRadians(x.dir + 180 + (layers.contains("uu_") ? 20 : 0)), len = Model.clamp(6 + x.wind, 6, 18);
                int ex = px + (int) (len * Math.sin(to)), ey = py - (int) (len * Math.cos(to));
                g.drawLine(px, py, ex, ey);
                g.fillOval(ex - 2, ey - 2, 4, 4);
            }
            g.dispose();
        }
        return png(img);
    }

    private static final Pattern STAMP = Pattern.compile("(\\d{12})");

    /** A radar frame over Denmark for the time in its name (yyyyMMddHHmm, UTC): rain, grid, towns. */
    static Reply radarFrame(Req r) throws IOException {
        Matcher m = STAMP.matcher(r.path().substring(r.path().lastIndexOf('/') + 1));
        long t = m.find() ? java.time.LocalDateTime.parse(m.group(1), DateTimeFormatter.ofPattern("yyyyMMddHHmm")).toEpochSecond(ZoneOffset.UTC)
                : Instant.now().getEpochSecond();
        int w = size(r, "width", size(r, "w", 600)), h = size(r, "height", size(r, "h", 520));
        double north = 58.0, south = 54.4, west = 7.6, east = 15.4;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = canvas(img, new Color(236, 240, 234));
        // one radar cell per 4 x 4 pixels (about 3 km), so that a frame is drawn within the app's 800 ms frame time
        for (int py = 0; py < h; py += 4) {
            double lat = north - (py + 2) * (north - south) / h;
            for (int px = 0; px < w; px += 4) {
                int c = rainColour(Model.cells(lat, west + (px + 2) * (east - west) / w, t / 3600.0)[0], 255);
                if (c == 0) continue;
                g.setColor(new Color(c));
                g.fillRect(px, py, 4, 4);
            }
        }
        g.setColor(new Color(200, 205, 200));
        for (int lat = 55; lat <= 57; lat++) g.drawLine(0, (int) ((north - lat) / (north - south) * h), w, (int) ((north - lat) / (north - south) * h));
        for (int lon = 8; lon <= 15; lon++) g.drawLine((int) ((lon - west) / (east - west) * w), 0, (int) ((lon - west) / (east - west) * w), h);
        for (Place p : Model.PLACES) {
            if (!p.country().equals("DK")) continue;
            int x = (int) ((p.lon() - west) / (east - west) * w), y = (int) ((north - p.lat()) / (north - south) * h);
            g.setColor(Color.BLACK);
            g.fillOval(x - 2, y - 2, 5, 5);
            if (p.postcode().matches("1000|5000|6700|8000|9000|3700")) g.drawString(p.name(), x + 4, y - 2);
        }
        g.drawString(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm").format(ZonedDateTime.ofInstant(Instant.ofEpochSecond(t), Model.DK)), 6, g.getFont().getSize() + 4);
        g.dispose();
        return png(img);
    }
}
