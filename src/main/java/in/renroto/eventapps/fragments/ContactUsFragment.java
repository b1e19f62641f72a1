/*
 * Shows contact rows that each open an outside page with an ACTION_VIEW intent, and records a
 * screen view with the application's analytics tracker on creation. Two rows first check through
 * PackageManager whether a given app package is installed. If it is, they open a deep link into
 * that app; otherwise they open the equivalent web address built from string resources. The
 * remaining rows open plain web addresses.
 */
package in.renroto.eventapps.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;

import in.renroto.eventapps.LeagueApplication;
import in.renroto.eventapps.MainActivity;
import in.renroto.eventapps.R;

public class ContactUsFragment extends Fragment {

    private RelativeLayout contactWebLayout;
    private RelativeLayout contactFacebookLayout;
    private RelativeLayout contactTwitterLayout;
    /**
     * Held as a plain View since only its click listener is used.
     */
    private View renrotoTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        ((LeagueApplication)getActivity().getApplication()).getDefaultTracker().setScreenName(getString(R.string.nav_title_contact));
        ((LeagueApplication)getActivity().getApplication()).getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contact, container, false);

        contactWebLayout = (RelativeLayout) v.findViewById(R.id.contact_us_web_layout);
        contactFacebookLayout = (RelativeLayout) v.findViewById(R.id.contact_us_facebook_layout);
        contactTwitterLayout = (RelativeLayout) v.findViewById(R.id.contact_us_twitter_layout);
        renrotoTextView = v.findViewById(R.id.contact_us_powered_by_renroto);

        // Rows are wired only if present in the inflated layout.
        if(contactWebLayout!=null){
            contactWebLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The address is the http resource followed directly by the contact_us_web
                    // resource, with no separator added.
                    String url = getResources().getString(R.string.http);
                    String contact = getResources().getString(R.string.contact_us_web);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url + contact));
                    startActivity(i);
                }
            });
        }

        if(contactFacebookLayout!=null){
            contactFacebookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Built before the lookup so the same web address serves both the in-app link
                    // and the browser fallback.
                    String url = getResources().getString(R.string.https_www) + getResources().getString(R.string.contact_us_facebook);
                    try {
                        // getPackageInfo throws NameNotFoundException when the package is absent,
                        // which sends control to the browser branch below.
                        int versionCode = getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
                        // Newer Facebook app versions open web pages through the facewebmodal scheme
                        if (versionCode >= 3002850){
                            Uri uri = Uri.parse("fb://facewebmodal/f?href=" + url);
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }else{
                            // Older installed versions get a page link built from the
                            // contact_us_facebook_id resource instead of the web address.
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("fb://page/"+getString(R.string.contact_us_facebook_id))));
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
            });
        }

        if(contactTwitterLayout!=null){
            contactTwitterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = getResources().getString(R.string.https) + getResources().getString(R.string.contact_us_twitter);
                    Intent intent;
                    try {
                        // Called only for its exception: if the package is missing, the catch
                        // below builds the web intent instead.
                        getActivity().getPackageManager().getPackageInfo("com.twitter.android", 0);
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=" + getString(R.string.contact_us_twitter_id)));
                        // NEW_TASK starts the app link in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } catch (Exception e) {
                        // This catch takes any exception, not only a missing package, and falls
                        // back to the web address.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    }
                    // One startActivity call serves both branches, since each assigns the intent.
                    startActivity(intent);
                }
            });
        }

        if(renrotoTextView != null){
            renrotoTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // A fixed address, unlike the other rows, which read theirs from resources.
                    i.setData(Uri.parse("http://api.events-app.example/public/powered-by.php"));
                    startActivity(i);
                }
            });
        }

        return v;
    }

    /**
     * Only defers to the superclass; no menu items are added.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        // Resets the title on each resume; requires the host activity to be MainActivity.
        super.onResume();
        ((MainActivity)getActivity()).setActionBarTitle(getString(R.string.nav_title_contact));
    }
}
