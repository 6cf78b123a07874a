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
public class RecyclerViewAdapter_days extends RecyclerView.Adapter<RecyclerViewAdapter_days.MyView> {

    /**
     * The adapter keeps the caller's list references without copying, so later changes to those
     * lists appear when rows are bound again.
     */
    private List<String> time;
    private List<String> weatherIcon;
    private List<String> tempHigh;
    private List<String> tempLow;
    private List<String> wind;
    private List<String> windDirection;
    private List<String> rainMM;

    //Constructor for recyclerView_days
    public RecyclerViewAdapter_days(List<String> time, List<String> weatherIcon, List<String> tempHigh, List<String> tempLow, List<String> wind,List<String> windDirection,List<String> rainMM ) {
        // A null time list makes getItemCount throw. A null list for any other field only blanks
        // that field, since each bind step is wrapped in try.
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
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_cardview_days, parent, false);
        // return itemView
        return new MyView(itemView);
    }

    //On bind view holder
    @Override
    public void onBindViewHolder(@NonNull MyView holder, int position) {

        //time
        try {holder.textView_time.setText(time.get(position));}
        catch (Exception e) {}
        //weatherIcon
        try {holder.imageView_weatherIcon.setImageURI(Uri.parse("android.resource://vcam.dk.vejrdmidanmark/drawable/" +"ic_" + weatherIcon.get(position)));}
        catch (Exception e) {}
        //tempHigh
        try {holder.textView_tempHigh.setText(tempHigh.get(position) + "°");}
        catch (Exception e) {}
        //tempLow
        try {holder.textView_tempLow.setText(tempLow.get(position) + "°");}
        catch (Exception e) {}
        //wind
        try {holder.textView_wind.setText(wind.get(position));}
        catch (Exception e) {}
        //windDirection
        try {MainActivity.animateCompass(holder.imageView_windDirection,windDirection.get(position), false);}
        catch (Exception e) {}
        //rainMM
        try {holder.textView_rainMM.setText(rainMM.get(position)+  " mm");}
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
         * These are filled once per inflated card and reused as RecyclerView recycles rows. A view
         * id absent from the layout leaves its field null, and binding that field then fails
         * silently.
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
            // The compass image is not given text but is passed to MainActivity.animateCompass
            // during binding.
            imageView_windDirection = itemView.findViewById(R.id.imageView_compass);
            textView_rainMM = itemView.findViewById(R.id.textview_rainMM);

        }
    }

}
