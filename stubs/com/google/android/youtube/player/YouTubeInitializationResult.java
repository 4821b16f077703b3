/*
 * Stand-in for the YouTube player API's failure reasons (not served here); the stand-in player
 * does not fail.
 */
package com.google.android.youtube.player;

/**
 * This enum has no constants, unlike the library's.
 */
public enum YouTubeInitializationResult {
}
