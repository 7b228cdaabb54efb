package player;

/**
 * Prepares playback again when the player view asks for it (a tap on a stopped player).
 */
public interface PlaybackPreparer {
    void preparePlayback();
}
