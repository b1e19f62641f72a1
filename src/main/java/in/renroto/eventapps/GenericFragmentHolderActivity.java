/*
 * Hosts a single web page fragment whose address comes from the launching intent. It shows or
 * hides a loading toast when asked through the WebViewLoader interface.
 */
package in.renroto.eventapps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import in.renroto.eventapps.fragments.WebViewFragment;
import in.renroto.eventapps.interfaces.WebViewLoader;
import in.renroto.eventapps.utils.Constants;
import in.renroto.eventapps.utils.WebViewData;

public class GenericFragmentHolderActivity extends AppCompatActivity implements WebViewLoader {

    public static final int FRAGMENT_ID_WEBVIEW = 1;

    private Toast mLoadingToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.generic_fragment_holder_activity);

        // The toast is created once and reused, so cancel hides the same toast that show
        // displayed.
        mLoadingToast = Toast.makeText(this, "Loading...", Toast.LENGTH_LONG);

        int fragmentIdentification = getIntent().getIntExtra(Constants.DATA_KEY_FRAGMENT_IDENTIFICATION, -1);

        // A missing identification extra yields -1 and closes the activity at once. Any other
        // value builds the web view fragment, not only FRAGMENT_ID_WEBVIEW.
        if (fragmentIdentification == -1) {
            finish();
        } else {
            Fragment fragment = WebViewFragment.newInstance(new WebViewData(getIntent().getStringExtra(Constants.DATA_KEY_URL), "", getIntent().getStringExtra(Constants.DATA_KEY_URL)));

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportFragmentManager().beginTransaction().add(R.id.genericfragmentholderactivity_container, fragment).commit();
        }
    }

    /**
     * Passing true shows the toast, and passing false dismisses it early. Otherwise LENGTH_LONG
     * ends it on its own.
     */
    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            mLoadingToast.show();
        } else {
            mLoadingToast.cancel();
        }
    }
}
