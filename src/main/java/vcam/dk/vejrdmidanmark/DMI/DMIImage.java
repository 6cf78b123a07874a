/*
 * Loads forecast graph images into image views with Picasso, choosing what to load from shared
 * preferences. ShowDMI_Graf works only when MainActivity.NrOfScreens is 3. It reads the
 * preferences, may hide the day 1 layout, and otherwise builds one URL per enabled period (day 1,
 * days 3–9, days 10–15) from country, uncertainty option and link mode, then hands each URL to
 * LoadImage. LoadImage bypasses the caches, shows MainActivity.progressBar_DMI while loading, and
 * hides or shows the slot when the load finishes. After a real image it sets
 * MainActivity.DMIImageUpdatet to true for three seconds. LoadImageFcoo is a plainer loader
 * without the flag or the progress bar.
 */
package vcam.dk.vejrdmidanmark.DMI;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;

import vcam.dk.vejrdmidanmark.Default;
import vcam.dk.vejrdmidanmark.MainActivity;

public class DMIImage {
    /**
     * sCountry "DK" builds every URL from the stored postcode; any other value uses
     * sFavoritteName, inserted as is, as the city.
     */
    public static void ShowDMI_Graf(SharedPreferences sharedPref, String sFavoritteName, String sCountry, ImageView imageView_dag1, RelativeLayout layout_Dag1, ImageView imageView_dag3_9, ImageView imageView_dag10_15) {

        if (MainActivity.NrOfScreens==3) {
            // Clears DMIImageUpdatet three seconds after the call, whatever the loads do; the
            // one-second ticks do nothing.
            CountDownTimer myCountDown = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    MainActivity.DMIImageUpdatet = false;
                }

            };
            myCountDown.start();

            // An unset postcode falls back to "1000" and then passes through Default.CheckZipCode
            // before it goes into the URLs.
            String AdressePostCode = sharedPref.getString("Adresse_PostCode", "1000");
            AdressePostCode = Default.CheckZipCode(AdressePostCode);
            Boolean CheckBox_DMI_SkjulGrafic = sharedPref.getBoolean("CheckBox_DMI_SkjulGammelGraf", false);
            // Stored as a string and compared with "false" literally, so "true" or any other text
            // keeps the graphs on.
            String VisDMIOldGraf = sharedPref.getString("VisDMIOldGraf", "true");
            // Exactly "DMI" selects the direct servlet URL; any other value selects the wrapped
            // form, where the servlet URL is percent-encoded into the url parameter of another
            // host's p.php.
            String DMIOldGrafLink = sharedPref.getString("DMIOldGrafLink", "DMI");

