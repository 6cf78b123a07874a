/*
 * Turns hourly forecast rows, given as parallel string lists of time, icon, temperature, wind,
 * direction, gust and rain, into MPAndroidChart data for a temperature chart with weather icons, a
 * rain bar chart, a wind chart with direction arrows and a tide chart. UpdateChartData must run
 * first: it stores the lists in static fields, computes icon heights, lets Houre turn the rows
 * into x columns and then places a vertical marker at each day-name row. The generate methods only
 * read the static lists that pass leaves behind, and several of them append a padding entry on
 * every call, so their results depend on how often they run. All state is static and shared, so a
 * second UpdateChartData call replaces what the first one built.
 */
package vcam.dk.vejrdmidanmark.ChartInit;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vcam.dk.vejrdmidanmark.Default;
import vcam.dk.vejrdmidanmark.MainActivity;
import vcam.dk.vejrdmidanmark.R;

public class DrawChart{

    //To combine Graph Graph Rain + Graph Temperatur + Graph Wind + Graph WindBlow
    static int TopPlacmentIcon=0;
    /**
     * Y height of the wind-direction arrows and the top of the wind day markers: the larger of the
     * highest wind and the highest gust, plus 5.
     */
    static int TopPlacmentIcon_Wind=0;


    /**
     * Top of each rain day marker, recomputed at every day-name row from Higestday_RainMM_t: 5
     * when the highest column is below 5, otherwise that column plus 5.
     */
    static double dHigestRainNumber=0;
    /**
     * Forecast lists of the latest UpdateChartData call, where index i of each list describes the
     * same row; ptempCountTo holds only the first ScaleIndex temperatures and sizes the
     * temperature axis.
     */
    static List<String> ptime,pweatherIcon,ptemp,pwind,pwindDirection,pwindBlow,prainMM,prainMM_Max,ptempCountTo=null;

    /**
     * Weather-icon entries are staged here one at a time and then moved, each as its own list,
     * into pArrayLiistWeatherIcon.
     */
    static ArrayList<Entry> entriesDataIcon = new ArrayList<>();
    /**
     * Points of the temperature segment still open; after UpdateChartData it is also the last
     * element of SetLineTemperatur.
     */
    static ArrayList<Entry> entriesDataTemp = new ArrayList<>();
    /**
     * One colour per temperature segment, in the same order as SetLineTemperatur: red for zero and
     * above, Temp_Minus below zero.
     */
    static ArrayList<Integer> colors = new ArrayList<>();

    /**
     * One bar per column at x equal to the column index, stacked as measured and extra possible
     * rain when the uncertainty preference is on.
     */
    static ArrayList<BarEntry> entriesDataRain=new ArrayList<>();

    static ArrayList<Entry> entriesDataWind = new ArrayList<>();
    static ArrayList<Entry> entriesDataWindBlow=new ArrayList<>();
    static ArrayList<Entry> entriesDataWindIcon=new ArrayList<>();
    /**
     * Two-point buffers for one vertical day marker; they are copied into SetLineNewDay or
     * SetLineWindNewDay and cleared right after.
     */
    static ArrayList<Entry> entriesDataNewDay=new ArrayList<>();
    static ArrayList<Entry> entriesDataWindNewDay=new ArrayList<>();

    /**
     * Values of the rows in the column being built; Houre empties them after each column and after
     * a row that fails to parse, so with ScaleTime 1 each holds one row.
     */
    static ArrayList<Integer> day_Temp_t=new ArrayList<>();
    static ArrayList<String> day_WeatherIcon_t=new ArrayList<>();
    static ArrayList<Double> day_RainMM_t=new ArrayList<>();
    static ArrayList<Double> day_RainMM_t_Max=new ArrayList<>();
    /**
     * Rain height recorded per column; its maximum sets the ceiling of both the rain bars and the
     * rain day markers.
     */
    static ArrayList<Double> Higestday_RainMM_t=new ArrayList<>();
    static ArrayList<Integer> day_Wind_t=new ArrayList<>();
    static ArrayList<Integer> day_WindBlow_t=new ArrayList<>();
    static ArrayList<String> day_WindAngle_t=new ArrayList<>();



