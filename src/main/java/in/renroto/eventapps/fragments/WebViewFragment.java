/*
 * newInstance puts the WebViewData in the arguments, onCreate reads it back, and onCreateView
 * builds a JavaScript-enabled WebView whose client drives the host's progress view; the share item
 * reuses the same data.
 */
package in.renroto.eventapps.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.renroto.eventapps.R;
import in.renroto.eventapps.interfaces.WebViewLoader;
import in.renroto.eventapps.utils.WebViewData;

/**
 * Loads the WebViewData page inside the app, tells the host WebViewLoader while it loads, and
 * shares its description and address from the options menu.
 */
public class WebViewFragment extends Fragment {
    /**
     * Arguments key; the Bundle keeps the data across fragment recreation, so onCreate can read it
     * again then.
     */
    private static final String ARG_DATA = "webViewData";

    private WebViewData mData;

    public static WebViewFragment newInstance(WebViewData data) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's share item is not added to the activity's menu.
        setHasOptionsMenu(true);
        mData = (WebViewData) getArguments().getSerializable(ARG_DATA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = (WebView) inflater.inflate(R.layout.fragment_web_view, container, false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Page callbacks can arrive after the fragment is detached, when getActivity
                // returns null; the host must implement WebViewLoader or the cast fails.
                if (getActivity() != null) {
                    ((WebViewLoader) getActivity()).showLoading(true);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (getActivity() != null) {
                    ((WebViewLoader) getActivity()).showLoading(false);
                }
            }
        });
        // Runs each time the view is built, so a rebuilt view loads the page again.
        webView.loadUrl(mData.getLoadUrl());
        return webView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_web_view, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than share go to the default handling.
        if (item.getItemId() != R.id.action_share) {
            return super.onOptionsItemSelected(item);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // From MainActivity this is the share_description text, a space, then the page address.
        intent.putExtra(Intent.EXTRA_TEXT, mData.getShareDescription() + " " + mData.getShareUrl());
        // The chooser asks which app receives the text each time.
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
        return true;
    }
}
