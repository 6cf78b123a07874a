/*
 * Animates weather map tiles: it centres the map and a marker on a stored position, builds one
 * tile overlay per timestamp with only the current frame visible, builds tile URLs for the chosen
 * layer, formats the current frame's time as text, and moves the frame counter and seek bar
 * forward on a timer. All state lives in static fields of MainActivity (map, marker, seek bar,
 * overlay lists, timestamps and the ImageCount frame index), which these methods read and write in
 * place. updateLocationUI empties the overlay lists, so the next drawTileLayer call rebuilds every
 * overlay, while later calls only switch visibility. startRepeatingTask has to run before
 * stopRepeatingTask, because it creates the Handler that carries the timer.
 */
package vcam.dk.vejrdmidanmark.fcoo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.format.DateFormat;
import android.widget.SeekBar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import vcam.dk.vejrdmidanmark.MainActivity;

import static vcam.dk.vejrdmidanmark.MainActivity.ImageCount;
import static vcam.dk.vejrdmidanmark.MainActivity.TileOverlay;
import static vcam.dk.vejrdmidanmark.MainActivity.TileOverlayOptions;
import static vcam.dk.vejrdmidanmark.MainActivity.TimeStamps;
import static vcam.dk.vejrdmidanmark.MainActivity.UseStandardLocationDK;
import static vcam.dk.vejrdmidanmark.MainActivity.mDefaultLocation;
import static vcam.dk.vejrdmidanmark.MainActivity.mLat;
import static vcam.dk.vejrdmidanmark.MainActivity.mLon;
import static vcam.dk.vejrdmidanmark.MainActivity.mMap;
import static vcam.dk.vejrdmidanmark.MainActivity.mMarker;
import static vcam.dk.vejrdmidanmark.MainActivity.mSeekBar;

public class MapsHelp  {

    /**
     * Delay in milliseconds between timer ticks, read again at every reschedule, so a change takes
     * effect from the next tick.
     */
    public static int mInterval = 800; // 0,8 seconds by default
    /**
     * Created by startRepeatingTask; null until then.
     */
    public static Handler mHandler;