    static ArrayList<Entry> entriesDataTideVand = new ArrayList<>();
    static ArrayList<Entry> entriesDataTideVand_zero=new ArrayList<>();
    static ArrayList<Entry> entriesDataTideVand_NewDay=new ArrayList<>();

    /**
     * Y of the padding point at x = -1 in the icon scatter data: lowest temperature minus 5, so
     * the right axis reaches below the curve.
     */
    static int LowPlacmenttemp=0;
    static int LowPlacmenttemp_Wind=0;

    /**
     * Rows per x column and columns per icon; UpdateChartData sets them to 1 and 2, so every row
     * becomes a column and every second parsed column gets an icon and an arrow.
     */
    static int ScaleTime=2;
    static int ScaleIcon=2;

    /**
     * Temperature line split where the sign changes, so each piece can take its own colour.
     */
    public static ArrayList<ArrayList<Entry>> SetLineTemperatur =new ArrayList<>();
    /**
     * Vertical day markers, one two-point list per day-name row, for the rain and wind charts.
     */
    public static ArrayList<ArrayList<Entry>> SetLineNewDay=new ArrayList<>();
    public static ArrayList<ArrayList<Entry>> SetLineWindNewDay=new ArrayList<>();
    public static ArrayList<ArrayList<Entry>> SetLineTideVand_NewDay=new ArrayList<>();
    /**
     * One single-entry list per weather icon, so each icon becomes its own scatter data set.
     */
    public static ArrayList<ArrayList<Entry>> pArrayLiistWeatherIcon=new ArrayList<>();
    /**
     * Axis labels indexed by column and sized by Houre: YxiasTime carries hour labels,
     * YxiasTimeTop also carries shortened day names.
     */
    public static String[] YxiasTimeTop;
    public static String[] YxiasTime;
    public static String[] YxiasTimeTideVand,YxiasFullTimeTideVand;

