/*
 * Stand-in for the YouTube player API's fragment (not served here), with no network:
 * initialize() reports success with a player that shows the cued video code as text.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer, YouTubePlayer.Provider {
    private TextView videoView;
    private String videoId = "";

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    public void initialize(String developerKey, OnInitializedListener listener) {
        // This calls back at once, before any view exists, whereas the library reports later. So
        // cueVideo keeps the id for onCreateView.
        listener.onInitializationSuccess(this, this, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = new TextView(getActivity());
        videoView.setText(videoId);
        return videoView;
    }

    @Override
    public void cueVideo(String videoId) {
        this.videoId = videoId;
        if (videoView != null) {
            videoView.setText(videoId);
        }
    }

    @Override
    public void play() {
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
    }
}
