/*
 * Stand-in for YouTube's Android player API (see YouTubeStandalonePlayer): the embedded player, as
 * the app drives it. YouTubePlayerView hands out the one implementation.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void cueVideo(String videoId);

    void setPlayerStyle(PlayerStyle style);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    boolean isPlaying();

    void play();

    void pause();

    int getDurationMillis();

    int getCurrentTimeMillis();

    void seekToMillis(int millis);

    /**
     * The real API also has a MINIMAL style.
     */
    enum PlayerStyle { DEFAULT, CHROMELESS }

    /**
     * Empty here, so onError can only ever be given null; the real enum names each kind of
     * failure.
     */
    enum ErrorReason { }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }
}
