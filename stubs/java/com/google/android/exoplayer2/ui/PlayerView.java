/*
 * Stand-in for ExoPlayer's PlayerView (see ExoPlayerFactory): a FrameLayout behind a shutter colour,
 * bound to one player.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {

    private SimpleExoPlayer player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShutterBackgroundColor(int color) {
        // Sets the whole view's background, not a shutter.
        setBackgroundColor(color);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }
}
