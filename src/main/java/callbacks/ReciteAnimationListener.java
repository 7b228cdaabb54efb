package callbacks;

/**
 * Told when the read-aloud (recite) animation stops.
 */
public interface ReciteAnimationListener {

    void onAnimationStopped();
}