    /**
     * One timer tick: it advances the frame through updateStatus and then reposts itself, so it
     * keeps running until stopRepeatingTask removes it.
     */
    static Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                updateStatus();
            } finally {
                // always reschedule, even if the update method throws an exception
                mHandler.postDelayed(mStatusChecker, mInterval);
            }
        }
    };



    private void getDeviceLocation() {
    }


    /**
     * Does nothing until the map exists. On the first call mLat is still 0, so the saved position
     * is loaded and the marker created; on later calls the camera and the existing marker just
     * move to mLat/mLon.
     */
    public static void updateLocationUI(SharedPreferences preferences) {
        if (mMap == null) {return;}

        // Fresh empty lists make the size check in drawTileLayer true, which forces every overlay
        // to be rebuilt for the current position and layer.
        TileOverlayOptions = new ArrayList<>();
        TileOverlay = new ArrayList<>();



        if (mLat != 0) {
            mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(mLat, mLon)));

            try {
                // The marker is created only in the branch below, so it can still be null here;
                // that case is caught and printed rather than stopping the camera move.
                mMarker.setPosition(new LatLng(mLat, mLon));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        else {

            try {
                // Saved coordinates are stored as strings, with a fallback point when none are
                // saved; a string that does not parse skips the rest of the block and leaves
                // mDefaultLocation unchanged.
                mLat = Double.parseDouble(preferences.getString("MyLat", "55.8546387"));
                mLon = Double.parseDouble(preferences.getString("MyLong", "9.8037368"));

                // Inside this lat/lon box, and only when UseStandardLocationDK is set, the camera
                // centres on a fixed point instead of the saved one; the marker still goes on the
                // saved point.
                if (mLat > 54.76906 && mLat < 57.72093 && mLon > 8.24402 && mLon < 14.70664 && UseStandardLocationDK)
                    mDefaultLocation = new LatLng(55.8834261, 10.4644353);
                else
                    mDefaultLocation = new LatLng(mLat, mLon);
            } catch (Exception ex) {}

            // Zoom level 6 applies only on this first-time path; the branch above keeps the
            // current zoom.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mDefaultLocation, 6));
            mMarker = mMap.addMarker(new MarkerOptions().position(new LatLng(mLat, mLon)));
        }
    }

    /**
     * Overlays are kept index-aligned with timestamps, so TileOverlay.get(i) shows frame i;
     * Map_Tile selects the layer and defaults to "0".
     */
    public static void drawTileLayer(String[] timestamps, Context context, SharedPreferences preferences) {
        String Map_Tile = preferences.getString("Map_Tile", "0");
        try {
            // Building happens only when the lists are empty. mMap.clear() also removes the
            // marker, which is why it is added again after the loop.
            if (TileOverlayOptions.size() == 0) {
                mMap.clear();
                for (int i = 0; i < timestamps.length; i++) {
                    // Only the frame at ImageCount starts visible; the rest are added hidden so
                    // that switching frames needs no new downloads.
                    if (i == ImageCount) {
                        TileOverlayOptions.add(new TileOverlayOptions()
                                .tileProvider(createTileProvider(timestamps[i], context, Map_Tile)).visible(true));
                    }
                    else {
                        TileOverlayOptions.add(new TileOverlayOptions()
                                .tileProvider(createTileProvider(timestamps[i], context, Map_Tile)).visible(false));
                    }
                    TileOverlay.add(mMap.addTileOverlay(TileOverlayOptions.get(i)));
                }
                mMarker = mMap.addMarker(new MarkerOptions().position(new LatLng(mLat, mLon)));
            }

            // Runs on every call, rebuild or not, so exactly the frame at ImageCount is shown. A
            // failure here, such as ImageCount past the end of the list, is swallowed and leaves
            // the visibility as it was.
            for (int i = 0; i < timestamps.length; i++) {
                if (i == ImageCount) {
                    TileOverlay.get(ImageCount).setVisible(true);
                }
                else {
                    TileOverlay.get(i).setVisible(false);
                }
            }
        }
        catch (Exception error) { }
    }


    /**
     * Each provider is tied to one timestamp and layer and serves 256x256 tiles; the URL template
     * is built once per provider, not once per tile.
     */
    public static TileProvider createTileProvider(final String TimeStamp, final Context context, final String Map_Tile) {
        return new CachingUrlTileProvider(context, 256, 256) {
            String Own_Url = GetUrlFromSource(TimeStamp, Map_Tile);
            // K marks the separators so they can be told apart from decimal separators during the
            // replacement below.
            String OWM_bbox = "&bbox=%fK%fK%fK%f";

            @Override
            public String getTileUrl(int x, int y, int zoom) {
                String tileUrl;

                // Layer "0" uses a template with three %d slots filled with zoom, x and y; every
                // other layer requests a map image for the tile's bounding box instead.
                if (Map_Tile.equals("0"))
                    tileUrl = String.format(Own_Url, zoom, x, y);
                else {
                    double[] bbox = getBoundingBox(x, y, zoom);
                    // For bounds 1, 2, 3 and 4 this gives
                    // "&bbox=1.000000K2.000000K3.000000K4.000000", which after the replacements
                    // reads "&bbox=1.000000,2.000000,3.000000,4.000000".
                    String bboxStr = String.format(Locale.US, OWM_bbox, bbox[MINX], bbox[MINY], bbox[MAXX], bbox[MAXY]);
                    // decimal commas become dots, the K separators become commas
                    bboxStr = bboxStr.replaceAll(",", ".").replaceAll("K", ",");

                    // The other templates end with the time parameter, so the bbox parameter is
                    // appended after it.
                    tileUrl = Own_Url + bboxStr;
                }
                return tileUrl;

            }
        };
    }

    //Url hvor fra tiles hentes inkl variabler
    public static String GetUrlFromSource(String TimeStamp, String Map_Tile) {
        // Any Map_Tile value outside "0" to "14" falls through every branch and returns this empty
        // string.
        String Url = "";
        if (Map_Tile.equals("0"))
            Url = "https://tilecache.rainviewer.com/v2/radar/" + TimeStamp + "/256/%d/%d/%d/2/1_1.png";
        else if (Map_Tile.equals("1"))
            Url = "https://wms02.fcoo.dk/webmap/v2/data/DMI/HARMONIE/DMI_NEA_MAPS_v005C.nc.wms?service=WMS&request=GetMap&version=1.3.0&layers=precip&styles=plot_method%3Dcontourf%3Blegend%3DPrecip_mm_per_h_GBP_9colors&format=image%2Fpng&transparent=TRUE&cmap=Precip_mm_per_h_GBP_9colors&width=256&height=256&time=" + TimeStamp + "&crs=EPSG%3A3857";
        else if (Map_Tile.equals("2"))
            Url = "https://wms02.fcoo.dk/webmap/v2/data/DMI/HARMONIE/DMI_NEA_MAPS_v005C.nc.wms?service=WMS&request=GetMap&version=1.3.0&layers=UGRD%3AVGRD&styles=plot_method%3Dcolor_quiver1%3Bvector_spacing%3D80%3Bvector_offset%3D20%3Blegend%3DWind_ms_BGYRP_11colors&format=image%2Fpng&transparent=TRUE&cmap=Wind_ms_BGYRP_11colors&width=256&height=256&time="+TimeStamp+"&crs=EPSG%3A3857";
        else if (Map_Tile.equals("3"))
            Url = "https://wms02.fcoo.dk/webmap/v2/data/DMI/HARMONIE/DMI_NEA_MAPS_v005C.nc.wms?service=WMS&request=GetMap&version=1.3.0&layers=windspeed&styles=plot_method%3Dcontourf%3Blegend%3DWind_ms_BGYRP_11colors_1.1&format=image%2Fpng&transparent=TRUE&cmap=Wind_ms_BGYRP_11colors_1.1&width=256&height=256&time="+TimeStamp+"&crs=EPSG%3A3857";
        else if (Map_Tile.equals("4"))
            Url = "https://wms04.fcoo.dk/webmap/v2/data/DMI/HARMONIE/DMI_NEA_MAPS_v005C.nc.wms?service=WMS&request=GetMap&version=1.3.0&layers=VIS&styles=plot_method%3Dcontourf%3Blegend%3DAirVisibility_km_RYG_11colors&format=image%2Fpng&transparent=TRUE&cmap=AirVisibility_km_RYG_11colors&width=256&height=256&time="+TimeStamp+"&crs=EPSG%3A3857";
        else if (Map_Tile.equals("5"))
            Url = "https://wms03.fcoo.dk/webmap/v2/data/DMI/HARMONIE/DMI_NEA_MAPS_v005C.nc.wms?service=WMS&request=GetMap&version=1.3.0&layers=TMP&styles=plot_method%3Dcontourf%3Blegend%3DAirTempGlobal_C_BWYR_16colors_1.0&format=image%2Fpng&transparent=TRUE&cmap=AirTempGlobal_C_BWYR_16colors_1.0&width=256&height=256&time="+TimeStamp+"&crs=EPSG%3A3857";
        else if (Map_Tile.equals("6"))
            Url = "https://wms03.fcoo.dk/webmap/v2/data/DMI/HARMONIE/DMI_NEA_MAPS_v005C.nc.wms?service=WMS&request=GetMap&version=1.3.0&layers=TCDC&styles=plot_method%3Dcontourf%3Blegend%3DCloudCover_km_BW_10colors_1.0&format=image%2Fpng&transparent=TRUE&cmap=CloudCover_km_BW_10colors_1.0&width=256&height=256&time="+TimeStamp+"&crs=EPSG%3A3857";
        else if (Map_Tile.equals("7"))
            Url = "https://wms03.fcoo.dk/webmap/v2/data/FCOO/WW3/ww3.nsbalt_nested.nc.wms?service=WMS&request=GetMap&version=1.3.0&layers=TMN_nsbalt%2CTMN_dkinner&styles=plot_method%3Dcontourf%3Blegend%3DMeanPeriod_s_RGB_10colors%2Cplot_method%3Dcontourf%3Blegend%3DMeanPeriod_s_RGB_10colors&format=image%2Fpng&transparent=TRUE&cmap=MeanPeriod_s_RGB_10colors&width=256&height=256&time="+TimeStamp+"&crs=EPSG%3A3857";
        else if (Map_Tile.equals("8"))
            Url = "https://wms03.fcoo.dk/webmap/v2/data/FCOO/WW3/ww3.nsbalt_nested.nc.wms?service=WMS&request=GetMap&version=1.3.0&layers=u_v_nsbalt%2Cu_v_dkinner&styles=plot_method%3Dcontourf%3Blegend%3DHs_m_GBP_12colors_denmark%2Cplot_method%3Dcontourf%3Blegend%3DHs_m_GBP_12colors_denmark&format=image%2Fpng&transparent=TRUE&cmap=Hs_m_GBP_12colors_denmark&width=256&height=256&time="+TimeStamp+"&crs=EPSG%3A3857";
        else if (Map_Tile.equals("9"))
            Url = "https://wms01.fcoo.dk/webmap/v2/data/FCOO/WW3/ww3.nsbalt_nested.nc.wms?service=WMS&request=GetMap&version=1.3.0&layers=u_nsbalt%3Av_nsbalt%2Cu_dkinner%3Av_dkinner&styles=plot_method%3Dblack_vector%3Bvector_spacing%3D60%3Bvector_offset%3D10%2Cplot_method%3Dblack_vector%3Bvector_spacing%3D60%3Bvector_offset%3D10&format=image%2Fpng&transparent=TRUE&width=256&height=256&time="+TimeStamp+"&crs=EPSG%3A3857";
        else if (Map_Tile.equals("10"))
            Url = "https://wms03.fcoo.dk/webmap/v2/data/FCOO/GETM/nsbalt_nested.velocities.nc.wms?service=WMS&request=GetMap&version=1.3.0&layers=uu_nsbalt%3Avv_nsbalt%2Cuu_idk%3Avv_idk&styles=plot_method%3Dcolor_quiver2%3Blegend%3DCurrent_kn_WGYR_11colors%2Cplot_method%3Dcolor_quiver2%3Blegend%3DCurrent_kn_WGYR_11colors&format=image%2Fpng&transparent=TRUE&cmap=Current_kn_WGYR_11colors&width=256&height=256&time="+TimeStamp+"&crs=EPSG%3A3857";
        else if (Map_Tile.equals("11"))
            Url = "https://wms03.fcoo.dk/webmap/v2/data/FCOO/GETM/nsbalt_nested.velocities.nc.wms?service=WMS&request=GetMap&version=1.3.0&layers=uu_vv_nsbalt%2Cuu_vv_idk&styles=plot_method%3Dcontourf%3Blegend%3DCurrent_kn_WGYR_11colors%2Cplot_method%3Dcontourf%3Blegend%3DCurrent_kn_WGYR_11colors&format=image%2Fpng&transparent=TRUE&cmap=Current_kn_WGYR_11colors&width=256&height=256&time="+TimeStamp+"&crs=EPSG%3A3857";
        else if (Map_Tile.equals("12"))
            Url = "https://wms01.fcoo.dk/webmap/v2/data/FCOO/GETM/nsbalt_nested.velocities.nc.wms?service=WMS&request=GetMap&version=1.3.0&layers=uu_nsbalt%3Avv_nsbalt%2Cuu_idk%3Avv_idk&styles=plot_method%3Dblack_vector%3Bvector_color%3D0.1%3Blegend%3DCurrent_kn_WGYR_11colors%2Cplot_method%3Dblack_vector%3Bvector_color%3D0.1%3Blegend%3DCurrent_kn_WGYR_11colors&format=image%2Fpng&transparent=TRUE&cmap=Current_kn_WGYR_11colors&width=256&height=256&time="+TimeStamp+"&crs=EPSG%3A3857";
        else if (Map_Tile.equals("13"))
            Url = "https://wms02.fcoo.dk/webmap/v2/data/FCOO/GETM/nsbalt_nested.2Dvars.nc.wms?service=WMS&request=GetMap&version=1.3.0&layers=elev_nsbalt%2Celev_idk&styles=plot_method%3Dcontourf%3Blegend%3DSeaLvl_m_BWR_15colors%2Cplot_method%3Dcontourf%3Blegend%3DSeaLvl_m_BWR_15colors&format=image%2Fpng&transparent=TRUE&cmap=SeaLvl_m_BWR_15colors&width=256&height=256&time="+TimeStamp+"&crs=EPSG%3A3857";
        else if (Map_Tile.equals("14"))
            Url = "https://wms03.fcoo.dk/webmap/v2/data/FCOO/GETM/nsbalt_nested.salt-temp.nc.wms?service=WMS&request=GetMap&version=1.3.0&layers=temp_nsbalt%2Ctemp_idk&styles=plot_method%3Dcontourf%3Blegend%3DSeaTemp_C_BGYR_15colors_1.0%2Cplot_method%3Dcontourf%3Blegend%3DSeaTemp_C_BGYR_15colors_1.0&format=image%2Fpng&transparent=TRUE&cmap=SeaTemp_C_BGYR_15colors_1.0&width=256&height=256&time="+TimeStamp+"&crs=EPSG%3A3857";
        return Url;
    }


    /**
     * Unlike updateStatus, this divides by the full length, so with 10 frames index 5 gives 50 and
     * the last index gives 90. An empty array makes the result NaN (cast to 0) or Infinity (cast
     * to Integer.MAX_VALUE, which is skipped by the check below).
     */
    public static void UpdateSeekBar(SeekBar seekBar, String[] timstamps) {
        int iUpdateValue = (int)(ImageCount * 100.0 / (timstamps.length));

        if (iUpdateValue <= 100) {
            seekBar.setProgress(iUpdateValue);
        }
    }

    /**
     * Reads the frame at the current ImageCount; the format of the timestamp depends on the layer.
     */
    public static String getTimeTekst(String[] TimeStamps, String Map_Tile) {
        String TimeText = "";
        if (Map_Tile.equals("0")) {
            try {
                // Layer "0" timestamps are in seconds; appending "000" turns them into
                // milliseconds, e.g. "60" becomes 60000.
                String TimeStr = TimeStamps[ImageCount] + "000";
                long millisecond = Long.valueOf(TimeStr);
                Date date = new Date(millisecond);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The result is shown as hours:minutes in the device's time zone; a timestamp that
                // is not a number, or an out-of-range index, is printed and leaves the text empty.
                sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                sdf.setTimeZone(TimeZone.getDefault());
                TimeText = sdf.format(date);
            } catch (Exception error) {
                error.printStackTrace();
            }
        } else {
            String TimeStr = TimeStamps[MainActivity.ImageCount];
            // Everything from the first '%' on is dropped and 'T' becomes a space, leaving
            // "yyyy-MM-dd HH" in UTC, shown in the device's zone. A timestamp without '%' makes
            // indexOf return -1 and substring throw. A parse failure leaves date null, and setTime
            // below then throws.
            TimeStr = TimeStr.substring(0, TimeStamps[MainActivity.ImageCount].indexOf("%")).trim().replace("T", " ");

            Date date = null;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                date = format.parse(TimeStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // DateFormat.format uses the device's zone, so the hour shown is local time.
            String time = (String) DateFormat.format("HH", date);
            String date2 = (String) DateFormat.format("dd", date);
            String monthnr = (String) DateFormat.format("MM", date);
            String weekday = (String) DateFormat.format("EEEE", date);
            // Capitalises the first letter of the weekday name, whose language follows the device
            // locale; the result reads, for example, "Monday 05/06 kl. 14".
            String newstring = Character.toUpperCase(weekday.charAt(0)) + weekday.substring(1);
            TimeText = newstring + " " + date2 + "/" + monthnr + " kl. " + time;
        }
        return TimeText;
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this has to be called on a
     * thread that has one. The first tick runs at once and later ticks follow every mInterval ms.
     */
    public static void startRepeatingTask() {
        mHandler = new Handler();
        mStatusChecker.run();
    }

    /**
     * Removes any pending tick; if startRepeatingTask has not been called yet, mHandler is null
     * and this throws.
     */
    public static void stopRepeatingTask() {
        mHandler.removeCallbacks(mStatusChecker);
    }

    /**
     * Moves ImageCount one frame forward and moves the seek bar to match; it does not redraw
     * overlays itself. Any exception, such as null TimeStamps, is printed and the tick is skipped.
     */
    public static void updateStatus() {
        try {
            // Up to 13 frames loop through every index; longer lists use the branch below.
            if (TimeStamps.length <= 13) {
                // Up to 13 frames, after the last frame the counter is set to -1 and raised to 0
                // at once, so the animation starts again at the first frame.
                if (ImageCount >= 12 || ImageCount >= TimeStamps.length - 1)
                    ImageCount = -1;

                if (ImageCount <= TimeStamps.length - 1) {
                    ImageCount = ImageCount + 1;
                    // Dividing by length - 1 puts the last index at 100%. With 13 frames, index 12
                    // gives 100. With one frame the divisor is 0, the double result is NaN and the
                    // int cast gives 0.
                    int iUpdateValue = (int) (ImageCount * 100.0 / ((TimeStamps.length - 1)));
                    if (iUpdateValue <= 100) {
                        mSeekBar.setProgress(iUpdateValue);
                    }
                }
            } else {
                // With more than 13 frames, once the counter reaches 14 it drops to 4 and the
                // increment below makes it 5, so the loop covers frames 5 to 14.
                if (ImageCount >= 14)
                    ImageCount = 4;

                if (ImageCount <= TimeStamps.length - 1) {
                    ImageCount = ImageCount + 1;
                    // With 20 frames, frame 5 gives 5 * 100 / 19 = 26.3, which becomes 26.
                    int iUpdateValue = (int) (ImageCount * 100.0 / ((TimeStamps.length - 1)));

                    if (iUpdateValue <= 100) {
                        mSeekBar.setProgress(iUpdateValue);
                    }
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}
