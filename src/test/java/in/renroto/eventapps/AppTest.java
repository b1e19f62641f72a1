/*
 * Base for the Robolectric tests: each test gets the application as context with analytics in
 * dry-run mode, starts MainActivity from an intent, drives the navigation drawer by title, and
 * runs queued main-looper work through idle after each step that posts it.
 */
package in.renroto.eventapps;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Arrays;

/** Starts the app as its launcher does; Parse's statics are reset after each test, as a new process would have them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Context context;

    @Before
    public void analyticsDryRun() {
        context = RuntimeEnvironment.getApplication();
        // Dry run keeps the tracker from sending hits.
        GoogleAnalytics.getInstance(context).setDryRun(true);
    }

    @After
    public void resetParse() throws Exception {
        // The reset methods are not public, hence the reflection; ParsePlugins is reset
        // statically, ParseCorePlugins through its singleton from getInstance.
        Method reset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
        Class<?> core = Class.forName("com.parse.ParseCorePlugins");
        Method getInstance = core.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Method coreReset = core.getDeclaredMethod("reset");
        coreReset.setAccessible(true);
        coreReset.invoke(getInstance.invoke(null));
    }

    protected MainActivity startApp() {
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    protected MainActivity start(Intent intent) {
        // setup takes the activity through creation, start and resume and makes it visible; idle
        // then runs anything still posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps the navigation entry with this title and returns what the container then shows. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T open(MainActivity activity, int titleRes) {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Looking the position up by title keeps tests independent of drawer order; a title not in
        // the array gives -1.
        int position = Arrays.asList(activity.getResources().getStringArray(R.array.nav_drawer_items)).indexOf(activity.getString(titleRes));
        // Fires the drawer's item listener, which closes the drawer and calls selectItem.
        drawer.performItemClick(null, position, position);
        idle();
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
