/*
 * Binds cards of an hourly forecast from parallel string lists indexed by position, with a
 * rain-probability field and a rain bar added to the fields of the vertical list. A time
 * containing a colon shows the weather block; any other time hides that block and shows the text
 * as a day name. The rain bar is scaled on each bind against the largest rain value of the whole
 * list, so bars on different cards share one scale. Each field sits in its own try block, so one
 * short or null list blanks only its own field.
 */
package vcam.dk.vejrdmidanmark.List;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import vcam.dk.vejrdmidanmark.Default;
import vcam.dk.vejrdmidanmark.MainActivity;
import vcam.dk.vejrdmidanmark.R;

public class RecyclerViewAdapter_houre extends RecyclerView.Adapter<RecyclerViewAdapter_houre.MyView> {

    private List<String> time;
    private List<String> temp;
    private List<String> weatherIcon;
    private List<String> wind;
    private List<String> windDirection;
    private List<String> rainProcent;
    private List<String> windBlow;
    private List<String> rainMM;
    private List<String> rainMM_Max;

    /**
     * Caches the card's views once; because holders are recycled, each bind must set both
     * visibility states of any block it switches.
     */
    public class MyView extends RecyclerView.ViewHolder {
        public TextView textView_time, textView_DayName, textView_temp, textView_wind, textView_rainProcent, textView_rainMM, textView_wind_blow;
        public ImageView imageView_weatherIcon, imageView_windDirection;
        public RelativeLayout Layout_Weather;
        public LinearLayout Layout_DayName, LayoutBlow;
        public ProgressBar progressBar_rainMM;

        public MyView(View view) {
            super(view);

            Layout_Weather = view.findViewById(R.id.houre_Show_Weather);
            Layout_DayName = view.findViewById(R.id.houre_Show_DayName);
            textView_DayName = view.findViewById(R.id.textView_houre_DayName);

            textView_time = view.findViewById(R.id.textview_time);

            textView_rainProcent = view.findViewById(R.id.textview_rainProcent);
            imageView_weatherIcon = view.findViewById(R.id.imageView_weatherIcon);
            textView_temp = view.findViewById(R.id.textview_temp);
            textView_wind = view.findViewById(R.id.textview_wind);
            imageView_windDirection = view.findViewById(R.id.imageView_compass);
            LayoutBlow = view.findViewById(R.id.wind_blow);
            textView_wind_blow = view.findViewById(R.id.textview_wind_blow);
            textView_rainMM = view.findViewById(R.id.textview_rainMM);
            progressBar_rainMM = view.findViewById(R.id.RainBar);
        }
    }

