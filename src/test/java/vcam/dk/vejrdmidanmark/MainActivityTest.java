package vcam.dk.vejrdmidanmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: MainActivity comes up on the stored place and its tasks' results (here failures) arrive. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheStoredPlaceAndShowsTheMainScreen() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the first-commit default place, postcode 1000 in Denmark
        assertEquals("1000 DK", ((TextView) activity.findViewById(R.id.textView_City)).getText().toString());
        assertNotNull(activity.findViewById(R.id.recyclerView_Houre));
        assertNotNull(activity.findViewById(R.id.chart_Weather));
        assertNotNull(MainActivity.Menu.findItem(R.id.menu_refresh));
        assertNotNull(MainActivity.weatherObject);
    }
}
