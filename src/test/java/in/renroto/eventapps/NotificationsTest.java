/*
 * Exercises the push path by sending the receive broadcast, then checks what follows: the
 * Notification record saved through Sugar ORM, the local broadcast of its id, the system
 * notification, and, with the notifications screen open, its list, detail dialog, delete
 * confirmation and link opening. Rows only exist after layout gives the RecyclerView a size, so
 * tests that click rows call it first.
 */
package in.renroto.eventapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.renroto.eventapps.notifications.Notification;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

public class NotificationsTest extends AppTest {

    @Test
    public void pushIsStoredBroadcastAndPostedWithTheAppsIcons() {
        // Collects the id carried by each local broadcast so it can be compared with the stored
        // record's id.
        final List<Long> broadcastIds = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcastIds.add(intent.getLongExtra("notificationId", -1));
            }
        }, new IntentFilter("broadcast_notification"));

        // The JSON's alert, title and action map to the record's fields, and the link comes from
        // the nested action_data object.
        push("{\"alert\":\"Gates open at 5\",\"title\":\"Houston\",\"action\":\"open_link_outside\",\"action_data\":{\"link\":\"http://events.example/gates\"}}");

        List<Notification> stored = Notification.listAll(Notification.class);
        assertEquals(1, stored.size());
        Notification notification = stored.get(0);
        assertEquals("Gates open at 5", notification.getAlert());
        assertEquals("Houston", notification.getTitle());
        assertEquals("open_link_outside", notification.getAction());
        assertEquals("http://events.example/gates", notification.getLink());
        // The broadcast carries the id the record received on saving.
        assertEquals(notification.getId(), broadcastIds.get(0));
        android.app.Notification posted = notifications().getAllNotifications().get(0);
        // The posted notification uses the app's small icon and also sets a large icon.
        assertEquals(R.drawable.notification_icon, posted.getSmallIcon().getResId());
        assertTrue(posted.getLargeIcon() != null);
    }

    @Test
    public void pushWithoutAlertIsPostedButNotStored() {
        // A push with only a title still posts a system notification, but nothing is saved without
        // an alert.
        push("{\"title\":\"Houston\"}");

        assertEquals(0, Notification.count(Notification.class, null, null));
        assertEquals(1, notifications().size());
    }

    @Test
    public void openedPushShowsTheNotificationsWithItsDialog() {
        push("{\"alert\":\"Gates open at 5\",\"title\":\"Houston\"}");
        // The posted notification's content intent wraps a broadcast; sending it plays the user's
        // tap, which ends in MainActivity being started.
        context.sendBroadcast(shadowOf(notifications().getAllNotifications().get(0).contentIntent).getSavedIntent());
        idle();
        Intent started = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        // Started with that intent, MainActivity takes the notification-id branch, so
        // Notifications shows with the pushed alert and title in a dialog.
        MainActivity activity = start(started);
        assertEquals("Notifications", activity.getSupportActionBar().getTitle());
        assertEquals("Gates open at 5", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Houston", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void listShowsNewestFirstAndOpensAPushThatArrives() {
        MainActivity activity = startApp();
        View screen = open(activity, R.string.nav_title_notifications).getView();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.notifications_rv);
        // Before any record exists the empty view shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.notifications_empty_view).getVisibility());

        // This record, with 1000L as its last value, is listed after the push that follows.
        new Notification("Toss at 4", "New York", "", null, 1000L).save();
        push("{\"alert\":\"Gates open at 5\",\"title\":\"Houston\",\"action\":\"open_link_inside\",\"action_data\":{\"link\":\"http://events.example/gates\"}}");
        // With the screen open, a push shows its dialog at once and posts no system notification.
        assertEquals("Gates open at 5", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, notifications().size());

        layout(list);
        assertEquals(View.GONE, screen.findViewById(R.id.notifications_empty_view).getVisibility());
        assertEquals(2, list.getChildCount());
        assertEquals("Houston", text(list.getChildAt(0), R.id.notification_row_title));
        // A push with an open_link action shows the click-to-open hint on its row.
        assertEquals("Click to open link", text(list.getChildAt(0), R.id.notification_row_click_action_description));
        assertEquals("Toss at 4", text(list.getChildAt(1), R.id.notification_row_alert));

        list.getChildAt(1).performClick();
        assertEquals("New York", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The older record has no link, so its dialog hides the neutral open button.
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void deleteAsksThenRemovesTheNotificationFromListAndStore() {
        new Notification("Toss at 4", "New York", "", null, 1000L).save();
        MainActivity activity = startApp();
        RecyclerView list = (RecyclerView) open(activity, R.string.nav_title_notifications).getView().findViewById(R.id.notifications_rv);
        layout(list);
        list.getChildAt(0).performClick();

        // The negative button of the detail dialog asks for confirmation instead of deleting at
        // once.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.notifications_dialog_message_confirm_delete), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Confirming removes the record from the store and from the adapter, after which the empty
        // view shows.
        assertEquals(0, Notification.count(Notification.class, null, null));
        assertEquals(0, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notifications_empty_view).getVisibility());
    }

    @Test
    public void openLinkOpensInsideOrOutsideByAction() {
        // The 2000L record lists first, so row 0 is the inside link and row 1 the outside one.
        new Notification("Inside", "Gates", "open_link_inside", "http://events.example/gates", 2000L).save();
        new Notification("Outside", "Tickets", "open_link_outside", "http://events.example/tickets", 1000L).save();
        MainActivity activity = startApp();
        RecyclerView list = (RecyclerView) open(activity, R.string.nav_title_notifications).getView().findViewById(R.id.notifications_rv);
        layout(list);

        list.getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // open_link_inside starts GenericFragmentHolderActivity with fragmentIdentification 1 and
        // the link, so the page opens in the app.
        Intent inside = shadowOf(activity).getNextStartedActivity();
        assertEquals(GenericFragmentHolderActivity.class.getName(), inside.getComponent().getClassName());
        assertEquals(1, inside.getIntExtra("fragmentIdentification", -1));
        assertEquals("http://events.example/gates", inside.getStringExtra("url"));

        list.getChildAt(1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // open_link_outside hands the link to any app through ACTION_VIEW.
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://events.example/tickets", outside.getDataString());
    }

    /** Parse hands a received push to the app's receiver as this broadcast. */
    private void push(String data) {
        // Limited to the app's package, the broadcast reaches the app's own receiver; idle
        // delivers it and runs what the receiver posts.
        context.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(context.getPackageName()).putExtra("com.parse.Data", data));
        idle();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static void layout(RecyclerView list) {
        // Exact 480 by 800 specs give the list a size; only after layout has it created the rows
        // that getChildAt returns.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
