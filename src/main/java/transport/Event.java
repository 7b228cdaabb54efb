package transport;

/** Where a message came from: the connection that delivered it. */
public class Event {
}
