/*
 * Runs a counting loop on one background thread: it sleeps 100 ms per step for progressMax_ms[0]
 * steps and posts "in progress" to MainActivity's refresh button on the main thread after each
 * step. The static flag MainActivity.CheckAsyncTaskProgressRunning is true while the loop runs.
 * Every exit path, whether it finishes, is interrupted, or the sleep throws, sets the flag to
 * false and posts false. cancelAsyncTask interrupts the loop through the executor created by the
 * latest executeAsyncTask call.
 */
package vcam.dk.vejrdmidanmark;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncTaskProgress {
    private ExecutorService executor;
    private Handler handler;

    public AsyncTaskProgress() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only the first argument is read, as a step count of 100 ms each, so 50 gives about 5 s. Each
     * call replaces executor, so cancelAsyncTask reaches only the most recent run.
     */
    public void executeAsyncTask(Integer... progressMax_ms) {
        executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            MainActivity.CheckAsyncTaskProgressRunning = true;
            for (int progress = 1; progress <= progressMax_ms[0]; progress += 1) {
                if (Thread.currentThread().isInterrupted()) {
                    MainActivity.CheckAsyncTaskProgressRunning = false;
                    // Opdater UI på hovedtråden
                    postUpdateUI(false);
                    return;
                }
                try {
                    Thread.sleep(100); // Simuler arbejde
                    // Opdater UI på hovedtråden
                    postUpdateUI(true);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    MainActivity.CheckAsyncTaskProgressRunning = false;
                    // Opdater UI på hovedtråden
                    postUpdateUI(false);
                    return;
                }
            }
            MainActivity.CheckAsyncTaskProgressRunning = false;
            // Opdater UI på hovedtråden
            postUpdateUI(false);
        });
        executor.shutdown(); // the loop still runs; its thread ends after it
    }

    public void cancelAsyncTask() {
        // isTerminated is false while the loop still runs, and shutdownNow then interrupts the
        // worker thread, which ends the loop through one of the two early-return paths.
        if (executor != null && !executor.isTerminated()) {
            executor.shutdownNow(); // Afbryder alle igangværende opgaver
        }
    }

    private void postUpdateUI(boolean inProgress) {
        handler.post(() -> {
            MainActivity.setRefreshActionButtonState(inProgress);
        });
    }
}
