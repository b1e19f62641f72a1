/*
 * Lists stored Notification records, newest first, in a RecyclerView, swapping in an empty view
 * when there are none, and opens a detail dialog for a tapped row. The records are reloaded on
 * every resume and whenever a local BROADCAST_NOTIFICATION broadcast arrives while the fragment is
 * resumed, and each reload also cancels the app's status-bar notifications. A notification id from
 * the fragment arguments or from the broadcast is remembered, and the next reload that finds a
 * matching record opens its dialog once. The dialog can delete the record after a confirmation
 * and, for the two link actions, open the link in GenericFragmentHolderActivity's web view or in
 * an outside app.
 */
package in.renroto.eventapps.fragments;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import in.renroto.eventapps.GenericFragmentHolderActivity;
import in.renroto.eventapps.LeagueApplication;
import in.renroto.eventapps.MainActivity;
import in.renroto.eventapps.R;
import in.renroto.eventapps.notifications.Notification;
import in.renroto.eventapps.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class NotificationsFragment extends Fragment {
    private RecyclerView recyclerView;
    private View emptyView;
    /**
     * The same list instance is given to the adapter, so positions reported by row clicks index
     * straight into it.
     */
    private List<Notification> mNotifications;
    /**
     * The flag and notificationId form a pending request to open one record's dialog;
     * refreshNotifications consumes it.
     */
    private boolean needToShowNotificationDialog = false;
    private long notificationId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing id yields -1, which refreshNotifications treats as nothing to open, even
            // though the flag is set.
            notificationId = getArguments().getLong(Constants.DATA_KEY_NOTIFICATION_ID, -1);
            needToShowNotificationDialog = true;
        }
        // Tracker to track the screen name
        ((LeagueApplication) getActivity().getApplication()).getDefaultTracker().setScreenName(getString(R.string.nav_title_notifications));
        ((LeagueApplication) getActivity().getApplication()).getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_notifications, container, false);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.notifications_rv);
        emptyView = contentView.findViewById(R.id.notifications_empty_view);
        initViewsAndListeners();
        return contentView;
    }

    private void initViewsAndListeners() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        // Maps a clicked adapter position to the record in mNotifications, which
        // refreshNotifications keeps in step with the adapter.
        NotificationsListAdapter.NotificationViewHolder.NotificationViewHolderClickListener listener = new NotificationsListAdapter.NotificationViewHolder.NotificationViewHolderClickListener() {
            @Override
            public void onClick(Context context, int position) {
                // A row clicked after a change and before the next layout has no adapter position.
                if (position == RecyclerView.NO_POSITION) return;
                Notification notification = mNotifications.get(position);
                showNotificationDetailDialog(getActivity(), notification);
            }
        };
        // The adapter starts without a list; refreshNotifications supplies it through
        // setNotificationsList.
        recyclerView.setAdapter(new NotificationsListAdapter(emptyView, listener));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so broadcasts are handled only while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(getActivity()).
                registerReceiver(mMessageReceiver, new IntentFilter(Constants.BROADCAST_NOTIFICATION));
        refreshNotifications();
        ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.nav_title_notifications));
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra gives -1, which still reloads the list but opens no
            // dialog.
            notificationId = intent.getLongExtra(Constants.DATA_KEY_NOTIFICATION_ID, -1);
            needToShowNotificationDialog = true;
            refreshNotifications();
        }
    };

    private void refreshNotifications() {
        // The query's order clause sorts by COL_TIMESTAMP descending, so index 0 is the newest
        // record.
        mNotifications = Notification.find(Notification.class, null, null, null, Notification.COL_TIMESTAMP + " desc", null);
        ((NotificationsListAdapter) recyclerView.getAdapter()).setNotificationsList(mNotifications);
        // This fires the adapter's observer, which switches between the empty view and the list.
        recyclerView.getAdapter().notifyDataSetChanged();
        NotificationManager notificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Viewing the list clears every status-bar notification this app has posted, not only the
        // one being opened.
        notificationManager.cancelAll();
        // Returns early when no dialog is pending or the id is the -1 marker.
        if (!needToShowNotificationDialog || notificationId == -1) {
            return;
        }
        for (int i = 0; i < mNotifications.size(); i++) {
            // The flag is cleared only on a match, so an id whose record is not stored yet stays
            // pending for a later reload.
            if (mNotifications.get(i).getId() == notificationId) {
                showNotificationDetailDialog(getActivity(), mNotifications.get(i));
                needToShowNotificationDialog = false;
                break;
            }
        }
    }

    /**
     * Builds the detail dialog: OK only closes it, Delete asks for confirmation first, and a third
     * button appears only for link actions.
     */
    private void showNotificationDetailDialog(final Context context, final Notification notification) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(notification.getTitle());
        builder.setMessage(notification.getAlert());
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.confirm);
                builder.setMessage(R.string.notifications_dialog_message_confirm_delete);
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (notification != null) {
                            // The record is removed from the shared list and from storage, and the
                            // notify call then drops its row and may show the empty view.
                            mNotifications.remove(notification);
                            notification.delete();
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                });
                builder.setNegativeButton(android.R.string.no, null);
                builder.show();
            }
        });
        // Other actions get no link button, so their dialog has only OK and Delete.
        if (Notification.ACTION_OPEN_LINK_INSIDE.equals(notification.getAction()) || Notification.ACTION_OPEN_LINK_OUTSIDE.equals(notification.getAction())) {
            builder.setNeutralButton(R.string.open_link, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // open_link_inside passes the URL with FRAGMENT_ID_WEBVIEW to
                    // GenericFragmentHolderActivity. open_link_outside hands it to whatever app
                    // handles ACTION_VIEW.
                    if (notification.getAction().equals(Notification.ACTION_OPEN_LINK_INSIDE)) {
                        Intent intent = new Intent(context, GenericFragmentHolderActivity.class);
                        intent.putExtra(Constants.DATA_KEY_FRAGMENT_IDENTIFICATION, GenericFragmentHolderActivity.FRAGMENT_ID_WEBVIEW);
                        intent.putExtra(Constants.DATA_KEY_URL, notification.getLink());
                        context.startActivity(intent);
                    } else if (notification.getAction().equals(Notification.ACTION_OPEN_LINK_OUTSIDE)) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(notification.getLink()));
                        context.startActivity(i);
                    }
                }
            });
        }
        builder.show();
    }

    @Override
    public void onPause() {
        // Unregister since the activity is not visible
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        // The receiver is unregistered before the superclass call.
        super.onPause();
    }

    /**
     * Adapter class which will server as a base adapter for showing List of Notifications
     */
    public static class NotificationsListAdapter extends RecyclerView.Adapter<NotificationsListAdapter.NotificationViewHolder> {

        private List<Notification> notifications;
        private Calendar mCalendar = Calendar.getInstance();
        /**
         * One Calendar and one formatter are reused for every row: day and month without leading
         * zeros, a four-digit year and 12-hour time with an AM/PM marker.
         */
        private SimpleDateFormat mDateFormat = new SimpleDateFormat("d-M-yyyy h:mm a");
        private View mEmptyView;
        /**
         * Kept from onAttachedToRecyclerView so that setEmptyViewVisibility can hide the list
         * itself.
         */
        private View mRecyclerView;
        private NotificationViewHolder.NotificationViewHolderClickListener mClickListener;

        /**
         * The observer reacts only to onChanged, so only full notifyDataSetChanged calls update
         * the empty view, not item-range notifications.
         */
        NotificationsListAdapter(View emptyView, NotificationViewHolder.NotificationViewHolderClickListener itemClickListener) {
            mEmptyView = emptyView;
            mClickListener = itemClickListener;
            registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    setEmptyViewVisibility();
                }
            });
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            mRecyclerView = recyclerView;
        }

        /**
         * Zero items shows the empty view and hides the list; any other count does the reverse.
         */
        private void setEmptyViewVisibility() {
            mEmptyView.setVisibility(notifications.size() == 0 ? View.VISIBLE : View.GONE);
            mRecyclerView.setVisibility(notifications.size() == 0 ? View.GONE : View.VISIBLE);
        }

        static class NotificationViewHolder extends RecyclerView.ViewHolder {
            TextView alertTV, titleTV, timestampTV, actionDescriptionTV;
            NotificationViewHolderClickListener listener;

            public NotificationViewHolder(View itemView, NotificationViewHolderClickListener listener) {
                super(itemView);
                alertTV = (TextView) itemView.findViewById(R.id.notification_row_alert);
                titleTV = (TextView) itemView.findViewById(R.id.notification_row_title);
                actionDescriptionTV = (TextView) itemView.findViewById(R.id.notification_row_click_action_description);
                timestampTV = (TextView) itemView.findViewById(R.id.notification_row_timestamp);

                this.listener = listener;
                // The row's click goes through notificationClickListener, which adds the current
                // adapter position.
                itemView.setOnClickListener(notificationClickListener);
            }

            // Intermediatory click listener for the row item click
            View.OnClickListener notificationClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be NO_POSITION, and the fragment's listener ignores
                    // that case.
                    if (listener != null)
                        listener.onClick(v.getContext(), getAdapterPosition());
                }
            };

            public interface NotificationViewHolderClickListener {
                void onClick(Context context, int position);
            }

        }

        /**
         * Stores the caller's list reference without notifying; callers trigger
         * notifyDataSetChanged themselves.
         */
        public void setNotificationsList(List<Notification> notifications) {
            this.notifications = notifications;
        }

        @Override
        public int getItemCount() {
            return notifications.size();
        }

        @Override
        public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_notification_item, viewGroup, false);
            // Every holder gets the same click listener supplied to the adapter's constructor.
            return new NotificationViewHolder(v, mClickListener);
        }

        @Override
        public void onBindViewHolder(NotificationViewHolder notificationViewHolder, int i) {
            Notification notification = notifications.get(i);
            notificationViewHolder.alertTV.setText(notification.getAlert());
            notificationViewHolder.titleTV.setText(notification.getTitle());
            // The action code is turned into readable text by Notification.getActionDescription.
            notificationViewHolder.actionDescriptionTV.setText(Notification.getActionDescription(notification.getAction()));
            // The timestamp is read as epoch milliseconds and shown in the formatter's pattern.
            mCalendar.setTimeInMillis(notification.getTimestamp());
            notificationViewHolder.timestampTV.setText(mDateFormat.format(mCalendar.getTime()));
        }
    }

}