            // Order of checks: the hide checkbox wins, then VisDMIOldGraf, and only then are
            // images loaded. Both hide paths touch only layout_Dag1 and leave the days 3–9 and
            // 10–15 views as they were.
            if (CheckBox_DMI_SkjulGrafic == true) {
                try {
                    layout_Dag1.setVisibility(View.GONE);
                } catch (Exception ex) {}
            } else {

                if (VisDMIOldGraf.equals("false")) {
                    try {
                        layout_Dag1.setVisibility(View.GONE);
                    } catch (Exception ex) {
                    }
                } else {
                    // One try covers all loads and the final visibility resets, so an exception in
                    // one branch silently skips everything after it.
                    try {

                        // Defaults to true. When on, each DK URL carries eps=true; when off, that
                        // parameter is left out. Non-DK URLs ignore this setting.
                        boolean CheckBoxUncertaintyState = sharedPref.getBoolean("CheckBoxUncertaintyState", true);

                        if (sCountry.equals("DK")) {//Danish
                            //<!-- Day1 -->
                            if (CheckBoxUncertaintyState == true) {
                                // Each period checkbox defaults to true, so a missing preference
                                // still loads that image.
                                if (sharedPref.getBoolean("CheckBox_DMI_dag1", true) == true) {
                                    if (DMIOldGrafLink.equals("DMI")) {
                                        String link = "http://servlet.dmi.dk/byvejr/servlet/byvejr_dag1?mode=long&by=" + AdressePostCode + "&mode=long&eps=true";
                                        // Day 1 passes layout_Dag1, so LoadImage shows or hides
                                        // the whole wrapper; the later periods pass null and only
                                        // their image view changes.
                                        LoadImage(link, imageView_dag1, layout_Dag1);
                                    } else {

                                        // In the wrapped form the servlet's separators are
                                        // percent-encoded, but the postcode is inserted unencoded.
                                        String link = "https://bedrevejr.dk/p.php?url=http%3A%2F%2Fservlet.dmi.dk%2Fbyvejr%2Fservlet%2Fbyvejr_dag1%3Fby%3D" + AdressePostCode + "%26mode%3Dlong%26eps%3Dtrue";
                                        LoadImage(link, imageView_dag1, layout_Dag1);
                                    }

                                }
                            } else {
                                if (sharedPref.getBoolean("CheckBox_DMI_dag1", true) == true) {
                                    if (DMIOldGrafLink.equals("DMI")) {
                                        String link = "http://servlet.dmi.dk/byvejr/servlet/byvejr_dag1?mode=long&by=" + AdressePostCode + "";

                                        LoadImage(link, imageView_dag1, layout_Dag1);
                                    } else {

                                        String link = "https://bedrevejr.dk/p.php?url=http%3A%2F%2Fservlet.dmi.dk%2Fbyvejr%2Fservlet%2Fbyvejr_dag1%3Fby%3D" + AdressePostCode + "%26mode%3Dlong";
                                        LoadImage(link, imageView_dag1, layout_Dag1);
                                    }
                                }
                            }

                            //<!-- Day 3-9 -->
                            if (CheckBoxUncertaintyState == true) {
                                if (sharedPref.getBoolean("CheckBox_DMI_dag3_9", true) == true) {
                                    if (DMIOldGrafLink.equals("DMI")) {
                                        String link = "http://servlet.dmi.dk/byvejr/servlet/byvejr?tabel=dag3_9&by=" + AdressePostCode + "&mode=long&eps=true";

                                        // A null layout makes LoadImage toggle imageView_dag3_9
                                        // itself.
                                        LoadImage(link, imageView_dag3_9, null);
                                    } else {

                                        // Unlike the direct form, the wrapped days 3–9 and 10–15
                                        // URLs have no mode=long, and their eps=true is not
                                        // percent-encoded.
                                        String link = "https://bedrevejr.dk/p.php?url=http%3A%2F%2Fservlet.dmi.dk%2Fbyvejr%2Fservlet%2Fbyvejr%3Fby%3D" + AdressePostCode + "%26tabel%3Ddag3_9%26eps=true";
                                        LoadImage(link, imageView_dag3_9, null);

                                    }
                                }
                            } else {

                                if (sharedPref.getBoolean("CheckBox_DMI_dag3_9", true) == true) {
                                    if (DMIOldGrafLink.equals("DMI")) {

                                        String link = "http://servlet.dmi.dk/byvejr/servlet/byvejr?tabel=dag3_9&by=" + AdressePostCode + "";

                                        LoadImage(link, imageView_dag3_9, null);
                                    } else {

                                        String link = "https://bedrevejr.dk/p.php?url=http%3A%2F%2Fservlet.dmi.dk%2Fbyvejr%2Fservlet%2Fbyvejr%3Fby%3D" + AdressePostCode + "%26tabel%3Ddag3_9";
                                        LoadImage(link, imageView_dag3_9, null);

                                    }
                                }
                            }

                            //<!-- Day 10-15 -->
                            if (CheckBoxUncertaintyState == true) {
                                if (sharedPref.getBoolean("CheckBox_DMI_dag10_15", true) == true) {
                                    if (DMIOldGrafLink.equals("DMI")) {
                                        String link = "http://servlet.dmi.dk/byvejr/servlet/byvejr?tabel=dag10_15&by=" + AdressePostCode + "&mode=long&eps=true";

                                        LoadImage(link, imageView_dag10_15, null);
                                    } else {

                                        String link = "https://bedrevejr.dk/p.php?url=http%3A%2F%2Fservlet.dmi.dk%2Fbyvejr%2Fservlet%2Fbyvejr%3Fby%3D" + AdressePostCode + "%26tabel%3Ddag10_15%26eps=true";
                                        LoadImage(link, imageView_dag10_15, null);

                                    }
                                }
                            } else {
                                if (sharedPref.getBoolean("CheckBox_DMI_dag10_15", true) == true) {
                                    if (DMIOldGrafLink.equals("DMI")) {
                                        String link = "http://servlet.dmi.dk/byvejr/servlet/byvejr?tabel=dag10_15&by=" + AdressePostCode + "";

                                        LoadImage(link, imageView_dag10_15, null);
                                    } else {

                                        String link = "https://bedrevejr.dk/p.php?url=http%3A%2F%2Fservlet.dmi.dk%2Fbyvejr%2Fservlet%2Fbyvejr%3Fby%3D" + AdressePostCode + "%26tabel%3Ddag10_15";
                                        LoadImage(link, imageView_dag10_15, null);

                                    }
                                }
                            }

                        } else {
                            //<!-- Day1 -->
                            if (sharedPref.getBoolean("CheckBox_DMI_dag1", true) == true) {
                                if (DMIOldGrafLink.equals("DMI")) {

                                    // Outside DK the city name replaces the postcode and only the
                                    // link mode varies; there is no uncertainty variant.
                                    String link = "http://servlet.dmi.dk/byvejr/servlet/world_image?city=" + sFavoritteName + "&mode=dag1_2";
                                    LoadImage(link, imageView_dag1, layout_Dag1);
                                } else {

                                    String link = "https://bedrevejr.dk/p.php?url=http%3A%2F%2Fservlet.dmi.dk%2Fbyvejr%2Fservlet%2Fworld_image%3Fcity%3D" + sFavoritteName + "%26mode%3Ddag1_2";
                                    LoadImage(link, imageView_dag1, layout_Dag1);

                                }
                            }

                            //<!-- Day 3-9 -->
                            if (sharedPref.getBoolean("CheckBox_DMI_dag3_9", true) == true) {
                                if (DMIOldGrafLink.equals("DMI")) {
                                    String link = "http://servlet.dmi.dk/byvejr/servlet/world_image?city=" + sFavoritteName + "&mode=dag3_9";

                                    LoadImage(link, imageView_dag3_9, null);
                                } else {

                                    String link = "https://bedrevejr.dk/p.php?url=http%3A%2F%2Fservlet.dmi.dk%2Fbyvejr%2Fservlet%2Fworld_image%3Fcity%3D" + sFavoritteName + "%26mode%3Ddag3_9";
                                    LoadImage(link, imageView_dag3_9, null);

                                }
                            }

                            //<!-- Day 10-15 -->
                            if (sharedPref.getBoolean("CheckBox_DMI_dag10_15", true) == true) {
                                if (DMIOldGrafLink.equals("DMI")) {
                                    // Days 10–15 outside DK use a different servlet path with
                                    // mode=wide instead of a dag mode.
                                    String link = "http://servlet.dmi.dk/rejsevejr/servlet/klima?by=" + sFavoritteName + "&mode=wide";

                                    LoadImage(link, imageView_dag10_15, null);
                                } else {

                                    String link = "https://bedrevejr.dk/p.php?url=http%3A%2F%2Fservlet.dmi.dk%2Frejsevejr%2Fservlet%2Fklima%3Fby%3D" + sFavoritteName + "%26mode%3Dwide";
                                    LoadImage(link, imageView_dag10_15, null);

                                }
                            }
                        }


                        // Disabled periods had no load queued, so their views are hidden here; for
                        // day 1 only the image view is hidden, not layout_Dag1.
                        if (sharedPref.getBoolean("CheckBox_DMI_dag1", true) == false) {
                            imageView_dag1.setVisibility(View.GONE);
                        }

                        if (sharedPref.getBoolean("CheckBox_DMI_dag3_9", true) == false) {
                            imageView_dag3_9.setVisibility(View.GONE);
                        }

                        if (sharedPref.getBoolean("CheckBox_DMI_dag10_15", true) == false) {
                            imageView_dag10_15.setVisibility(View.GONE);
                        }

                    } catch (Exception ex) {

                    }
                }
            }
        } else {
            // When NrOfScreens is not 3, only the day 1 layout is hidden; the other two views are
            // not touched.
            try {
                layout_Dag1.setVisibility(View.GONE);
            } catch (Exception ex) {

            }

        }
    }

    /**
     * Fetches the URL with Picasso, bypassing the HTTP disk cache and both reading and writing the
     * memory cache, so every call downloads again. The callbacks run on the main thread and report
     * through the shared MainActivity.progressBar_DMI and DMIImageUpdatet. relativeLayoutImage,
     * when given, is the view shown or hidden instead of photoView.
     */
    public static void LoadImage(String URL, ImageView photoView, RelativeLayout relativeLayoutImage) {
        if (photoView == null) {
            MainActivity.DMIImageUpdatet = false;
        }

        // The progress bar is shared: with several loads in flight, the first callback to finish
        // hides it while the others are still running.
        MainActivity.progressBar_DMI.setVisibility(View.VISIBLE);
        Picasso.get()
                .load(URL)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(photoView, new Callback() {
                    @Override
                    public void onSuccess() {

                        // The loaded bitmap is re-encoded as JPEG at quality 100 and its byte
                        // count measured, so the placeholder sizes checked below refer to this
                        // re-encoded size, not to the downloaded bytes.
                        Bitmap bitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        long ArrayLength = 0;
                        ArrayLength = byteArray.length;


                        // These sizes are the known "not found" placeholder images
                        if (ArrayLength == 22145 || ArrayLength == 20914 || ArrayLength == 1664 || ArrayLength == 2218 || ArrayLength == 21468) {
                            // A placeholder hides the progress bar and the slot but leaves
                            // DMIImageUpdatet unchanged.
                            MainActivity.progressBar_DMI.setVisibility(View.GONE);
                            if (relativeLayoutImage != null) {
                                relativeLayoutImage.setVisibility(View.GONE);
                            } else {
                                photoView.setVisibility(View.GONE);
                            }
                        } else {
                            // Each real image sets the flag and starts its own three-second timer
                            // that clears it. The timers are not cancelled, so with successes at 0
                            // s and 2 s the flag is cleared at 3 s, not 5 s.
                            MainActivity.DMIImageUpdatet = true;
                            CountDownTimer myCountDown = new CountDownTimer(3000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    MainActivity.DMIImageUpdatet = false;
                                }

                            };
                            myCountDown.start();
                            // A real image makes the slot visible again, undoing an earlier GONE
                            // from a failed or placeholder load.
                            if (relativeLayoutImage != null) {
                                relativeLayoutImage.setVisibility(View.VISIBLE);
                                MainActivity.progressBar_DMI.setVisibility(View.GONE);
                            } else {
                                photoView.setVisibility(View.VISIBLE);
                                MainActivity.progressBar_DMI.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed load clears the flag, hides the progress bar and hides the
                        // layout for day 1, or just the view for the other days.
                        MainActivity.DMIImageUpdatet = false;
                        MainActivity.progressBar_DMI.setVisibility(View.GONE);
                        if (relativeLayoutImage != null) {
                            relativeLayoutImage.setVisibility(View.GONE);
                        } else {
                            photoView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Plainer loader: no progress bar, no flag and no placeholder check. Its memory policy only
     * skips reading the memory cache, so the result can still be stored there.
     */
    public static void LoadImageFcoo(String url, ImageView photoView, RelativeLayout relativeLayoutImage) {
        Picasso.get()
                .load(url)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(photoView, new Callback() {
                    @Override
                    public void onSuccess() {

                        Bitmap bitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        long ArrayLength = 0;
                        ArrayLength = byteArray.length;


                        // Any successful load shows the slot, whatever the image contains.
                        if (relativeLayoutImage != null) {
                            relativeLayoutImage.setVisibility(View.VISIBLE);
                        } else {
                            photoView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (relativeLayoutImage != null) {
                            relativeLayoutImage.setVisibility(View.GONE);
                        } else {
                            photoView.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
