/*
 * Collects a name, an email and a profession picked from a string-array dialog, checks them, and
 * sends them through RestClient's register call. A click on the register view runs validateForm
 * first, and only when it reports no error does a blocking progress dialog appear and the request
 * go out. The JSON reply decides the outcome. Status "1" stores the returned user_id in private
 * shared preferences and swaps in a WebViewFragment for a quiz page keyed by that id. Any other
 * status shows the server's reason, and network or parse errors end in a generic failure dialog.
 */
package in.renroto.eventapps.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import in.renroto.eventapps.LeagueApplication;
import in.renroto.eventapps.MainActivity;
import in.renroto.eventapps.R;
import in.renroto.eventapps.api.RestClient;
import in.renroto.eventapps.interfaces.SpinnerDialogInterface;
import in.renroto.eventapps.ui.CustomDialog;
import in.renroto.eventapps.utils.Constants;
import in.renroto.eventapps.utils.WebViewData;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Fragment with the fantasy registration form (name, email and profession)
 */
public class FantasyFragment extends Fragment{

    /**
     * Each error view sits under one field, and validateForm shows or hides it on every register
     * click.
     */
    private TextView nameErrorView, emailErrorView, professionErrorView;
    private EditText emailEditText, nameEditText;
    private TextView professionText;
    private TextView registerView;
    /**
     * Loaded once in onCreate; the index CustomDialog hands back is looked up here, so the picker
     * and this field must be built from the same array.
     */
    private String[] professionArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This makes the framework call onCreateOptionsMenu, which adds no items of its own.
        setHasOptionsMenu(true);
        professionArray = getResources().getStringArray(R.array.profession_array);

