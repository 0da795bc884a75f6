/*
 * Types its text out one character at a time. animateText stores the text and resets the index,
 * then posts characterAdder, which shows one more character per run and reposts itself until the
 * whole text is shown. The text, the index and the delay are shared between the two.
 */
package com.dalnetra.ilakalpacha.utils;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView that types its text out one character per delay.
 */
public class Typewriter extends AppCompatTextView {

    private CharSequence text;
    private int index;
    /**
     * 500 ms per character by default, so a 10-character text takes 5 seconds to finish.
     */
    private long delay = 500;
    private final Handler handler = new Handler();

    private final Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
            // The index grows before use, so the first run shows one character and the last shows
            // the whole text.
            setText(text.subSequence(0, ++index));
            if (index < text.length()) {
                // Reposting stops once the index reaches the length, which ends the animation.
                handler.postDelayed(characterAdder, delay);
            }
        }
    };

    public Typewriter(Context context) {
        super(context);
    }

    public Typewriter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateText(CharSequence text) {
        this.text = text;
        index = 0;
        setText("");
        // Cancelling a pending run keeps a previous animation from interleaving with the new one.
        handler.removeCallbacks(characterAdder);
        // Empty text is left blank with nothing posted, since taking one character of it would
        // throw.
        if (text.length() > 0) {
            handler.postDelayed(characterAdder, delay);
        }
    }

    public void setCharacterDelay(long millis) {
        // The new delay also applies to an animation already running, from its next character on.
        delay = millis;
    }
}
