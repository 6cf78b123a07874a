package vcam.dk.vejrdmidanmark;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the executor-based tasks: execute() runs onPreExecute on the caller's thread,
 * doInBackground on a worker thread and then posts onPostExecute to the main thread.
 */
public abstract class AsyncTasksClass {

    private final ExecutorService executors = Executors.newSingleThreadExecutor();

    public abstract void onPreExecute();

    public abstract void doInBackground();

    public abstract void onPostExecute();

    public void execute() {
        onPreExecute();
        executors.execute(new Runnable() {
            @Override
            public void run() {
                doInBackground();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute();
                    }
                });
            }
        });
        // The one job still runs; the worker thread ends after it.
        executors.shutdown();
    }
}
