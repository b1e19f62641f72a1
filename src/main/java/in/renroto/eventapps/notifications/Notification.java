/*
 * Stores one received push notification as a SugarRecord row that holds alert and title text, an
 * action code, an optional link and a timestamp. The static table and column names let
 * hand-written queries match those fields. getActionDescription turns an action code into the
 * short text shown to the user.
 */
package in.renroto.eventapps.notifications;

import com.orm.StringUtil;
import com.orm.SugarRecord;

public class Notification extends SugarRecord<Notification> {

    /**
     * Table and column names are built with the ORM's own name conversion, so queries written with
     * these constants use the same names as the stored fields.
     */
    public final static String TABLE_NAME = StringUtil.toSQLName(Notification.class.getSimpleName());

    public final static String COL_ALERT = StringUtil.toSQLName("alert");
    public final static String COL_TITLE = StringUtil.toSQLName("title");
    public final static String COL_ACTION = StringUtil.toSQLName("action");
    public final static String COL_ACTION_DATA_LINK = StringUtil.toSQLName("link");
    public final static String COL_TIMESTAMP = StringUtil.toSQLName("timestamp");

    /**
     * These five fields are the stored values, and the COL_ constants above name their columns.
     */
    String alert;
    String title;
    String action;
    String link;

    /**
     * Milliseconds since the epoch, because the push receiver passes System.currentTimeMillis()
     * when it creates a record.
     */
    long timestamp;

    /**
     * These are the action codes expected in the action field. getActionDescription treats any
     * other value, null included, as no action.
     */
    final public static String ACTION_NONE = "none", ACTION_OPEN_LINK_INSIDE = "open_link_inside", ACTION_OPEN_LINK_OUTSIDE = "open_link_outside";

    final public static String ACTION_DESCRIPTION_NONE = "", ACTION_DESCRIPTION_OPEN_LINK_INSIDE = "Click to open link", ACTION_DESCRIPTION_OPEN_LINK_OUTSIDE = "Click to open link";

    //By default no action
    public Notification() {
        // Only this constructor defaults the action. The five-argument one stores whatever action
        // it is given, which may be null or empty.
        this.action = ACTION_NONE;
    }

    public Notification(String alert, String title, String action, String link, long timestamp) {
        this.alert = alert;
        this.title = title;
        this.action = action;
        this.link = link;
        this.timestamp = timestamp;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long stamp) {
        this.timestamp = stamp;
    }

    /**
     * equals is called on the constant, so a null action does not throw. For example,
     * "open_link_outside" maps to "Click to open link", the same text as the inside-link action,
     * and any unknown code falls through to ACTION_DESCRIPTION_NONE.
     */
    public static String getActionDescription(String action) {
        if (Notification.ACTION_OPEN_LINK_INSIDE.equals(action)) {
            return Notification.ACTION_DESCRIPTION_OPEN_LINK_INSIDE;
        } else if (Notification.ACTION_OPEN_LINK_OUTSIDE.equals(action)) {
            return Notification.ACTION_DESCRIPTION_OPEN_LINK_OUTSIDE;
        } else {
            return Notification.ACTION_DESCRIPTION_NONE;
        }
    }

    @Override
    public String toString() {
        return "Notification: id: " + this.id + ", alert: " + this.alert + ", title: " + this.title + ", action: " + this.action + ", link: " + this.link + ", timestamp: " + this.timestamp;
    }
}
