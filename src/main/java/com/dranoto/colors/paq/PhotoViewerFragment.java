/*
 * One page of the photo viewer, built from the arguments that newInstance sets: path, title,
 * caption and whether the caption shows. onCreateView fills in the title and caption and applies
 * the stored caption state without animation. It then registers the photo for the context menu and
 * asks AppStateManager for the drawable, which arrives at once or later through a
 * ThumbnailLoadCallback. setCaptionVisible writes the state into the arguments before touching the
 * view, so it also works on pages that have no view yet.
 */
package com.dranoto.colors.paq;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * These are argument keys; CAPTION_VISIBLE is also rewritten by setCaptionVisible after the
     * page is created.
     */
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "caption_visible";
    /**
     * Not stored in the arguments, so it is null on a recreated fragment and is looked up again in
     * onCreateView.
     */
    private AppStateManager stateManager;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionVisible, AppStateManager stateManager) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle arguments = new Bundle();
        arguments.putString(PATH, path);
        arguments.putString(TITLE, title);
        arguments.putString(CAPTION, caption);
        arguments.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(arguments);
        fragment.stateManager = stateManager;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(arguments.getString(TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(arguments.getString(CAPTION));
        // No animation here, so a page built while captions are off simply starts hidden.
        setCaptionVisible(arguments.getBoolean(CAPTION_VISIBLE), false);

        String path = arguments.getString(PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // A long press on the photo opens the activity's menu: wallpaper and share.
        getActivity().registerForContextMenu(photo);
        if (stateManager == null) {
            stateManager = AppStateManager.getInstance(getActivity());
        }
        // The tag marks which path this view is waiting for; the callback sets the drawable only
        // while the tag still matches, then clears it.
        photo.setTag(path);
        // A held drawable is set at once; otherwise null is set now and the callback sets the
        // photo when it is loaded.
        photo.setImageDrawable(stateManager.loadDrawable(path, new ThumbnailLoadCallback(photo, path)));
        return view;
    }

    /**
     * Shows or hides the caption, fading it when animate is set. The state is kept in the
     * arguments, so a page that is recreated keeps it.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // Stored first, so a page with no view yet, or one recreated later, still picks up the
        // state.
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        // Null until onCreateView has run.
        if (captionView == null) {
            return;
        }
        if (animate) {
            // A 300 ms fade in when showing and a fade out when hiding.
            Animation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(300);
            captionView.startAnimation(fade);
        }
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
