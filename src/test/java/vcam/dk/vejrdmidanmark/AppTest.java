package vcam.dk.vejrdmidanmark;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import standin.StandInServers;

/**
 * Base of the tests and of the start command: the stand-in servers run, every host the app calls points
 * at them, and MainActivity starts on a Danish device as the launcher would start it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "da-rDK")
public abstract class AppTest {

    @BeforeClass
    public static void startServers() {
        StandInServers.start();
    }

    /** Starts the app and lets its first tasks finish. */
    protected static MainActivity startApp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /**
     * Runs the main looper, moving its clock on, until no background task has posted a result for a second
     * (at most 20 s): the tasks run on their own threads and hand their results to the main looper.
     */
    public static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long quietSince = System.currentTimeMillis(), end = quietSince + 20000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1000) {
            if (!looper.isIdle()) quietSince = System.currentTimeMillis();
            looper.idleFor(Duration.ofMillis(50));
            try { Thread.sleep(25); } catch (InterruptedException e) { return; }
        }
    }
}