    /**
     * Returns "Error" when temp has fewer than ScaleIndex entries; by then the list fields already
     * point at the new lists while the entry lists still hold the previous result. Otherwise it
     * rebuilds every column and marker and returns "OK".
     */
    public static String UpdateChartData(int ScaleIndex,Context mContext
            ,List<String> time,List<String> weatherIcon,List<String> temp,List<String> wind,
            List<String> winddirection,List<String> windBlow,List<String> rainProbability,List<String> rainMM,List<String> rainMM_Max){

        ptime=time;
        ptemp=temp;
        pweatherIcon=weatherIcon;
        prainMM=rainMM;
        prainMM_Max=rainMM_Max;

        pwind=wind;
        pwindDirection=winddirection;
        pwindBlow=windBlow;

        ptempCountTo=new ArrayList<>();
        for (int F=0; F<ScaleIndex; F++) {
            try {ptempCountTo.add(ptemp.get(F));}
            catch (Exception ee){
                return "Error";
            }
        }

        //Find the biggest number on Y-Axias and plus 8, so can have Icon icon
        TopPlacmentIcon =Default.FindBiggestNumberString(ptempCountTo)+8;
        //Find the loesr number on Y-Axias and minus 5, so can have Icon icon
        LowPlacmenttemp=Default.FindLowestNumberString(ptempCountTo)-5;

        // Reset so that Houre appends to empty lists.
        entriesDataIcon = new ArrayList<>();
        entriesDataTemp = new ArrayList<>();
        colors = new ArrayList<>();
        entriesDataRain=new ArrayList<>();
        Higestday_RainMM_t=new ArrayList<>();
        entriesDataWind = new ArrayList<>();
        entriesDataWindBlow=new ArrayList<>();
        entriesDataWindIcon=new ArrayList<>();

        // Example: gusts peak at 14 and wind at 9, so arrows sit at 19; if wind peaked at 16
        // instead, they sit at 21.
        int BiggestWindBlow=Default.FindBiggestNumberString(pwindBlow);
        int BiggestWind=Default.FindBiggestNumberString(pwind);

        //Find the biggest number on Y-Axias and plus 5, so can have Icon icon
        TopPlacmentIcon_Wind=BiggestWindBlow+5;
        if(BiggestWind>BiggestWindBlow){//hvis wind is bigger, so tage the biggest number of wind, so can also show the icon
            TopPlacmentIcon_Wind=BiggestWind+5;
        }


        //clear for next
        SetLineNewDay=new ArrayList<>();
        SetLineWindNewDay=new ArrayList<>();
        SetLineTemperatur =new ArrayList<>();
        pArrayLiistWeatherIcon=new ArrayList<>();

        // Rows drawn: ScaleIndex, or fewer when the icon list is shorter. Example: ScaleIndex 72
        // with 60 icons gives 60.
        int SetRangeTime=ScaleIndex;
        if (weatherIcon.size()<ScaleIndex){
            SetRangeTime=weatherIcon.size();
        }


        // Both branches set the same scales and differ only in icon size, 17.14 up to 48 rows and
        // 45.14 above, since exactly 48 takes the first branch. Houre must run before the marker
        // loop below, which reads the rain heights it records.
        if(SetRangeTime<=48) {

            ScaleTime=1;
            ScaleIcon=2;
            Houre(mContext, SetRangeTime,17.14f,13.33f);

        }else if(SetRangeTime>=48) {

            ScaleTime=1;
            ScaleIcon=2;
            Houre(mContext, SetRangeTime,45.14f,13.33f);
        }

        //Tæl newDay
        int Tc=0;
        // indexDay rises once per hour row, matching Houre's column index. Example: rows 10:00,
        // 11:00, Tuesday, 00:00, 01:00 give a marker at x = 2, the column Houre builds from the
        // 00:00 row. Rows with neither mark do not advance it.
        int indexDay=0;
        for (int F=0; F<SetRangeTime; F++) {
            if (ptime.get(F).contains(":")) {
                Tc=Tc+1;

                if (Tc==ScaleTime) {

                    indexDay=indexDay+1;
                    Tc=0;
                }


            }else if (ptime.get(F).contains("da")) {
                // A day name in the first two rows gets no marker.
                if(F<=1){
                    continue;//skip hvis den første værdi er dag (at det kan hænde)
                }

                // Example: a highest column of 3.2 gives a marker 5 high, 7.6 gives 12.6, cut to
                // 12 by the int cast below; generateBarDataRain uses the same rule, so markers
                // reach the bar ceiling.
                dHigestRainNumber=5;//default number
                try {dHigestRainNumber = Collections.max(Higestday_RainMM_t);} catch (Exception ignored){}

                if(dHigestRainNumber<5){
                    dHigestRainNumber=5;
                }else {
                    dHigestRainNumber = dHigestRainNumber + 5;
                }//5 for margin top

                // Each marker is a vertical line from the ceiling down to 0 at x = indexDay; the
                // buffer is copied before it is cleared, so the stored list keeps its points.
                entriesDataNewDay.add(new Entry(indexDay,(int) dHigestRainNumber));
                entriesDataNewDay.add(new Entry(indexDay,0));
                SetLineNewDay.add(new ArrayList<>(entriesDataNewDay));
                entriesDataNewDay.clear();//Clear for next

                // The wind marker spans the same x from the arrow height down to 0.
                entriesDataWindNewDay.add(new Entry(indexDay,TopPlacmentIcon_Wind));
                entriesDataWindNewDay.add(new Entry(indexDay, 0));
                SetLineWindNewDay.add(new ArrayList<>(entriesDataWindNewDay));
                entriesDataWindNewDay.clear();//Clear for next


            }
        }

        // Closes the last temperature segment with the live list itself, so after this
        // SetLineTemperatur and colors have the same size and generateLineDataTemp draws this same
        // segment.
        SetLineTemperatur.add(entriesDataTemp);
        return "OK";
    }

