/*
 * Holds only the PlaybackState enum, with the states Playing and Paused.
 */
package com.dranoto.colors.paq;

final class AudioPlayer {
    private AudioPlayer() {
    }

    enum PlaybackState {
        Playing,
        Paused
    }
}
