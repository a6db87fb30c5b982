/*
 * A single static MediaPlayer is reused: playSound resets it, prepares it asynchronously and
 * starts it when ready. release frees it and clears the field, so the next playSound creates a new
 * one.
 */
package com.mellevia.teacher.utils;

import android.media.MediaPlayer;

import java.io.IOException;

/** Plays one sound at a time (students' voice answers). */
public class MediaManager {
    private static MediaPlayer mediaPlayer;

    /** Stops what is playing and plays url; listener hears its end. */
    public static void playSound(String url, MediaPlayer.OnCompletionListener listener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // reset returns a used player to the idle state, which setDataSource requires.
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setDataSource(url);
            // Playback starts only once the async prepare finishes, so pause before then finds
            // isPlaying false and does nothing.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            // A failure is only logged; the completion listener is not called.
            e.printStackTrace();
        }
    }

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
