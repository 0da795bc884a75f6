/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2): the served versions lack ExoPlayerFactory
 * and ExtractorMediaSource, which the app calls. A plain stand-in of the renderer: the player keeps
 * the prepared URI and its play state, and decodes nothing.
 */
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer();
    }
}
