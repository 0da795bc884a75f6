/*
 * Stand-in for YouTube's Android player API (com.google.android.youtube.player), which no registry
 * serves and which drives the YouTube app: the video intent is a plain view intent for the video.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId, int timeMillis,
                                           boolean autoplay, boolean lightboxMode) {
        // Ignores the key, autoplay and lightboxMode arguments.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId + "&t=" + timeMillis / 1000));
    }
}
