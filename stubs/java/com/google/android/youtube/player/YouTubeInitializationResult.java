/*
 * Stand-in for YouTube's Android player API (see YouTubeStandalonePlayer): why a player could not be
 * made. The stand-in always makes one, so no reason is ever given.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
