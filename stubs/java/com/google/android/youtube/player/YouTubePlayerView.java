/*
 * Stand-in for YouTube's Android player API (see YouTubeStandalonePlayer): the view of an embedded
 * player. initialize hands its one player to the listener. The player keeps the cued video and its
 * play/pause position on the main looper's clock, and calls the listeners the app registers; as it
 * decodes nothing, every video lasts one minute.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    /**
     * Every cued video reports this fixed one-minute length, where the real player reports the
     * video's own length.
     */
    static final int DURATION_MILLIS = 60000;

    private final Player player = new Player();

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // The key is ignored, success comes at once and wasRestored is always false; the real view
        // initialises through the YouTube app's service and can report onInitializationFailure
        // instead.
        listener.onInitializationSuccess(this, player, false);
    }

    /** The video cued in this view, or null (a stand-in accessor: what the view shows). */
    public String getVideoId() {
        return player.videoId;
    }

    private static final class Player implements YouTubePlayer {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable end = new Runnable() {
            @Override
            public void run() {
                position = DURATION_MILLIS;
                playing = false;
                if (playback != null) {
                    playback.onStopped();
                }
                if (state != null) {
                    state.onVideoEnded();
                }
            }
        };
        private String videoId;
        private PlayerStateChangeListener state;
        private PlaybackEventListener playback;
        private boolean playing;
        private int position;
        private long startedAt;

        @Override
        public void cueVideo(String videoId) {
            handler.removeCallbacks(end);
            this.videoId = videoId;
            playing = false;
            position = 0;
            // Both callbacks run at once, inside cueVideo; the real player calls onLoaded later,
            // when the video has loaded.
            if (state != null) {
                state.onLoading();
                state.onLoaded(videoId);
            }
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            // the stand-in draws no controls of its own in any style
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            state = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playback = listener;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void play() {
            if (videoId == null || playing) {
                return;
            }
            if (position >= DURATION_MILLIS) {
                position = 0;
            }
            boolean starting = position == 0;
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(end, DURATION_MILLIS - position);
            if (playback != null) {
                playback.onPlaying();
            }
            if (starting && state != null) {
                state.onVideoStarted();
            }
        }

        @Override
        public void pause() {
            if (!playing) {
                return;
            }
            position = getCurrentTimeMillis();
            playing = false;
            handler.removeCallbacks(end);
            if (playback != null) {
                playback.onPaused();
            }
        }

        @Override
        public int getDurationMillis() {
            return videoId == null ? 0 : DURATION_MILLIS;
        }

        @Override
        public int getCurrentTimeMillis() {
            return playing ? (int) Math.min(DURATION_MILLIS, position + SystemClock.uptimeMillis() - startedAt) : position;
        }

        @Override
        public void seekToMillis(int millis) {
            position = Math.max(0, Math.min(getDurationMillis(), millis));
            if (playing) {
                startedAt = SystemClock.uptimeMillis();
                handler.removeCallbacks(end);
                handler.postDelayed(end, DURATION_MILLIS - position);
            }
            if (playback != null) {
                playback.onSeekTo(position);
            }
        }
    }
}
