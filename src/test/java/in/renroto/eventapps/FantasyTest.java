package in.renroto.eventapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import in.renroto.eventapps.fragments.WebViewFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import stubs.RegistrationServer;

/** The registration API's host is sent to a server on this machine by the JVM's proxy settings. */
public class FantasyTest extends AppTest {

    private HttpServer server;

    @After
    public void stopServer() {
        // Clearing the proxy properties keeps later tests in this JVM from sending requests to a
        // stopped server.
        if (server != null) server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void registrationOpensTheQuizForTheNewUser() throws Exception {
        useServer();
        MainActivity activity = startApp();
        View form = open(activity, R.string.nav_title_fantasy).getView();
        assertEquals("Fantasy", activity.getSupportActionBar().getTitle());

        AlertDialog success = register(form, "Asha", "asha@example.com");
        assertEquals(activity.getString(R.string.user_registration_success_dialog_msg), message(success));
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The positive button stores the id the server returned, "1" here, under
        // user_registration_id and loads the quiz address built from it, user_id=1.
        assertEquals("1", activity.getSharedPreferences("registration", 0).getString("user_registration_id", null));
        WebViewFragment quiz = (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("http://quiz.example/index.php/questions?user_id=1", shadowOf((WebView) quiz.getView()).getLastLoadedUrl());
    }

    @Test
    public void aSecondRegistrationShowsTheServersReason() throws Exception {
        useServer();
        MainActivity activity = startApp();
        View form = open(activity, R.string.nav_title_fantasy).getView();
        // The first registration succeeds; reopening Fantasy gives a fresh form, and the same
        // email sent again gets the server's own message.
        register(form, "Asha", "asha@example.com").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        form = open(activity, R.string.nav_title_fantasy).getView();

        assertEquals("This email is already registered", message(register(form, "Asha K", "asha@example.com")));
    }

    @Test
    public void withNoServerTheFailureMessageShows() throws Exception {
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so the proxied request is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        MainActivity activity = startApp();
        View form = open(activity, R.string.nav_title_fantasy).getView();

        assertEquals(activity.getString(R.string.registration_failed_msg), message(register(form, "Asha", "asha@example.com")));
    }

    @Test
    public void aReplyThatIsNotJsonShowsTheFailureMessage() throws Exception {
        // A server that answers 200 with HTML checks that an unparseable body is reported as a
        // failure, not a success.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] page = "<html>Down for maintenance</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        MainActivity activity = startApp();
        View form = open(activity, R.string.nav_title_fantasy).getView();

        assertEquals(activity.getString(R.string.registration_failed_msg), message(register(form, "Asha", "asha@example.com")));
    }

    @Test
    public void blankAndMalformedFieldsShowTheirErrorsAndSendNothing() {
        MainActivity activity = startApp();
        View form = open(activity, R.string.nav_title_fantasy).getView();
        TextView nameError = (TextView) form.findViewById(R.id.fantasy_name_error_text);
        TextView emailError = (TextView) form.findViewById(R.id.fantasy_email_error_text);
        TextView professionError = (TextView) form.findViewById(R.id.fantasy_profession_error_text);

        // With every field empty, all three error labels show, and the email label carries the
        // blank message rather than the format one.
        form.findViewById(R.id.fantasy_register).performClick();
        assertEquals(View.VISIBLE, nameError.getVisibility());
        assertEquals(View.VISIBLE, professionError.getVisibility());
        assertEquals(View.VISIBLE, emailError.getVisibility());
        assertEquals(activity.getString(R.string.register_blank_error_please_fill_label), emailError.getText().toString());

        ((EditText) form.findViewById(R.id.edit_text_fantasy_name)).setText("Asha");
        ((EditText) form.findViewById(R.id.edit_text_fantasy_email)).setText("asha@");
        pickProfession(form);
        form.findViewById(R.id.fantasy_register).performClick();
        // Filling name and profession hides their errors, while an email without a domain switches
        // to the format message.
        assertEquals(View.GONE, nameError.getVisibility());
        assertEquals(View.GONE, professionError.getVisibility());
        assertEquals(activity.getString(R.string.register_email_validate_error_label), emailError.getText().toString());
        // No progress dialog means validation stopped the request before it was sent; the latest
        // dialog is still the profession picker.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    private void useServer() throws Exception {
        // Port 0 lets the server take any free port, which the proxy property then points at.
        server = new RegistrationServer().start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void pickProfession(View form) {
        // The profession field opens a list dialog; item 0 is taken, and idle lets the dialog
        // appear and then handle the click.
        form.findViewById(R.id.text_view_fantasy_profession).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle();
    }

    /** Fills in and sends the form, then waits for the dialog that answers it. */
    private static AlertDialog register(View form, String name, String email) throws InterruptedException {
        ((EditText) form.findViewById(R.id.edit_text_fantasy_name)).setText(name);
        ((EditText) form.findViewById(R.id.edit_text_fantasy_email)).setText(email);
        pickProfession(form);
        form.findViewById(R.id.fantasy_register).performClick();
        // The progress dialog shows the request has started, so any AlertDialog after it is the
        // answer.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // Polls up to 200 times at 50 ms, about 10 seconds: sleeping lets the request finish off
        // the main thread, and idle runs the callback it posted to the main looper.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) return (AlertDialog) dialog;
        }
        throw new AssertionError("no answer to the registration");
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
