/*
 * Shows the about screen: an HTML text in a WebView plus three tappable rows that open outside
 * pages through ACTION_VIEW intents. Two rows first pop a CustomDialog listing venues from a
 * string array. The chosen index flows back through SpinnerDialogInterface into loadUrl, which
 * maps it to a URL constant by type. The third row calls loadUrl directly. Each creation also
 * records a screen view with the application's analytics tracker.
 */
package in.renroto.eventapps.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;

import in.renroto.eventapps.LeagueApplication;
import in.renroto.eventapps.MainActivity;
import in.renroto.eventapps.R;
import in.renroto.eventapps.interfaces.SpinnerDialogInterface;
import in.renroto.eventapps.ui.CustomDialog;
import in.renroto.eventapps.utils.Constants;

public class AboutFragment extends Fragment {

    private RelativeLayout buyTicketView;
    private RelativeLayout directionsView;
    private RelativeLayout bookUberView;
    private WebView mWebView;

    /**
     * Venue names shown in both choice dialogs; their order must match the 0, 1, 2 cases in
     * loadUrl.
     */
    private String[] mBuyTicketArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The array is loaded once here because the click listeners read it later. The tracker
        // calls that follow set the screen name before sending, so the screen view hit is recorded
        // under the about title.
        mBuyTicketArray = getResources().getStringArray(R.array.buy_ticket_array);
        ((LeagueApplication)getActivity().getApplication()).getDefaultTracker().setScreenName(getString(R.string.nav_title_about));
        ((LeagueApplication)getActivity().getApplication()).getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_about, container, false);

        buyTicketView = (RelativeLayout) v.findViewById(R.id.about_buy_ticket_layout);
        directionsView = (RelativeLayout) v.findViewById(R.id.about_directions_layout);
        bookUberView = (RelativeLayout) v.findViewById(R.id.about_uber_book_layout);
        mWebView = (WebView) v.findViewById(R.id.about_webview);

        mWebView.setVerticalScrollBarEnabled(false);
        // The about text is a string resource holding HTML, rendered as UTF-8 data without a base
        // URL.
        mWebView.loadData(getString(R.string.about_text), "text/html", "utf-8");

        // Each row is wired only if the inflated layout contains it, so a layout without a row
        // simply lacks that action.
        if (buyTicketView != null) {
            buyTicketView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog customDialog = CustomDialog.newInstance(new SpinnerDialogInterface() {
                        @Override
                        public void setValue(int position) {
                            // The dialog reports the picked row index. Picking the second entry
                            // gives 1, which loadUrl maps to URL_BUY_TICKET_HOUSTON.
                            loadUrl(position, Constants.ABOUT_BUY_TICKET);
                        }
                    }, mBuyTicketArray);
                    customDialog.show(getActivity().getSupportFragmentManager(), "Dialog Fragment");
                }
            });
        }

        if (directionsView != null) {
            directionsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog customDialog = CustomDialog.newInstance(new SpinnerDialogInterface() {
                        @Override
                        public void setValue(int position) {
                            loadUrl(position, Constants.ABOUT_DIRECTION);
                        }
                    }, mBuyTicketArray);
                    customDialog.show(getActivity().getSupportFragmentManager(), "Dialog Fragment");
                }
            });
        }

        if (bookUberView != null) {
            bookUberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is not read for this type, so -1 only fills the argument.
                    loadUrl(-1, Constants.ABOUT_BOOK_UBER);
                }
            });
        }

        return v;
    }

    /**
     * ABOUT_BUY_TICKET gives ticket pages and ABOUT_DIRECTION gives map links, both indexed 0 to 2
     * by venue. Any other type opens the booking page.
     */
    private void loadUrl(int position, int type) {
        String url = null;
        if (type == Constants.ABOUT_BUY_TICKET) {
            switch (position) {
                case 0:
                    url = Constants.URL_BUY_TICKET_NEW_YORK;
                    break;
                case 1:
                    url = Constants.URL_BUY_TICKET_HOUSTON;
                    break;
                case 2:
                    url = Constants.URL_BUY_TICKET_LOS_ANGELES;
                    break;
                default:
                    break;
            }
        } else if (type == Constants.ABOUT_DIRECTION) {
            switch (position) {
                case 0:
                    url = Constants.URL_DIRECTION_NEW_YORK;
                    break;
                case 1:
                    url = Constants.URL_DIRECTION_HOUSTON;
                    break;
                case 2:
                    url = Constants.URL_DIRECTION_LOS_ANGELES;
                    break;
                default:
                    break;
            }
        } else {
            url = Constants.URL_UBER;
        }

        // Any app registered for ACTION_VIEW on the parsed address handles it; this fragment gets
        // no result back.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Only defers to the superclass, adding no items despite setHasOptionsMenu(true) in onCreate.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        // The title is set on every resume, so returning from an opened page restores it. The cast
        // requires the host to be MainActivity.
        super.onResume();
        ((MainActivity)getActivity()).setActionBarTitle(getString(R.string.nav_title_about));
    }
}