    //Icon
    public static ScatterData generateScatterDataIcon(int SetLine){
        //Icon
        ScatterData ld = new ScatterData();

        // Called with 0, it appends one more list holding a padding point at x = -1, y =
        // LowPlacmenttemp, which pulls the right axis below the curve. The list goes to the end,
        // so index 0 still returns the first icon, and each such call adds another padding list.
        if(SetLine==0) {//Set on the first index, for Icon
            entriesDataIcon.add( new Entry(-1,LowPlacmenttemp));
            pArrayLiistWeatherIcon.add(new ArrayList<>(entriesDataIcon));
            entriesDataIcon.clear();//Clear for next
        }


        // SetLine must be below the list size; each data set holds one icon entry.
        ScatterDataSet set = new ScatterDataSet(pArrayLiistWeatherIcon.get(SetLine), "Scatter DataSet"+SetLine);
        set.setDrawValues(false);
        set.setDrawIcons(true);
        // A 1f shape leaves mainly the drawable icon visible.
        set.setScatterShapeSize(1f);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawVerticalHighlightIndicator(false);

            ld.addDataSet(set);
            set.setAxisDependency(YAxis.AxisDependency.RIGHT);
            return ld;
        }

    public static LineData generateLineDataWeatherIcon(){
        //To set a line, that have Icon on him
        entriesDataIcon.add(new Entry(-1,0));//LowPlacments=0.0f, so is everytime on
        // Each call appends a point at x = -1, y = 0, so the right axis includes zero; Houre
        // clears entriesDataIcon after each icon, so this point is normally its only one.
        LineData ld = new LineData();
        LineDataSet set = new LineDataSet(entriesDataIcon, "LineIcon");
        set.setDrawCircles(true);
        set.setDrawValues(false);
        set.setDrawIcons(true);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawVerticalHighlightIndicator(false);
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        ld.addDataSet(set);
        return ld;
    }


    //Temperatur
    public static LineData generateLineDataTemp() {

        // Draws entriesDataTemp, which after UpdateChartData is only the last sign segment rather
        // than the whole curve, on the left axis.
        LineData ld = new LineData();
        LineDataSet set = new LineDataSet(entriesDataTemp, "Line");
        set.setColors(ColorTemplate.COLORFUL_COLORS);//Default Colors
        set.setLineWidth(2.5f);
        set.setDrawCircles(false);//Circles
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawValues(false);
        set.setDrawIcons(true);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        ld.addDataSet(set);
        return ld;
        }
    //Temperatur
    public static LineData generateLineDataTempColor(int SetLine) {
        LineData ld = new LineData();

        // Segment SetLine with the colour at the same index; valid from 0 to
        // SetLineTemperatur.size() - 1. Neighbouring segments share their boundary point, so the
        // coloured pieces join.
        LineDataSet set = new LineDataSet(SetLineTemperatur.get(SetLine), "Line"+SetLine);
        set.setColors(new int[]{colors.get(SetLine)});
        set.setLineWidth(2.5f);
        set.setDrawCircles(false);//Circles
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawValues(false);
        set.setDrawIcons(true);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawVerticalHighlightIndicator(false);
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);

