/*
 * Keeps each subscriber with its types in registration order, and gives each posted event to every
 * subscriber that lists its type.
 */
package event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each posted event to the subscribers registered for its type.
 */
public class EventBus {

    public static final EventBus instance = new EventBus();

    private final Map<EventSubscriber, String[]> subscribers = new LinkedHashMap<>();

    public synchronized void register(String[] types, EventSubscriber subscriber) {
        // Registering a subscriber again replaces its earlier types rather than adding a second
        // entry.
        subscribers.put(subscriber, types);
    }

    public synchronized void unregister(EventSubscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Event event) {
        List<EventSubscriber> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<EventSubscriber, String[]> e : subscribers.entrySet()) {
                for (String type : e.getValue()) {
                    if (type.equals(event.getType())) {
                        targets.add(e.getKey());
                        // Stops at the first match, so a subscriber listing a type twice gets the
                        // event once.
                        break;
                    }
                }
            }
        }
        // Called outside the lock, so a subscriber may register or unregister during onEvent
        // without disturbing this loop.
        for (EventSubscriber s : targets) {
            s.onEvent(event);
        }
    }
}
