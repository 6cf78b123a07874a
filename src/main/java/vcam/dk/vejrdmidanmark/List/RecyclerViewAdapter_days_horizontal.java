/*
 * Horizontal variant of the daily adapter: it binds the same seven parallel lists into a
 * horizontal card layout and takes its row count from time. It differs in formatting. The first
 * card shows the localized Weather_Today string instead of its time, and later cards show only the
 * text before the first space of their time. The high temperature ends with "°/" so it reads
 * together with the low, and rain is cut to at most three characters with no unit. Each field
 * still fails on its own inside a try block.
 */
package vcam.dk.vejrdmidanmark.List;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import vcam.dk.vejrdmidanmark.MainActivity;
import vcam.dk.vejrdmidanmark.R;

//..-=..[ Adapter ]..=-..+
public class RecyclerViewAdapter_days_horizontal extends RecyclerView.Adapter<RecyclerViewAdapter_days_horizontal.MyView> {

    /**
     * The caller's lists are stored as given, and time decides how many cards exist.
     */
    private List<String> time;
    private List<String> weatherIcon;
    private List<String> tempHigh;
    private List<String> tempLow;
    private List<String> wind;
    private List<String> windDirection;
    private List<String> rainMM;

    //Constructor for recyclerView_days
    public RecyclerViewAdapter_days_horizontal(List<String> time, List<String> weatherIcon, List<String> tempHigh, List<String> tempLow, List<String> wind,List<String> windDirection,List<String> rainMM ) {
        this.time = time;
        this.weatherIcon = weatherIcon;
        this.tempHigh = tempHigh;
        this.tempLow = tempLow;
        this.wind = wind;
        this.windDirection = windDirection;
        this.rainMM = rainMM;
    }

    //On create view holder
    @NonNull
    @Override
    public MyView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflate the card layout using LayoutInflater
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_cardview_days_horizontal, parent, false);
        // return itemView
        return new MyView(itemView);
    }

    //On bind view holder
    @Override
    public void onBindViewHolder(@NonNull MyView holder, int position) {

        // ##.##.## | Time ##.##.## //
        if (position == 0) { try {
            // Position 0 is labelled from resources. If MainActivity.mContext is null or the
            // lookup fails, the raw time value is shown instead.
            holder.textView_time.setText(MainActivity.mContext.getResources().getString(R.string.Weather_Today)); }
            catch (Exception e) {
                try {
                    holder.textView_time.setText(time.get(position)); }
                catch (Exception ee){}
            }
        }
        else { try { String testTime = time.get(position); int index = testTime.indexOf(' '); //Find first space in string
                // Keeps the text before the first space, so "abc def" becomes "abc". With no
                // space, indexOf returns -1, substring throws, and the catch shows the full value.
                holder.textView_time.setText(testTime.substring(0, index)); }
            catch (Exception e) {
                try {
                    holder.textView_time.setText(time.get(position)); }
                catch (Exception ee){}
            }
        }

        // ##.##.## | weatherIcon | ##.##.## //
        try {holder.imageView_weatherIcon.setImageURI(Uri.parse("android.resource://vcam.dk.vejrdmidanmark/drawable/" +"ic_" + weatherIcon.get(position)));}
        catch (Exception e) {}

        // ##.##.## | tempHigh | ##.##.## //
        try {holder.textView_tempHigh.setText(tempHigh.get(position) + "°/");}
        catch (Exception e) {}

        // ##.##.## | tempLow | ##.##.## //
        try {holder.textView_tempLow.setText(tempLow.get(position) + "°");}
        catch (Exception e) {}

        // ##.##.## | wind | ##.##.## //
        try {holder.textView_wind.setText(wind.get(position));}
        catch (Exception e) {}

        // ##.##.## | windDirection | ##.##.## //
        try {MainActivity.animateCompass(holder.imageView_windDirection,windDirection.get(position), false);}
        catch (Exception e) {}

        // ##.##.## | rainMM | ##.##.## //
        try {
            // String concatenation turns a null entry into the text "null" instead of throwing.
            String testRain = "" + rainMM.get(position);
            // Keeps the first three characters: "1,25" becomes "1,2", and "12,4" becomes "12,",
            // which the next step trims to "12".
            try { testRain = testRain.substring(0, 3);
                if (testRain.endsWith(",")) {
                    // Drops the comma left at the end when the cut falls right after it, so "12,"
                    // is shown as "12".
                    testRain = testRain.replace(",", "");
                }
          }  catch (Exception e) {
                // A value shorter than three characters, such as "0", makes substring throw. It is
                // shown unchanged here and set again by the line after the catch.
                holder.textView_rainMM.setText(testRain);
            }
            holder.textView_rainMM.setText(testRain);
        }
        catch (Exception e) {}
    }

    //get item count
    @Override
    public int getItemCount() {
        // Give size of time
        return time.size();
    }

    //Inner class for view holder
    public class MyView extends RecyclerView.ViewHolder {

        /**
         * Uses the same view ids as the vertical day card, looked up once per inflated card. An id
         * missing from the horizontal layout leaves a null field, and binding that field then
         * fails silently.
         */
        public TextView textView_time;
        public ImageView imageView_weatherIcon;
        public TextView textView_tempHigh;
        public TextView textView_tempLow;
        public TextView textView_wind;
        public ImageView imageView_windDirection;
        public TextView textView_rainMM;

        public MyView(@NonNull View itemView) {
            super(itemView);

            //Init views
            textView_time = itemView.findViewById(R.id.textview_time);
            imageView_weatherIcon = itemView.findViewById(R.id.imageView_weatherIcon);
            textView_tempHigh = itemView.findViewById(R.id.textview_temp_max);
            textView_tempLow = itemView.findViewById(R.id.textview_temp_min);
            textView_wind = itemView.findViewById(R.id.textview_wind);
            imageView_windDirection = itemView.findViewById(R.id.imageView_compass);
            textView_rainMM = itemView.findViewById(R.id.textview_rainMM);

        }
    }

}