    /**
     * Keeps references to the caller's lists without copying; all of them are read by the same
     * position on each bind.
     */
    public RecyclerViewAdapter_houre(List<String> _time, List<String> _weatherIcon, List<String> _temp,
                                     List<String> _wind, List<String> _windDirection, List<String> _windBlow,
                                     List<String> _rainProcent, List<String> _rainMM, List<String> _rainMM_Max) {

        time = _time;
        rainProcent = _rainProcent;
        weatherIcon = _weatherIcon;
        temp = _temp;
        wind = _wind;
        windDirection = _windDirection;
        windBlow = _windBlow;
        rainMM = _rainMM;
        rainMM_Max = _rainMM_Max;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_cardview_houre, parent, false);
        return new MyView(itemView);
    }

    @SuppressLint({"SetTextI18n"})
    @Override
    public void onBindViewHolder(final MyView holder, final int position) {

        //Show dag navnet eller tid, vejr osv.
        try {
            // INVISIBLE is used rather than GONE, so the card keeps the same size whether it shows
            // a day name or weather.
            if (time.get(position).contains(":")) {
                holder.Layout_DayName.setVisibility(View.INVISIBLE);
                holder.Layout_Weather.setVisibility(View.VISIBLE);
            }
            else {
                holder.textView_DayName.setText(time.get(position));

                holder.Layout_DayName.setVisibility(View.VISIBLE);
                holder.Layout_Weather.setVisibility(View.INVISIBLE);
            }
        }
        catch (Exception e) { }

        //Tid
        try {
            holder.textView_time.setText(time.get(position));
        } catch (Exception e) { }

        //Vejr
        try {
            // Builds a URI to a drawable named "ic_" plus the icon code, so a code "abc" loads
            // ic_abc from the app's package.
            holder.imageView_weatherIcon.setImageURI(Uri.parse("android.resource://vcam.dk.vejrdmidanmark/drawable/ic_" + weatherIcon.get(position)));
        } catch (Exception e) { }

        //Temp
        try {
            // A null or "-99" temperature leaves the text empty.
            if (temp.get(position) != null && !temp.get(position).equals("-99"))
                holder.textView_temp.setText(temp.get(position) + "\u00b0");
            else
                holder.textView_temp.setText("");
        } catch (Exception e) { }

        //Vind
        try { holder.textView_wind.setText(wind.get(position)); } catch (Exception e) { }
        try { MainActivity.animateCompass(holder.imageView_windDirection, windDirection.get(position), false); } catch (Exception e) { }

        //Vind blow
        try {
            // Null, "0" or any value containing a minus sign hides the gust box; both the normal
            // hidden path and the failure path use INVISIBLE, so card height does not change.
            if (windBlow.get(position) == null || windBlow.get(position).equals("0") || windBlow.get(position).contains("-")) {
                holder.LayoutBlow.setVisibility(View.INVISIBLE);
            }
            else {
                holder.LayoutBlow.setVisibility(View.VISIBLE);
                holder.textView_wind_blow.setText(windBlow.get(position));
            }
        } catch (Exception e) {
            holder.LayoutBlow.setVisibility(View.INVISIBLE);
        }

        //Regn procent
        try {
            // An empty probability is shown for null, "0" or any value containing "-99".
            if (rainProcent.get(position) != null && !rainProcent.get(position).equals("0") && !rainProcent.get(position).contains("-99"))
                holder.textView_rainProcent.setText(rainProcent.get(position));
            else
                holder.textView_rainProcent.setText("");

        } catch (Exception e) {
        }

        //Regn mm og progressBar
        int highestRain = Default.FindBiggestNumberString(rainMM);

        // The value from Default.FindBiggestNumberString is taken over the whole rainMM list on
        // every bind, so all bars share one scale. It becomes the divisor: up to 10 gives 100, up
        // to 15 gives 150, up to 20 gives 200, up to 30 gives 300, up to 40 gives 400, and
        // anything above 40 is multiplied by 10. Zero and negative values fall into the first step, so
        // the divisor is never zero.
        if (highestRain <= 10) { highestRain = 100; }
        else if (highestRain <= 15) { highestRain = 150; }
        else if (highestRain <= 20) { highestRain = 200; }
        else if (highestRain <= 30) { highestRain = 300; }
        else if (highestRain <= 40) { highestRain = 400; }
        else { highestRain = highestRain * 10; }

        try {
            if (rainMM.get(position) != null && !rainMM.get(position).contains("-99") && !rainMM.get(position).equals("")) {
                holder.textView_rainMM.setText(rainMM.get(position) + " mm");

                try {
                    // Accepts a comma as decimal separator and multiplies by 1000 before the
                    // integer division. For example, if the largest value comes out as 12, the
                    // divisor is 150, and "3,5" becomes 3.5, then 3500, then 3500 / 150 = 23. Text
                    // that does not parse sets progress 0.
                    double convert = Double.parseDouble(rainMM.get(position).replace(",", "."));
                    int converted = (int) (convert * 1000);

                    //Progress af regn: converted / highestRain
                    converted = (converted / highestRain);

                    holder.progressBar_rainMM.setProgress(converted);
                } catch (Exception e) {
                    holder.progressBar_rainMM.setProgress(0);
                }
            } else {
                // A null, empty or "-99" value shows "0 mm" with an empty bar, where the vertical
                // list leaves the text blank instead.
                holder.textView_rainMM.setText("0 mm");
                holder.progressBar_rainMM.setProgress(0);
            }
        } catch (Exception e) {
        }

        try {
            // Uses the same rule as the vertical list: the value is shown only when present, not
            // "-99", not empty and not "0.0", with the preference defaulting to true. It is cut to
            // three characters, so "12.75" shows as "(12. mm)" and "0.04" becomes "0.0" and shows
            // nothing.
            if (rainMM_Max.get(position) != null && !rainMM_Max.get(position).contains("-99") && !rainMM_Max.get(position).equals("") && !rainMM_Max.get(position).equals("0.0") && MainActivity.preferences.getBoolean("CheckBoxUncertaintyState", true)) {
                String rain = "" + rainMM_Max.get(position);
                int maxLength = rain.length();
                if (maxLength < 3) {
                    maxLength = rain.length();
                } else {
                    maxLength = 3;
                }

                rain = rain.substring(0, maxLength);

                if (rain.equals("0.0")) {
                    holder.textView_rainProcent.setText("");
                } else {
                    holder.textView_rainProcent.setText("(" + rain + " mm)");
                }

            } else {
                holder.textView_rainProcent.setText("");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The row count follows time alone; other lists shorter than time make get throw for later
     * rows, and the empty catches then leave those fields as the recycled card last had them.
     */
    @Override
    public int getItemCount() {
        return time.size();
    }
}
