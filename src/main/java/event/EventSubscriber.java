package event;

/**
 * Receives the events of the types it registered for.
 */
public interface EventSubscriber {

    void onEvent(Event event);
}