        ld.addDataSet(set);
        return ld;
    }


    //Rain
    public static BarData generateBarDataRain(Context mContext) {
        BarData bd=null;
        double Bar_height=5;
        // Ceiling: highest recorded column height, raised to 5 when below it and otherwise plus 5.
        // Example: 2.4 gives 5, 9 gives 14.
        try {Bar_height = Collections.max(Higestday_RainMM_t); }catch (Exception ignored){}

        if(Bar_height<5){//bars for settings to il large
            Bar_height=5;
        }else {//Bar_height
            Bar_height=Bar_height+5;
        }

        // A padding bar at x = -1 reaches the ceiling so the left axis spans it; with the
        // uncertainty preference on it is stacked with a zero part, giving it the shape of the
        // column bars. Each call appends another.
        if(MainActivity.preferences.getBoolean("CheckBoxUncertaintyState",true)) {
            entriesDataRain.add(new BarEntry(-1, new float[]{(float) Bar_height, 0}));
        }else {
            entriesDataRain.add(new BarEntry(-1, (float) Bar_height));
        }



        BarDataSet set1 = new BarDataSet(entriesDataRain, "Bar");
        if(MainActivity.preferences.getBoolean("CheckBoxUncertaintyState",true)) {
            // One colour per stack part: measured rain first, then the extra possible rain.
            set1.setColors(mContext.getResources().getColor(R.color.Rain),mContext.getResources().getColor(R.color.Rain_maby));
        }else {
            set1.setColors(mContext.getResources().getColor(R.color.Rain));
        }
        set1.setDrawValues(false);
        set1.setValueTextSize(10f);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        bd = new BarData(set1);
        // A width of 1 matches the x step of one per column, so neighbouring bars touch.
        bd.setBarWidth(1f);
        return bd;
    }



    //Wind icon
    public static ScatterData generateScatterDataIcon_Wind (){
        //Icon
        ScatterData ld = new ScatterData();
        ScatterDataSet set = new ScatterDataSet(entriesDataWindIcon, "Scatter DataSet");
        // A tiny shape leaves mainly the rotated arrow drawables visible.
        set.setScatterShapeSize(0.1f);
        set.setDrawValues(false);
        set.setDrawIcons(true);
        set.setValueTextSize(10f);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawVerticalHighlightIndicator(false);
        ld.addDataSet(set);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        return ld;
    }

    //wind speed
    public static LineData generateLineData_Wind() {
        LineData ld = new LineData();
        LineDataSet set = new LineDataSet(entriesDataWind, "Line");
        set.setColor(Color.rgb(0, 79, 255));//BLUE
        set.setLineWidth(2.5f);
        set.setDrawCircles(false);//Circles
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawValues(false);
        set.setDrawIcons(true);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawVerticalHighlightIndicator(false);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        ld.addDataSet(set);
        return ld;
    }
    //Wind blow speed, to show if it bigger that wind speed
    public static LineData generateLineData_WindBlow() {
        LineData ld = new LineData();
        // Shares the left axis with wind speed, so the red gust line rises above the blue line
        // where gusts are stronger.
        LineDataSet set = new LineDataSet(entriesDataWindBlow, "Line");
        set.setColor(Color.RED);
        set.setLineWidth(1.5f);
        set.setCircleColor(Color.RED);
        set.setDrawCircles(false);//Circles
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawValues(false);

        set.setDrawIcons(true);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawVerticalHighlightIndicator(false);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        ld.addDataSet(set);
        return ld;
    }


    //New day
    public static LineData generateLineData_NewDay(int SetLine) {
        LineData ld = new LineData();
        // SetLine indexes SetLineNewDay, which has one list per day-name row that UpdateChartData
        // marked.
        LineDataSet set = new LineDataSet(SetLineNewDay.get(SetLine), "LineNewDay"+SetLine);
        set.setColor(Color.rgb(169, 169, 169));
        set.setLineWidth(1f);
        set.setDrawCircles(false);//Circles
        set.setFillColor(Color.rgb(0, 0, 0));//0, 0, 0
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawValues(false);
        set.setDrawIcons(true);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawVerticalHighlightIndicator(false);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        ld.addDataSet(set);
        return ld;
    }
    //New day Wind
    public static LineData generateLineDataWind_NewDay(int SetLine) {
        LineData ld = new LineData();
        // Same as the rain marker, but taken from SetLineWindNewDay with the wind ceiling as its
        // top.
        LineDataSet set = new LineDataSet(SetLineWindNewDay.get(SetLine), "LineNewDay"+SetLine);
        set.setColor(Color.rgb(169, 169, 169));
        set.setLineWidth(1f);
        set.setDrawCircles(false);//Circles
        set.setFillColor(Color.rgb(0, 0, 0));//0, 0, 0
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawValues(false);
        set.setDrawIcons(true);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawVerticalHighlightIndicator(false);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        ld.addDataSet(set);
        return ld;
    }

    //Tide vand
    public static LineData generateLineDataTideVand() {
        // Rebuilt on every call from the tide values held by MainActivity; x is the value's index,
        // so a value that does not parse as an integer leaves a gap instead of shifting later
        // points.
        entriesDataTideVand.clear();

        //Copy from MainActivity
        int LenghtSize=MainActivity.tidevandObject.tidevandCondition.get_Tidevand_Value().size();
        for (int Y=0; Y<LenghtSize; Y++){
            try {
                entriesDataTideVand.add(new Entry( Y,
                        Integer.parseInt(String.valueOf(MainActivity.tidevandObject.tidevandCondition.get_Tidevand_Value().get(Y)))));
            }catch (Exception ignored){}
        }


        // create a dataset and give it a type
        LineData ld = new LineData();
        LineDataSet set = new LineDataSet(entriesDataTideVand, "LineTideVand");
        set.setColors(ColorTemplate.COLORFUL_COLORS);//Default Colors
        set.setLineWidth(2.5f);
        set.setDrawCircles(false);//Circles

        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawValues(false);
        set.setDrawIcons(true);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        ld.addDataSet(set);
        return ld;
    }
