/*
 * Walks the drawer sections other than Fantasy and Notifications, plus the standalone web-page
 * screen, checking titles, loaded pages, the progress view and toast, sharing and external-link
 * intents. pick answers the venue list dialog, nextUrl pops the next started VIEW intent, and
 * install adds a package to Robolectric's package manager so Contact us can take its installed-app
 * branch.
 */
package in.renroto.eventapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import in.renroto.eventapps.fragments.EventDetailFragment;
import in.renroto.eventapps.fragments.WebViewFragment;
import in.renroto.eventapps.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

public class SectionsTest extends AppTest {

    @Test
    public void eventDetailsShowEachVenueWithLinksOverItsOwnImage() {
        MainActivity activity = startApp();
        String[] venues = {"New York", "Houston", "Los Angeles"};
        // Background resource ids per venue; three entries at the end mean every venue had a
        // different image.
        Set<Integer> images = new HashSet<>();
        for (int i = 0; i < venues.length; i++) {
            // Reopening Event details each time brings the venue dialog back, and pick(i) chooses
            // the i-th entry.
            open(activity, R.string.nav_title_event_details);
            pick(i);
            View view = ((EventDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).getView();
            TextView details = (TextView) view.findViewById(R.id.event_details_text);
            assertTrue(details.getText().toString().startsWith(venues[i]));
            // Exactly one link span in the text, made clickable by LinkMovementMethod.
            assertEquals(1, details.getUrls().length);
            assertTrue(details.getMovementMethod() instanceof LinkMovementMethod);
            images.add(shadowOf(view.findViewById(R.id.event_details_bakground_image).getBackground()).getCreatedFromResId());
            // selectItem sets no title for Event details, so the bar keeps the title that position
            // 0 set at start.
            assertEquals("Events", activity.getSupportActionBar().getTitle());
        }
        assertEquals(3, images.size());
    }

    @Test
    public void webSectionsLoadTheirPagesShowLoadingAndShare() {
        MainActivity activity = startApp();
        int[] titles = {R.string.nav_title_events, R.string.nav_title_venues, R.string.nav_title_tv_broadcast,
                R.string.nav_title_players, R.string.nav_title_sponsors, R.string.nav_title_scores};
        String[] urls = {Constants.LOAD_URL_EVENTS, Constants.LOAD_URL_VENUES, Constants.LOAD_URL_TV_BROADCAST,
                Constants.LOAD_URL_PLAYERS, Constants.LOAD_URL_SPONSORS, Constants.LOAD_URL_SCORES};
        for (int i = 0; i < titles.length; i++) {
            // open finds each section by title, so this array's order only has to match the urls
            // array.
            WebViewFragment fragment = open(activity, titles[i]);
            assertEquals(activity.getString(titles[i]), activity.getSupportActionBar().getTitle());
            assertEquals(urls[i], shadowOf((WebView) fragment.getView()).getLastLoadedUrl());
        }

        WebView webView = (WebView) activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        View progress = activity.findViewById(R.id.main_progress);
        // The client's callbacks are called directly, as a real load would; they show then hide
        // main_progress through showLoading.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, Constants.LOAD_URL_SCORES, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, Constants.LOAD_URL_SCORES);
        assertEquals(View.GONE, progress.getVisibility());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        // The started activity is the chooser, and the share intent sits in its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The last section open is Scores, so the shared text is the description, a space and that
        // URL.
        assertEquals(activity.getString(R.string.share_description) + " " + Constants.LOAD_URL_SCORES, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutShowsHtmlAndOpensTheVenuePicked() {
        MainActivity activity = startApp();
        View about = open(activity, R.string.nav_title_about).getView();
        assertEquals("About", activity.getSupportActionBar().getTitle());
        // Opening About sets the tracker's screen name, the &cd field, to About.
        assertEquals("About", ((LeagueApplication) activity.getApplication()).getDefaultTracker().get("&cd"));
        // The about text is loaded as data into the WebView, not from a URL.
        assertEquals(activity.getString(R.string.about_text), shadowOf((WebView) about.findViewById(R.id.about_webview)).getLastLoadData().data);

        about.findViewById(R.id.about_buy_ticket_layout).performClick();
        // Index 1 in the venue list gives Houston's ticket URL, and index 2 below gives Los
        // Angeles directions.
        pick(1);
        assertEquals(Constants.URL_BUY_TICKET_HOUSTON, nextUrl(activity));
        about.findViewById(R.id.about_directions_layout).performClick();
        pick(2);
        assertEquals(Constants.URL_DIRECTION_LOS_ANGELES, nextUrl(activity));
        // The ride-booking entry opens its URL without a venue dialog.
        about.findViewById(R.id.about_uber_book_layout).performClick();
        assertEquals(Constants.URL_UBER, nextUrl(activity));
    }

    @Test
    public void contactUsOpensTheWebPagesWhenTheAppsAreMissing() {
        MainActivity activity = startApp();
        View contact = open(activity, R.string.nav_title_contact).getView();
        assertEquals("Contact Us", activity.getSupportActionBar().getTitle());

        // With neither social app installed, each entry opens a web address through ACTION_VIEW.
        contact.findViewById(R.id.contact_us_web_layout).performClick();
        assertEquals("http://events.example", nextUrl(activity));
        contact.findViewById(R.id.contact_us_facebook_layout).performClick();
        assertEquals("https://www.facebook.com/eventapp", nextUrl(activity));
        contact.findViewById(R.id.contact_us_twitter_layout).performClick();
        assertEquals("https://twitter.com/eventapp", nextUrl(activity));
        contact.findViewById(R.id.contact_us_powered_by_renroto).performClick();
        assertEquals("http://api.events-app.example/public/powered-by.php", nextUrl(activity));
    }

    @Test
    public void contactUsOpensTheInstalledApps() {
        MainActivity activity = startApp();
        // Installing both packages before opening Contact us makes the entries open app URIs
        // instead of web pages.
        install("com.facebook.katana", 3002850);
        install("com.twitter.android", 1);
        View contact = open(activity, R.string.nav_title_contact).getView();

        contact.findViewById(R.id.contact_us_facebook_layout).performClick();
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/eventapp", nextUrl(activity));
        contact.findViewById(R.id.contact_us_twitter_layout).performClick();
        assertEquals("twitter://user?user_id=100000001", nextUrl(activity));
    }

    @Test
    public void webPageScreenShowsTheUrlWithUpAndLoadingToast() {
        // With fragmentIdentification 1 the screen shows a WebView that loads the url extra.
        Intent intent = new Intent(context, GenericFragmentHolderActivity.class)
                .putExtra("fragmentIdentification", 1).putExtra("url", "http://events.example/news");
        GenericFragmentHolderActivity activity = Robolectric.buildActivity(GenericFragmentHolderActivity.class, intent).setup().get();
        idle();
        WebView webView = (WebView) activity.getSupportFragmentManager().findFragmentById(R.id.genericfragmentholderactivity_container).getView();
        assertEquals("http://events.example/news", shadowOf(webView).getLastLoadedUrl());
        // The up button is on and leads to MainActivity as the parent.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityName(activity));

        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://events.example/news", null);
        // On this screen a page start shows a toast instead of main_progress.
        assertEquals("Loading...", ShadowToast.getTextOfLatestToast());

    }

    @Test
    public void webPageScreenWithoutItsExtraCloses() {
        // Without fragmentIdentification the activity finishes during setup.
        Intent intent = new Intent(context, GenericFragmentHolderActivity.class).putExtra("url", "http://events.example/news");
        assertTrue(Robolectric.buildActivity(GenericFragmentHolderActivity.class, intent).setup().get().isFinishing());
    }

    private static void pick(int position) {
        // The first idle lets the dialog opened by the click show; the second runs what the chosen
        // item does.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        idle();
    }

    private static String nextUrl(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Every external link here must come as an ACTION_VIEW whose data string is the address.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        // Registering the package in the shadow manager makes the app find it installed.
        shadowOf(context.getPackageManager()).installPackage(info);
    }
}
