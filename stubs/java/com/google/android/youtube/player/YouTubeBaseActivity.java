/*
 * Stand-in for YouTube's Android player API (see YouTubeStandalonePlayer): the activity that hosts
 * a YouTubePlayerView, a plain Activity here.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
