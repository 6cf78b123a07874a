package vcam.dk.vejrdmidanmark;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

/**
 * The GPS-provider twin of GetZipCodeAsyncTask, started by CheckDataAsyncTask when the network
 * provider gave no usable postcode. A network result that arrives first shuts it down.
 */
public class GetZipCodeAsyncTaskGPS extends GetZipCodeAsyncTask {

    public GetZipCodeAsyncTaskGPS(Context context, Activity activity) {
        super(context, activity);
        provider = LocationManager.GPS_PROVIDER;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        MainActivity.GetZipCodeGPSAsyncTaskRunning = true;
    }

    @Override
    public void onPostExecute() {
        MainActivity.GetZipCodeGPSAsyncTaskRunning = false;
        super.onPostExecute();
    }
}
