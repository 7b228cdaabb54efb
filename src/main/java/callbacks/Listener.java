package callbacks;

/** What ListenerRegistry keeps: a screen that registers itself while it lives. */
public interface Listener {
}
