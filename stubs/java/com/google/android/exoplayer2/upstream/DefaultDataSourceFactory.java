/*
 * Stand-in for ExoPlayer's DefaultDataSourceFactory (see ExoPlayerFactory): the stand-in reads no
 * media, so it only stands where the app hands one on.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory {

    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
