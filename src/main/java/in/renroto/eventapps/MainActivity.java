/*
 * Shows one section at a time in R.id.container, chosen by drawer position in selectItem:
 * positions 0 to 5 load a web page in a WebViewFragment, position 6 first asks for a venue through
 * CustomDialog, and positions 7 to 9 and any later one each get their own fragment. A launch
 * carrying a notification id skips the drawer and shows NotificationsFragment with that id as its
 * argument. The activity also implements WebViewLoader, so web pages toggle the shared progress
 * view, and the ActionBarDrawerToggle ties the home button to the drawer.
 */
package in.renroto.eventapps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import in.renroto.eventapps.fragments.AboutFragment;
import in.renroto.eventapps.fragments.ContactUsFragment;
import in.renroto.eventapps.fragments.EventDetailFragment;
import in.renroto.eventapps.fragments.FantasyFragment;
import in.renroto.eventapps.fragments.NotificationsFragment;
import in.renroto.eventapps.fragments.WebViewFragment;
import in.renroto.eventapps.interfaces.SpinnerDialogInterface;
import in.renroto.eventapps.interfaces.WebViewLoader;
import in.renroto.eventapps.ui.CustomDialog;
import in.renroto.eventapps.utils.Constants;
import in.renroto.eventapps.utils.WebViewData;

/**
 * Hosts every section in R.id.container, picked from the navigation drawer. Started with a
 * notification id, it opens the notifications with that notification's dialog.
 */
public class MainActivity extends AppCompatActivity implements WebViewLoader {

    /**
     * The first entries of R.array.nav_drawer_items, in the same order.
     */
    private static final String[] WEB_SECTION_URLS = {Constants.LOAD_URL_EVENTS, Constants.LOAD_URL_VENUES,
            Constants.LOAD_URL_TV_BROADCAST, Constants.LOAD_URL_PLAYERS, Constants.LOAD_URL_SPONSORS, Constants.LOAD_URL_SCORES};
    /**
     * Drawer positions after the six web sections; any position above NAV_ABOUT falls through to
     * Contact us in selectItem.
     */
    private static final int NAV_EVENT_DETAILS = 6, NAV_FANTASY = 7, NAV_NOTIFICATIONS = 8, NAV_ABOUT = 9;

    /**
     * In the order of R.array.buy_ticket_array: New York, Houston, Los Angeles.
     */
    private static final EventDetailFragment.EventInfo[] EVENTS = {
            new EventDetailFragment.EventInfo(R.string.event_details_new_york, R.drawable.event_new_york),
            new EventDetailFragment.EventInfo(R.string.event_details_houston, R.drawable.event_houston),
            new EventDetailFragment.EventInfo(R.string.event_details_los_angeles, R.drawable.event_los_angeles)};

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Drawer labels, read once in onCreate; a web section's position also indexes this array for
     * the action bar title.
     */
    private String[] mNavTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mNavTitles = getResources().getStringArray(R.array.nav_drawer_items);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ListView drawerList = (ListView) findViewById(R.id.left_drawer);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNavTitles));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDrawerLayout.closeDrawers();
                selectItem(position);
            }
        });
        // Registered as a drawer listener so its indicator follows the drawer opening and closing.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the FragmentManager puts back the fragment that was in the container,
        // so selecting again here would replace it with a fresh one.
        if (savedInstanceState != null) {
            return;
        }
        if (getIntent().hasExtra(Constants.DATA_KEY_NOTIFICATION_ID)) {
            Bundle args = new Bundle();
            args.putLong(Constants.DATA_KEY_NOTIFICATION_ID, getIntent().getLongExtra(Constants.DATA_KEY_NOTIFICATION_ID, -1));
            Fragment fragment = new NotificationsFragment();
            fragment.setArguments(args);
            showFragment(fragment);
        } else {
            // A plain launch opens position 0, the first web section, which also sets the first
            // action bar title.
            selectItem(0);
        }
    }

    /**
     * Position 3, for example, loads WEB_SECTION_URLS[3], titles the bar with mNavTitles[3] and
     * shares that same address. Only web sections set the title here; the other branches leave the
     * current title as it is.
     */
    private void selectItem(int position) {
        if (position < WEB_SECTION_URLS.length) {
            String url = WEB_SECTION_URLS[position];
            setActionBarTitle(mNavTitles[position]);
            showFragment(WebViewFragment.newInstance(new WebViewData(url, getString(R.string.share_description), url)));
        } else if (position == NAV_EVENT_DETAILS) {
            // The dialog's index picks from EVENTS, so buy_ticket_array and EVENTS must list the
            // venues in the same order; choosing index 1 shows EVENTS[1].
            CustomDialog.newInstance(new SpinnerDialogInterface() {
                @Override
                public void setValue(int which) {
                    showFragment(EventDetailFragment.newInstance(EVENTS[which]));
                }
            }, getResources().getStringArray(R.array.buy_ticket_array)).show(getSupportFragmentManager(), "Dialog Fragment");
        } else if (position == NAV_FANTASY) {
            showFragment(new FantasyFragment());
        } else if (position == NAV_NOTIFICATIONS) {
            showFragment(new NotificationsFragment());
        } else if (position == NAV_ABOUT) {
            showFragment(new AboutFragment());
        } else {
            showFragment(new ContactUsFragment());
        }
    }

    /**
     * Replaces without adding to the back stack, so Back leaves the activity instead of stepping
     * through earlier sections.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Called by WebViewFragment's client as a page starts and finishes.
     */
    @Override
    public void showLoading(boolean loading) {
        findViewById(R.id.main_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Matches the drawer indicator to the drawer's state once restored state has been applied.
        mDrawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button to open or close the drawer; other items reach
        // super, whose false result lets fragment menu items such as share be handled.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
