/*
 * Binds one row of an hourly or daily weather list from parallel string lists, where the same
 * index in each list describes the same row. The constructor keeps the caller's lists,
 * onCreateViewHolder inflates a row, MyView looks up its views once, and onBindViewHolder fills
 * them for one position. A time entry containing a colon is shown as a time row, and any other
 * entry is shown as a day heading. Each field is set inside its own try block, so a missing or
 * short list blanks only that field and the rest of the row still binds.
 */
package vcam.dk.vejrdmidanmark.List;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import vcam.dk.vejrdmidanmark.MainActivity;
import vcam.dk.vejrdmidanmark.R;

public class RecyclerViewAdapter_days_houre_vertikal extends RecyclerView.Adapter<RecyclerViewAdapter_days_houre_vertikal.MyView> {

    private List<String> time;
    private List<String> temp;
    private List<String> weatherIcon;
    private List<String> wind;
    private List<String> windDirection;
    private List<String> windBlow;
    private List<String> rainMM, rainMM_Max;

    /**
     * Caches the row's views so each bind reuses the lookups made here once; RecyclerView recycles
     * holders, so a bind must set every visibility it can change or a row keeps the state of an
     * earlier position.
     */
    public class MyView extends RecyclerView.ViewHolder {

        public TextView textView_time, textView_day, textView_temp, textView_wind, textView_rainMM, textView_rainMM_Max, textView_wind_blow;
        public ImageView imageView_weatherIcon, imageView_windDirection;
        public LinearLayout LayoutBlow, Layout_time, Layout_day;

        public MyView(View view) {
            super(view);

            Layout_day = view.findViewById(R.id.Layout_day);
            textView_day = view.findViewById(R.id.textview_day);

            Layout_time = view.findViewById(R.id.Layout_time);
            textView_time = view.findViewById(R.id.textview_time);

            imageView_weatherIcon = view.findViewById(R.id.imageView_weatherIcon);

            textView_temp = view.findViewById(R.id.textview_temp);

            textView_wind = view.findViewById(R.id.textview_wind);
            imageView_windDirection = view.findViewById(R.id.imageView_compass);
            LayoutBlow = view.findViewById(R.id.wind_blow);
            textView_wind_blow = view.findViewById(R.id.textview_wind_blow);

            textView_rainMM = view.findViewById(R.id.textview_rainMM);
            textView_rainMM_Max = view.findViewById(R.id.textview_rainMM_Max);

        }
    }

    public RecyclerViewAdapter_days_houre_vertikal(List<String> _time, List<String> _weatherIcon, List<String> _temp,
                                                   List<String> _wind, List<String> _windDirection, List<String> _windBlow,
                                                   List<String> _rainProcent, List<String> _rainMM, List<String> _rainMM_Max) {

        // Stores the list objects themselves, not copies, so changes the caller makes to them show
        // up on the next bind.
        time = _time;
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
                .inflate(R.layout.recyclerview_cardview_list_houre, parent, false);

        // The layout is inflated with attachToRoot false because RecyclerView attaches the row
        // itself.
        return new MyView(itemView);
    }

    @SuppressLint({"SetTextI18n"})
    @Override
    public void onBindViewHolder(final MyView holder, final int position) {

        //Tid eller dag
        try {
            // A value with a colon, such as "14:00", counts as an hour and anything else becomes
            // the day label; both layouts are set on each path so a recycled row never keeps the
            // other mode.
            if(time.get(position).contains(":")) {
                holder.Layout_time.setVisibility(View.VISIBLE);
                holder.Layout_day.setVisibility(View.GONE);
            }
            else {
                holder.Layout_time.setVisibility(View.GONE);
                holder.Layout_day.setVisibility(View.VISIBLE);
                holder.textView_day.setText(time.get(position));
            }
        } catch (Exception e) { }

        //Tid
        try { holder.textView_time.setText(time.get(position)); } catch (Exception e) { }

        //Vejr
        try {
            // Builds a resource URI from the icon code, so a code "abc" loads the drawable ic_abc
            // from the app's own package.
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

        //Vind blow
        try {
            // Hides the gust box for null, "0" or any value containing a minus sign; if the list
            // has no entry for this row, the catch makes the box INVISIBLE, which keeps its space,
            // unlike the GONE used here.
            if (windBlow.get(position) == null || windBlow.get(position).equals("0") || windBlow.get(position).contains("-")) {
                holder.LayoutBlow.setVisibility(View.GONE);
            }
            else {
                holder.LayoutBlow.setVisibility(View.VISIBLE);
                holder.textView_wind_blow.setText(windBlow.get(position));
            }
        } catch (Exception e) {
            holder.LayoutBlow.setVisibility(View.INVISIBLE);
        }

        //Vind
        try { MainActivity.animateCompass(holder.imageView_windDirection, windDirection.get(position), false); } catch (Exception e) { }
        try { holder.textView_wind.setText(wind.get(position)); } catch (Exception e) { }

        //Regn
        try {
            // Uses contains rather than equals, so "-99.0" and similar values leave the text empty too.
            if (rainMM.get(position) != null && !rainMM.get(position).contains("-99") && !rainMM.get(position).equals(""))
                holder.textView_rainMM.setText(rainMM.get(position) + " mm");
            else
                holder.textView_rainMM.setText("");
        } catch (Exception e) { }

        // The upper rain amount shows only when it is present, holds no "-99", is not empty or
        // "0.0", and the uncertainty preference is on; that preference reads as true when it was
        // never saved.
        try {
            if (rainMM_Max.get(position) != null && !rainMM_Max.get(position).contains("-99") && !rainMM_Max.get(position).equals("") && !rainMM_Max.get(position).equals("0.0")
                    && MainActivity.preferences.getBoolean("CheckBoxUncertaintyState", true)) {

                String rain = "" + rainMM_Max.get(position);
                int maxLength = rain.length();
                // Keeps at most the first three characters: "12.75" becomes "12.", "2.5" stays
                // "2.5", and "0.04" becomes "0.0", which the check below then hides.
                if (maxLength < 3) {
                    maxLength = rain.length();
                }
                else {
                    maxLength = 3;
                }

                rain = rain.substring(0, maxLength);

                if (rain.equals("0.0")) {
                    holder.textView_rainMM_Max.setText("");
                    holder.textView_rainMM_Max.setVisibility(View.GONE);
                }
                else {
                    holder.textView_rainMM_Max.setText("(" + rain + " mm)");
                    holder.textView_rainMM_Max.setVisibility(View.VISIBLE);
                }
            }
            else {
                holder.textView_rainMM_Max.setText("");
                holder.textView_rainMM_Max.setVisibility(View.GONE);
            }
        } catch (Exception e) { }
    }

    /**
     * The row count comes from time alone, so every other list must be at least as long; for a
     * shorter list, get throws, and the empty catch leaves that field as the recycled holder last
     * had it.
     */
    @Override
    public int getItemCount() {
        return time.size();
    }
}
