package in.renroto.eventapps.notifications;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.parse.ParsePushBroadcastReceiver;

import in.renroto.eventapps.MainActivity;
import in.renroto.eventapps.R;

import org.json.JSONException;
import org.json.JSONObject;

import static in.renroto.eventapps.utils.Constants.BROADCAST_NOTIFICATION;
import static in.renroto.eventapps.utils.Constants.DATA_KEY_NOTIFICATION_ID;

public class CustomParsePushBroadcastReceiver extends ParsePushBroadcastReceiver {

    public static final String PARSE_DATA_KEY = "com.parse.Data";

    private static final String PARSE_KEY_ALERT = "alert";
    private static final String PARSE_KEY_TITLE = "title";

    private static final String PARSE_KEY_ACTION = "action";

    private static final String PARSE_KEY_ACTION_DATA_OBJECT = "action_data";
    private static final String PARSE_KEY_LINK = "link";

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        try {
            // The payload is a JSON string under "com.parse.Data". Only JSONException is caught
            // here, so any other exception propagates.
            JSONObject json = new JSONObject(intent.getExtras().getString(PARSE_DATA_KEY));
            // Alert and title are required. If either is missing, nothing is stored or broadcast,
            // but the system notification is still shown by super.
            String alert = json.getString(PARSE_KEY_ALERT);
            String title = json.getString(PARSE_KEY_TITLE);
            // optString gives "" rather than null when no action is sent, and getActionDescription
            // treats that as no action.
            String action = json.optString(PARSE_KEY_ACTION);
            // Stays null without action_data. It becomes "" when action_data exists but has no
            // link.
            String link = null;
            JSONObject action_data_object = json.optJSONObject(PARSE_KEY_ACTION_DATA_OBJECT);
            if (action_data_object != null) {
                link = action_data_object.optString(PARSE_KEY_LINK);
            }
            Notification notification = new Notification(alert, title, action, link, System.currentTimeMillis());
            notification.save();
            // Must happen before super.onPushReceive so the id rides on the intent that onPushOpen
            // reads back.
            intent.putExtra(DATA_KEY_NOTIFICATION_ID, notification.getId());
            sendMessage(context, notification.getId());
        } catch (JSONException e) {

        }

        // Runs even after a parse failure so the push is still displayed.
        super.onPushReceive(context, intent);
    }

    /**
     * Called when the user opens a push notification. Starts the main activity
     * with the id of the stored notification.
     *
     * @param context The Context in which the receiver is running.
     * @param intent  The intent being received.
     */
    @Override
    protected void onPushOpen(Context context, Intent intent) {
        Intent i = new Intent(context, MainActivity.class);
        // Required to start an activity from a receiver context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // -1 when no id was attached, for example after a parse failure.
        i.putExtra(DATA_KEY_NOTIFICATION_ID, intent.getLongExtra(DATA_KEY_NOTIFICATION_ID, -1L));
        context.startActivity(i);
    }

    /**
     * Gets the small icon that will be used for display in the Android
     * notification bar.
     *
     * @param context
     * @param intent
     * @return the resource id of the icon.
     */
    @Override
    protected int getSmallIconId(Context context, Intent intent) {
        // From Lollipop on, small icons are drawn as a silhouette, so a dedicated icon is used
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.notification_icon;
        } else {
            return R.mipmap.ic_launcher;
        }
    }

    /**
     * Gets the large icon that will be used for display in the Android
     * notification bar.
     *
     * @param context
     * @param intent
     * @return the Bitmap to use as the large icon.
     */
    @Override
    protected Bitmap getLargeIcon(Context context, Intent intent) {
        return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
    }

    /**
     * Lets open screens react to the newly stored notification. The broadcast stays inside this
     * app.
     */
    private void sendMessage(Context context, long notification_id) {
        Intent intent = new Intent(BROADCAST_NOTIFICATION);
        intent.putExtra(DATA_KEY_NOTIFICATION_ID, notification_id);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
