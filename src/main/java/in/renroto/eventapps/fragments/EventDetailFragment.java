/*
 * Shows one event's details. newInstance stores an EventInfo of two resource ids in the fragment's
 * arguments, and onCreateView reads it back to render an HTML string resource with clickable links
 * over a background image. Only ids travel through the Bundle; the text and image are resolved
 * from resources when the view is built.
 */
package in.renroto.eventapps.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.renroto.eventapps.MainActivity;
import in.renroto.eventapps.R;

import java.io.Serializable;

public class EventDetailFragment extends Fragment {
    private static final String ARG_OBJECT = "object";

    private TextView mDetailsTV;
    private ImageView mImageView;

    public static EventDetailFragment newInstance(EventInfo object) {
        EventDetailFragment fragment = new EventDetailFragment();

        Bundle args = new Bundle();
        // Kept in the arguments Bundle, which the framework restores when it recreates the
        // fragment, so the event survives rotation.
        args.putSerializable(ARG_OBJECT, object);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.events_details_fragment, container, false);

        // Assumes the fragment came from newInstance; without arguments getArguments returns null.
        EventInfo info = (EventInfo) getArguments().getSerializable(ARG_OBJECT);

        mDetailsTV = (TextView) contentView.findViewById(R.id.event_details_text);
        mDetailsTV.setText(Html.fromHtml(getString(info.getDetailHtmlResId())));
        // Without this movement method, links in the HTML render but do not respond to taps.
        mDetailsTV.setMovementMethod(LinkMovementMethod.getInstance());

        contentView.findViewById(R.id.event_details_bakground_image).setBackgroundResource(info.getImageResId());

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).setActionBarTitle(getString(R.string.nav_title_events));
    }

    /**
     * Serializable so it can be put in a Bundle. Both fields are resource ids: the first is read
     * with getString and the second with setBackgroundResource.
     */
    public static class EventInfo implements Serializable {

        private int detailHtmlResId;
        private int imageResId;

        public EventInfo(int detailHtmlResId, int imageResId) {
            this.detailHtmlResId = detailHtmlResId;
            this.imageResId = imageResId;
        }

        public int getDetailHtmlResId() {
            return detailHtmlResId;
        }

        public void setDetailHtmlResId(int detailHtmlResId) {
            this.detailHtmlResId = detailHtmlResId;
        }

        public int getImageResId() {
            return imageResId;
        }

        public void setImageResId(int imageResId) {
            this.imageResId = imageResId;
        }
    }

}
