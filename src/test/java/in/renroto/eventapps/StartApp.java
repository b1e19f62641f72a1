package in.renroto.eventapps;

import android.widget.ListView;

import org.junit.Test;

/** Not a test: `mvn -q test -Dtest=StartApp` starts the app in Robolectric and prints its main screen. */
public class StartApp extends AppTest {

    @Test
    public void start() {
        MainActivity activity = startApp();
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            System.out.println("  [" + i + "] " + drawer.getItemAtPosition(i));
        }
    }
}
