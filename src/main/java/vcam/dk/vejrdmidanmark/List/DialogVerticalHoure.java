/*
 * Shows a modal dialog that lists hourly forecast rows. ShowDialog inflates the dialog layout,
 * day_createRecycleView finds its RecyclerView and stores it in a static field, and
 * UpdateRecycleView_VerticalHoure builds the adapter from lists read from
 * MainActivity.weatherObject.weatherCondition and attaches it. Because the views live in static
 * fields, each new dialog overwrites the references kept for the previous one. Both helpers
 * swallow every exception, so a missing view gives a dialog without rows instead of a crash.
 */
package vcam.dk.vejrdmidanmark.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import vcam.dk.vejrdmidanmark.MainActivity;
import vcam.dk.vejrdmidanmark.R;

public class DialogVerticalHoure {
    /**
     * These are static, so they hold the views of the most recently built dialog and are shared by
     * all callers.
     */
    static LinearLayoutManager VerticalLayout_houre;
    //..-=..[ RecyclerView ]..=-..+
    static RecyclerView recyclerView_houre;
    static RecyclerView.LayoutManager RecyclerViewLayoutManager_houre;
    static RecyclerViewAdapter_days_houre_vertikal RecyclerViewVerticalAdapter_houre;


    public static void ShowDialog(Activity activity, Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialogTheme_houre_vertical);
        // Get the layout inflater
        LayoutInflater inflater = activity.getLayoutInflater();

        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.dialog_custom_vertical_houre, null);
        // This must run before the update call, which reads the recyclerView_houre set here.
        // Reversing the two would bind the adapter to the previous dialog's list or to null.
        day_createRecycleView(view,context);
        UpdateRecycleView_VerticalHoure(
                context,
                MainActivity.weatherObject.weatherCondition.get_houreTime_withDate(),
                MainActivity.weatherObject.weatherCondition.get_day_Time(),
                MainActivity.weatherObject.weatherCondition.get_houreWeatherIcon(),
                MainActivity.weatherObject.weatherCondition.get_houreTemp(),
                MainActivity.weatherObject.weatherCondition.get_houreWindSpeed(),
                MainActivity.weatherObject.weatherCondition.get_houreWindDirection(),
                MainActivity.weatherObject.weatherCondition.get_houreWindBlow(),
                MainActivity.weatherObject.weatherCondition.get_houreRainProbability(),
                MainActivity.weatherObject.weatherCondition.get_houreRainMM(),
                MainActivity.weatherObject.weatherCondition.get_houreRainMM_Max());
        // Set the layout for the dialog
        builder.setView(view)
                // Add action buttons
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling closes the dialog, and no result is passed back to the
                        // caller.
                        dialog.cancel();
                    }
                    });
        builder.create().show();
    }

    public static void day_createRecycleView(View view,Context context) {

        // If the id is not in the layout, findViewById returns null and the next call throws. The
        // catch then leaves recyclerView_houre null for the update step.
        try {
            //..-=..[findViewById]..=-..+
            recyclerView_houre = view.findViewById(R.id.recyclerview_vertical_houre);
            recyclerView_houre.setNestedScrollingEnabled(false);

            //..-=..[ RecyclerView ]..=-..+
            RecyclerViewLayoutManager_houre = new LinearLayoutManager(context);
            recyclerView_houre.setLayoutManager(RecyclerViewLayoutManager_houre);
        } catch (Exception e) {
        }
    }
    public static void UpdateRecycleView_VerticalHoure(Context context, ArrayList<String> time_hours, ArrayList<String> time_date, ArrayList<String> weatherIcon, ArrayList<String> temp, ArrayList<String> windSpeed, ArrayList<String> windDirection, ArrayList<String> windBlow, ArrayList<String> rainProbability, ArrayList<String> rainCurrent, ArrayList<String> rainMax) {


        // When recyclerView_houre is null this block throws NullPointerException, which is
        // swallowed, so the dialog opens with an empty list area.
        try {
            RecyclerViewVerticalAdapter_houre = new RecyclerViewAdapter_days_houre_vertikal(time_hours, weatherIcon, temp, windSpeed, windDirection, windBlow, rainProbability, rainCurrent, rainMax);
            VerticalLayout_houre = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            // Replaces the manager set in day_createRecycleView with one that is explicitly
            // vertical and not reversed.
            recyclerView_houre.setLayoutManager(VerticalLayout_houre);
            recyclerView_houre.setAdapter(RecyclerViewVerticalAdapter_houre);



        } catch (Exception e) {
        }
    }


}
