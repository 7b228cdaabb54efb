/*
 * Provides one lazily created, shared recorder that holds an insertion-ordered map, plus public
 * event-name strings; getInstance is synchronized so concurrent first calls still get the same
 * instance.
 */
package com.qb.qtranslator.qutil;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventRecorder {
    private static EventRecorder instance;

    public static String EVENT_TOUCH_DOWN = "user touch down";
    public static String EVENT_WEBSOCKET_CLOSE = "websocket close";
    public static String EVENT_WEBSOCKET_SEND_FAIL = "websocket send fail";

    private Map<String, String> events;
    /**
     * Private, so the only instance comes from getInstance.
     */
    private EventRecorder() {
        events = new LinkedHashMap<String, String>();
    }

    public static synchronized EventRecorder getInstance() {
        if (null == instance) {
            instance = new EventRecorder();
        }
        return instance;
    }

    public void clear() {
        events.clear();
    }

    public void recordEvent(String key) {
        // No-op.
    }

    public void recordEventDetail(String key, String message) {
        // No-op.
    }
}
