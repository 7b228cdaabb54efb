/*
 * Holds one shared list of Listener objects that callers add to and remove from through the single
 * instance.
 */
package callbacks;

import java.util.ArrayList;

public class ListenerRegistry {

    private static final ListenerRegistry INSTANCE = new ListenerRegistry();
    private ArrayList<Listener> listeners = new ArrayList<>();

    private ListenerRegistry() {

    }

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        // ArrayList.remove drops only the first equal entry, so a listener added twice stays
        // registered after one removal.
        this.listeners.remove(listener);
    }
}
