package vcam.dk.vejrdmidanmark;

import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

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
        // a new process: Picasso's singleton of an earlier test works through that test's stopped threads
        try {
            Field picasso = Picasso.class.getDeclaredField("singleton");
            picasso.setAccessible(true);
            picasso.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /**
     * Runs the main looper, moving its clock on, until for a second no background task has worked or posted a
     * result (at most 20 s): the tasks run on their own threads and hand their results to the main looper.
     */
    public static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long quietSince = System.currentTimeMillis(), end = quietSince + 20000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1000) {
            if (!looper.isIdle() || tasksWorking()) quietSince = System.currentTimeMillis();
            looper.idleFor(Duration.ofMillis(50));
            try { Thread.sleep(25); } catch (InterruptedException e) { return; }
        }
    }

    /** A task's executor thread (or a picture loader) is running, not waiting for work. */
    private static boolean tasksWorking() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String name = t.getName();
            if ((name.startsWith("pool-") || name.startsWith("Picasso-") && !name.equals("Picasso-Idle"))
                    && t.getState() == Thread.State.RUNNABLE) return true;
        }
        return false;
    }

    /** The first view of that type in the tree under view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A device without a geocoding backend: Geocoder throws, as Android's does when no provider is bound. */
    @Implements(Geocoder.class)
    public static class GeocoderWithoutBackend {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) throws IOException {
            throw new IOException("Service not Available");
        }
    }
}
