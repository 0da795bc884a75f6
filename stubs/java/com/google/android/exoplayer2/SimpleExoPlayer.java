/*
 * Stand-in for ExoPlayer's player (see ExoPlayerFactory): keeps the prepared URI and whether it
 * plays; a released player plays nothing.
 */
package com.google.android.exoplayer2;

import android.net.Uri;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

public class SimpleExoPlayer {

    private Uri uri;
    private boolean playWhenReady;
    private boolean released;

    public void prepare(ExtractorMediaSource source, boolean resetPosition, boolean resetState) {
        uri = source.getUri();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    /** True while a prepared, unreleased player is asked to play. */
    public boolean getPlayWhenReady() {
        // Unlike ExoPlayer, this is false until prepared and after release.
        return playWhenReady && uri != null && !released;
    }

    /** The URI of the prepared source (a stand-in accessor: what the screen shows). */
    public Uri getUri() {
        return uri;
    }

    public void release() {
        released = true;
    }
}
