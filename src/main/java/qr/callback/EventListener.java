/*
 * Callback for transport events on a session; Default ignores the event and only finishes the
 * session.
 */
package qr.callback;

import transport.Event;
import transport.Session;

public interface EventListener {
    void onEvent(Event event, Session session);

    class Default implements EventListener {
        @Override
        public void onEvent(Event event, Session session) {
            session.finish();
        }
    }
}