//Tide vand Zero

    public static LineData generateLineDataTideVand_Zero() {
        // A flat line at 0 with one point per tide value, marking the zero level.
        entriesDataTideVand_zero.clear();

        //Copy from MainActivity
        int LenghtSize=MainActivity.tidevandObject.tidevandCondition.get_Tidevand_Value().size();
        for (int Y=0; Y<LenghtSize; Y++){
            try {
                entriesDataTideVand_zero.add(new Entry( Y, 0f));
            }catch (Exception ignored){}
        }

        // create a dataset and give it a type
        LineData ld = new LineData();
        LineDataSet set = new LineDataSet(entriesDataTideVand_zero, "LineTideVand_Zero");
        set.setColor(Color.rgb(0, 0, 0));
        set.setLineWidth(1f);
        set.setDrawCircles(false);//Circles
        set.setFillColor(Color.rgb(0, 0, 0));//0, 0, 0
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawValues(false);
        set.setDrawIcons(true);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        ld.addDataSet(set);
        return ld;
    }

    //New day
    public static LineData generateLineDataTideVand_NewDay(int SetLine) {
        LineData ld = new LineData();
        // Reads segment SetLine of SetLineTideVand_NewDay and, unlike the other tide lines, plots
        // it on the right axis.
        LineDataSet set = new LineDataSet(SetLineTideVand_NewDay.get(SetLine), "LineNewDay"+SetLine);
        set.setColor(Color.rgb(0, 0, 0));
        set.setLineWidth(1f);
        set.setDrawCircles(false);//Circles
        set.setFillColor(Color.rgb(0, 0, 0));//0, 0, 0
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawValues(false);
        set.setDrawIcons(true);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawVerticalHighlightIndicator(false);
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);

        ld.addDataSet(set);
        return ld;
    }


    /**
     * Builds one x column per ScaleTime rows, writing axis labels, the column's temperature, rain,
     * wind and gust entries and, every ScaleIcon parsed columns, a weather icon and a wind arrow.
     * TC counts rows in the current column, TC_Indexs is the column's x, and TC_Icon and
     * TC_WindIcon count columns since the last icon.
     */
    public static void Houre(Context mContext, int SetRangeTime,float SizeIcon,float WindSize){

        // With ScaleTime 1 there is one label slot per row; a day-name row consumes the following
        // row, so fewer columns than slots may be filled.
        int EndHoure=SetRangeTime/ScaleTime;
        YxiasTimeTop=new String[EndHoure];
        YxiasTime=new String[EndHoure];

        int TC=0;
        int TC_Icon=0;
        int TC_WindIcon=0;
        int TC_Indexs=0;
        int IconSize=Default.getDensityScale(mContext,SizeIcon);
        int IconWindSize=Default.getDensityScale(mContext,WindSize);



        int TempMin=99;//99 = no temperature yet
        // True while the open temperature segment is zero or above.
        boolean NegateCheck=true;

        for (int Y=0; Y<SetRangeTime; Y++) {//SetRangeTime

                TC = TC+1;
                if(TC==ScaleTime) {

                    // Hour rows label both axes without ":00", so "14:00" becomes "14".
                    if(ptime.get(Y).contains(":")){//Choose types on the x-axis

                        YxiasTime[TC_Indexs] = ptime.get(Y).replace(":00", "");
                        YxiasTimeTop[TC_Indexs] = ptime.get(Y).replace(":00", "");


                    }else if(ptime.get(Y).contains("da")){//Choose types on the x-axis

                        // Day rows put a short name on the top axis only: "Wednesday" becomes
                        // "Wed", "Monday" becomes "Mon" and "Tirsdag" becomes "Tir"; the lower
                        // label of this column stays unset.
                        YxiasTimeTop[TC_Indexs] = ptime.get(Y).replace("Saturday", "Sat").replace("Tuesday", "Tue").replace("Wednesday", "Wed")
                                .replace("Thursday", "Thu").replace("day", "").replace("Tirsdag", "Tir").replace("Onsdag", "Ons").replace("Torsdag", "Tor")
                                .replace("dag", "");

                        // Moves to the next row, so this column takes its values from the row
                        // after the day name; the loop's own step then goes past that row, so it
                        // is not read again.
                        Y=Y+1;
                    }else{


                        // Rows with neither mark take the label two rows back, or "00" within the
                        // first two rows.
                        if(Y>=2) {//instead for the if statement
                            YxiasTime[TC_Indexs] = ptime.get(Y - 2).replace(":00", "");
                        }else{
                            YxiasTime[TC_Indexs] = "00";
                        }
                    }

                    try {

                        // Parses this row into the column buffers; a failure in any field jumps to
                        // the catch, which also drops the fields of this row already added.
                        day_Temp_t.add(Integer.parseInt(ptemp.get(Y)));
                        day_WeatherIcon_t.add(pweatherIcon.get(Y));
                        day_RainMM_t.add(Double.parseDouble(prainMM.get(Y)));
                        day_RainMM_t_Max.add(Double.parseDouble(prainMM_Max.get(Y)));
                        day_Wind_t.add(Integer.parseInt(pwind.get(Y)));
                        day_WindBlow_t.add(Integer.parseInt(pwindBlow.get(Y)));
                        day_WindAngle_t.add(pwindDirection.get(Y));

                        TC_Icon=TC_Icon+1;
                    }catch (Exception ignored){
                        // A row that does not parse stays an empty column, so the later rows keep
                        // their x positions.
                        clearColumnBuffers();
                        // The failed column keeps its x slot, and TC_Icon is not advanced for it.
                        TC=0;
                        TC_Indexs=TC_Indexs+1;
                        continue;
                    }

                    // Every ScaleIcon parsed columns, here every second one, gets an icon at y =
                    // TopPlacmentIcon.
                    if(TC_Icon==ScaleIcon){

                        try {

                            //Icon
                            String fileName = "ic_" + Default.findPopularString(day_WeatherIcon_t);// Like ic_2.png en sti
                            // The most frequent icon code in the buffer names the drawable, found
                            // by name at run time; if building the entry throws, no icon is added
                            // for this column but the counter still resets.
                            int resd_icon=mContext.getResources().getIdentifier(fileName,"drawable",mContext.getPackageName());//find R.drawable.??
                            //get path to ic_2.png
                            entriesDataIcon.add(new Entry( TC_Indexs, TopPlacmentIcon, Default.resizeImage(mContext,resd_icon
                                    ,IconSize,IconSize,0f)));

                            pArrayLiistWeatherIcon.add(new ArrayList<>(entriesDataIcon));
                            entriesDataIcon.clear();//Clear for next

                        }catch (Exception ignored){}
                        TC_Icon=0;
                    }


                    //Line temp
                    try {
                        // Column temperature is the buffer maximum.
                        int TempMax= Collections.max(day_Temp_t);
                        entriesDataTemp.add(new Entry(TC_Indexs,TempMax));

                        // A sign change closes the open segment, this point included, and opens a
                        // new one starting at the same point with its own colour. Example: 2, 1,
                        // -1 closes [2, 1, -1] in red and opens [-1] in Temp_Minus.
                        if(TempMin!=99) {
                            if (TempMax >= 0 && NegateCheck == false) {//Positive

                                NegateCheck = true;
                                SetLineTemperatur.add(new ArrayList<>(entriesDataTemp));
                                entriesDataTemp.clear();//Clear for next
                                entriesDataTemp.add(new Entry(TC_Indexs, TempMax));

                                colors.add(Color.rgb(193, 37, 82));//RED

                            } else if (TempMax < 0 && NegateCheck == true) {//Negate

                                NegateCheck = false;
                                SetLineTemperatur.add(new ArrayList<>(entriesDataTemp));
                                entriesDataTemp.clear();//Clear for next
                                entriesDataTemp.add(new Entry(TC_Indexs, TempMax));
                                colors.add(mContext.getResources().getColor(R.color.Temp_Minus));


                            }

                        }else{//First Start up

                            // The first column only picks the colour of the first segment.
                            if (TempMax < 0) {
                                NegateCheck = false;
                                colors.add(mContext.getResources().getColor(R.color.Temp_Minus));
                            } else {//Positive
                                NegateCheck = true;
                                colors.add(Color.rgb(193, 37, 82));//RED
                            }
                        }
                        TempMin=TempMax;//So can check if negate
                    }catch (Exception ignored){}

                    //Line Rain
                    try {
                        // Example: rain 1.2 and max 3.0 give stack parts 1.2 and 1.8 and a height
                        // of 3.0; rain 2.0 with max 1.5 gives parts 2.0 and 0.
                        double day_Rain_Alle=Default.SumAlleDouble(day_RainMM_t);
                        double day_Rain_Alle_Max=Default.SumAlleDouble(day_RainMM_t_Max);
                        float Rain=(float) day_Rain_Alle;
                        float Rain_Max=(float) day_Rain_Alle_Max;
                        //If Rain>Rain_Max so RainNuber=0 else RainNuber=Rain_Max-Rain
                        float RainNuber=Math.abs(Rain>Rain_Max ?0:Rain_Max-Rain);

                        //For Bar, so can set, Top down/Menz bar
                        double HigestMMallDay=RainNuber+day_Rain_Alle;//Add all together, so can Set same height

                        // The recorded height follows the drawn bar: the full stack with the
                        // preference on, measured rain only with it off.
                        if(MainActivity.preferences.getBoolean("CheckBoxUncertaintyState",true)) {//Rain_maby, so display max and some bars
                            Higestday_RainMM_t.add(HigestMMallDay);
                            entriesDataRain.add(new BarEntry(TC_Indexs, new float[]{Rain, RainNuber}));
                        }else{
                            Higestday_RainMM_t.add(day_Rain_Alle);//Set the giget ruber here for "Ny dag"
                            entriesDataRain.add(new BarEntry(TC_Indexs, Rain));

                        }
                    }catch (Exception ignored){}

                    //Line wind speed
                    try {
                        // Column wind is the highest wind in the buffer, placed at the column's x.
                        entriesDataWind.add(new Entry( TC_Indexs, Collections.max(day_Wind_t)));
                    }catch (Exception ignored){}

                    //Line wind Blow speed
                    try {
                        entriesDataWindBlow.add(new Entry( TC_Indexs, Collections.max(day_WindBlow_t)));
                    }catch (Exception ignored){}

                    // Counts the same parsed columns as TC_Icon, so the arrows fall on the same
                    // columns as the weather icons.
                    TC_WindIcon=TC_WindIcon+1;

                    try{
                        //Icon Wind
                        if(TC_WindIcon==ScaleIcon) {
                            try {

                                int resd_icon = mContext.getResources().getIdentifier("ic_wind_arrow", "drawable", mContext.getPackageName());//find R.drawable.??
                                // The arrow is rotated by the most frequent direction string
                                // parsed as a float; a direction that does not parse drops the
                                // arrow for this column.
                                entriesDataWindIcon.add(new Entry(TC_Indexs, TopPlacmentIcon_Wind, Default.resizeImage(mContext,resd_icon
                                        ,IconWindSize,IconWindSize,Float.valueOf(Default.findPopularString(day_WindAngle_t)))));

                            } catch (Exception ignored) {
                            }
                            TC_WindIcon = 0;
                        }

                        // Ends the column: buffers emptied, row count reset and x advanced.
                        clearColumnBuffers();
                        TC=0;

                        TC_Indexs=TC_Indexs+1;

                    }catch (Exception ignored){}


            }

        }

    }

    /** Empties the per-column buffers, before the next column or after a row that does not parse. */
    private static void clearColumnBuffers() {
        day_Temp_t.clear();
        day_WeatherIcon_t.clear();
        day_RainMM_t.clear();
        day_RainMM_t_Max.clear();
        day_Wind_t.clear();
        day_WindBlow_t.clear();
        day_WindAngle_t.clear();
    }
}
