/*
 * Boots the app through AppTest's startApp and checks its first screen in one test: the
 * LeagueApplication with a tracker, no stored Notification rows, the Events title with a
 * WebViewFragment in the container, and the exact order of the navigation drawer's entries.
 */
package in.renroto.eventapps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import in.renroto.eventapps.fragments.WebViewFragment;
import in.renroto.eventapps.notifications.Notification;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void appStartsOnEventsWithEveryNavigationEntry() {
        MainActivity activity = startApp();

        assertTrue(activity.getApplication() instanceof LeagueApplication);
        assertNotNull(((LeagueApplication) activity.getApplication()).getDefaultTracker());
        assertEquals(0, Notification.count(Notification.class, null, null));
        assertEquals("Events", activity.getSupportActionBar().getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WebViewFragment);
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Copying the drawer's items into an array lets one assertArrayEquals check both count and
        // order, so an added, removed or moved entry fails the test.
        String[] entries = new String[drawer.getCount()];
        for (int i = 0; i < entries.length; i++) entries[i] = (String) drawer.getItemAtPosition(i);
        assertArrayEquals(new String[]{"Events", "Venues", "TV Broadcast", "Players", "Sponsors", "Scores", "Event Details",
                "Fantasy", "Notifications", "About", "Contact Us"}, entries);
    }
}
