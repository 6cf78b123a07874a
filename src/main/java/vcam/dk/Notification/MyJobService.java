/*
 * Runs the CheckWarningsMunicipalities task with the argument "Noti" as scheduled background work,
 * and reports the job finished once that task posts its result.
 */
package vcam.dk.Notification;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

public class MyJobService extends JobService {
    private static final String TAG = "MyJobService";

    @Override
    public boolean onStartJob(JobParameters params) {
        new CheckWarningsMunicipalities(MyJobService.this) {
            @Override
            protected void onPostExecute(Warnings result) { super.onPostExecute(result); jobFinished(params, false); }
        }.execute("Noti");
        // Returning true keeps the job running after this returns; jobFinished with false then
        // ends it without rescheduling.
        return true;
    }
    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d(TAG, "onStopJob() was called");
        return true;
    }
}
