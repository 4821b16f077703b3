/*
 * Stand-in for the YouTube player API's player (not served here).
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void cueVideo(String videoId);

    void play();

    void setPlayerStyle(PlayerStyle style);

    enum PlayerStyle {
        /**
         * The library's enum also has MINIMAL and CHROMELESS.
         */
        DEFAULT
    }

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
