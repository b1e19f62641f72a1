package in.renroto.eventapps;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.orm.SugarApp;
import com.parse.Parse;

/**
 * Sugar ORM opens its database in SugarApp. Parse is set up here for push, and the screens report
 * their views through the one tracker made at start.
 */
public class LeagueApplication extends SugarApp {

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(this, getString(R.string.parse_app_id), getString(R.string.parse_client_key));
        mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
    }

    public Tracker getDefaultTracker() {
        return mTracker;
    }
}