        // Tracker to track the screen name
        ((LeagueApplication) getActivity().getApplication()).getDefaultTracker().setScreenName(getString(R.string.nav_title_fantasy));
        ((LeagueApplication) getActivity().getApplication()).getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fantasy, container, false);
        // The views are looked up on each new layout, so the fields always point at the current
        // view hierarchy.
        nameErrorView = (TextView) v.findViewById(R.id.fantasy_name_error_text);
        emailErrorView = (TextView) v.findViewById(R.id.fantasy_email_error_text);
        professionErrorView = (TextView) v.findViewById(R.id.fantasy_profession_error_text);

        emailEditText = (EditText) v.findViewById(R.id.edit_text_fantasy_email);
        nameEditText = (EditText) v.findViewById(R.id.edit_text_fantasy_name);

        professionText = (TextView) v.findViewById(R.id.text_view_fantasy_profession);

        registerView = (TextView) v.findViewById(R.id.fantasy_register);
        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateForm returns true when any field failed, so the negation means every
                // field passed.
                if (!validateForm()) {
                    final ProgressDialog dialog = new ProgressDialog(getActivity());
                    dialog.setIndeterminate(true);
                    // The dialog cannot be dismissed while the request is pending; success and
                    // failure each dismiss it before doing anything else.
                    dialog.setCancelable(false);
                    dialog.setMessage(getString(R.string.please_wait));
                    dialog.show();
                    // Values are read at click time, and the profession is whatever text the
                    // picker last put into professionText.
                    RestClient.getRecordsApi().register(nameEditText.getText().toString(), emailEditText.getText().toString(), professionText.getText().toString(), new Callback<Response>() {
                        @Override
                        public void success(Response response, Response response2) {
                            dialog.dismiss();
                            // The raw body bytes are decoded with the platform default charset
                            // before JSON parsing.
                            String temp = new String(((TypedByteArray) response.getBody()).getBytes());
                            try {
                                JSONObject jsonObject = new JSONObject(temp);
                                // Comparing the string form accepts both a numeric status 1 and a
                                // string "1", since both print as "1".
                                if (jsonObject.get("status").toString().equals("1")) {
                                    // Declared final so the OK listener below can capture it after
                                    // this method returns.
                                    final String user_id = jsonObject.get("user_id").toString();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage(R.string.user_registration_success_dialog_msg)
                                            .setCancelable(false)
                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                    // The id is kept under PREF_KEY_USER_REGISTRATION_ID
                                                    // in the PREF_USER_REGISTRATION file, readable by
                                                    // any code that opens the same preferences.
                                                    SharedPreferences sp = getActivity().getSharedPreferences(Constants.PREF_USER_REGISTRATION, Context.MODE_PRIVATE);
                                                    // commit() writes synchronously, so the id is stored
                                                    // before the web view replaces this fragment.
                                                    sp.edit().putString(Constants.PREF_KEY_USER_REGISTRATION_ID, user_id).commit();
                                                    // The quiz URL carries the user id as a query
                                                    // parameter, and the two string resources go into
                                                    // the same WebViewData.
                                                    WebViewFragment fragment = WebViewFragment.newInstance(new WebViewData("http://quiz.example/index.php/questions?user_id=" + user_id, getString(R.string.share_description_fantasy), getString(R.string.cricketallstars2015)));
                                                    // No back-stack entry is added, so pressing back
                                                    // does not return to the registration form.
                                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    // The server's reason text is shown as is. If the key is
                                    // missing, the JSONException falls into the catch below.
                                    builder.setMessage(jsonObject.get("reason").toString())
                                            .setCancelable(false)
                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();

                                }

                            } catch (Exception e) {
                                // A reply that is not the expected JSON counts as a failed registration.
                                failure(RetrofitError.unexpectedError(response.getUrl(), e));
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            dialog.dismiss();
                            // The fragment can be detached while the request runs; then
                            // getActivity is null and no dialog is shown.
                            if (getActivity() != null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(getString(R.string.registration_failed_msg))
                                        .setCancelable(false)
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, final int id) {
                                                dialog.dismiss();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        }
                    });
                }
            }
        });

        // Tapping the profession text opens a picker dialog over the same array instead of
        // accepting typed input.
        professionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog customDialog = CustomDialog.newInstance(new SpinnerDialogInterface() {
                    @Override
                    public void setValue(int position) {
                        // The chosen index is turned back into text, and that text is what
                        // validateForm and the request read later.
                        professionText.setText(professionArray[position]);
                    }
                }, professionArray);
                // Shown through the activity's fragment manager under the tag "dialog".
                customDialog.show(getActivity().getSupportFragmentManager(), "dialog");
            }
        });
        return v;
    }

    /**
     * Only defers to the superclass; setHasOptionsMenu in onCreate is what makes this get called.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The title is reset on every resume, and the cast means the host activity must be a
     * MainActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.nav_title_fantasy));
    }

    /**
     * Checks all three fields without stopping at the first failure, so every error view is
     * updated in one pass; returns true if at least one failed. For example, a filled name, a
     * blank email and a blank profession show the email view with the blank-field message and the
     * profession view, and return true.
     */
    private boolean validateForm(){
        boolean hasError = false;

        String emailString = emailEditText.getText().toString();
        String nameString = nameEditText.getText().toString();
        String professionString = professionText.getText().toString();

        // TextUtils.isEmpty only rejects null or zero-length text, so a name of spaces counts as
        // filled.
        if (!TextUtils.isEmpty(nameString)) {
            nameErrorView.setVisibility(View.GONE);
        } else {
            hasError = true;
            nameErrorView.setVisibility(View.VISIBLE);
        }

        // The email error view serves two messages, so its text is set each time it is made
        // visible.
        if (!TextUtils.isEmpty(emailString)) {
            emailErrorView.setVisibility(View.GONE);
            // A non-empty email must also match Patterns.EMAIL_ADDRESS, or the validation message
            // replaces the blank-field one.
            if (Patterns.EMAIL_ADDRESS.matcher(emailString).matches()) {
                emailErrorView.setVisibility(View.GONE);
            } else {
                hasError = true;
                emailErrorView.setText(getResources().
                        getString(R.string.register_email_validate_error_label));
                emailErrorView.setVisibility(View.VISIBLE);
            }
        } else {
            hasError = true;
            emailErrorView.setText(getResources().getString(R.string.register_blank_error_please_fill_label));
            emailErrorView.setVisibility(View.VISIBLE);
        }

        // Empty profession text fails, which holds until the picker has set a value.
        if (!TextUtils.isEmpty(professionString)) {
            professionErrorView.setVisibility(View.GONE);
        } else {
            hasError = true;
            professionErrorView.setVisibility(View.VISIBLE);
        }

        // true means at least one field is invalid.
        return hasError;
    }

}
