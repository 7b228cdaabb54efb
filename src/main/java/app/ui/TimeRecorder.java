/*
 * Process-wide stopwatch registry that keeps, per string id, a start time and two intervals
 * measured from it. An id must first be registered with begin or reset. start then stamps the
 * current time, and recordFirstInterval and recordSecondInterval store the milliseconds since that
 * stamp. For an unregistered id, readers and recorders return 0 and start returns false instead of
 * failing.
 */
package app.ui;

import java.util.HashMap;
import java.util.Map;

public class TimeRecorder {
    public static String AUDIO_RECORD_KEY = "TIME_RECORD_AUDIO_RECORD";
    public static String AUDIO_WEBSOCKET_SEND_KEY = "TIME_RECORD_AUDIO_WEBSOCKET_SEND";
    public static String AUDIO_WUP_SEND_KEY = "TIME_RECORD_AUDIO_WUP_SEND";
    public static String TEXT_TRANSLATION_WUP_SEND_KEY = "TIME_RECORD_TEXT_TRANSLATION_WUP_SEND";
    public static String TTS_WUP_SEND_KEY = "TIME_RECORD_TTS_WUP_SEND";

    public static String OCR_DOCUMENT_KEY = "TIME_RECORD_OCR_DOCUMENT";

    public static String OCR_GET_WORD_KEY = "TIME_RECORD_OCR_GET_WORD";

    public static String WORD_DETAIL_URL_LOAD_KEY = "TIME_RECORD_WORD_DETIAL_URL_LOAD";

    // Singleton instance
    private static TimeRecorder instance = null;

    /**
     * Entries are created only by begin and reset; nothing removes them.
     */
    private Map<String, Entry> records = new HashMap<String, Entry>();

    private TimeRecorder() {
    }

    /**
     * All fields start at 0, so until start is called, elapsed time and intervals are measured
     * from the epoch rather than from a real start.
     */
    class Entry {
        private long startTime;

        private long firstInterval;
        private long secondInterval;
    }

    /**
     * Creates the single instance lazily; the method is synchronized so concurrent first calls get
     * the same object.
     */
    public static synchronized TimeRecorder getInstance() {
        if (instance == null){
            instance = new TimeRecorder();
        }
        return instance;
    }

    public long getElapsed(String id){
        if (records.get(id) == null){
            return 0;
        }

        // Computed from the current time on each call; e.g. started 250ms ago returns 250.
        return System.currentTimeMillis() - records.get(id).startTime;
    }

    public long getStartTime(String id) {
        if (records.get(id) == null){
            return 0;
        }

        return records.get(id).startTime;
    }

    public long getFirstInterval(String id) {
        if (records.get(id) == null){
            return 0;
        }

        return records.get(id).firstInterval;
    }

    public long getSecondInterval(String id) {
        if (records.get(id) == null){
            return 0;
        }

        return records.get(id).secondInterval;
    }

    /** Registers the id afresh: its start time and intervals go back to 0. */
    public void reset(String id) {
        records.put(id, new Entry());
    }

    // Same as getElapsed.
    public long getDuration(String id) {
        return getElapsed(id);
    }

    /**
     * Requires a prior begin or reset; calling it again restarts the clock without clearing
     * recorded intervals.
     */
    public boolean start(String id){
        if (records.get(id) == null){
            return false;
        }

        records.get(id).startTime = System.currentTimeMillis();
        return true;
    }

    public long recordFirstInterval(String id) {
        if (records.get(id) == null){
            return 0;
        }

        // E.g. start at time T and call this at T+120 gives 120; a later call overwrites it with
        // the newer value.
        records.get(id).firstInterval = System.currentTimeMillis() - records.get(id).startTime;
        return records.get(id).firstInterval;
    }

    public long recordSecondInterval(String id) {
        if (records.get(id) == null){
            return 0;
        }

        records.get(id).secondInterval = System.currentTimeMillis() - records.get(id).startTime;
        return records.get(id).secondInterval;
    }

    /**
     * Null or empty ids are rejected, and an existing id is left untouched, so reset is the way to
     * reuse one.
     */
    public boolean begin(String id){
        if (id == null || id.isEmpty()){
            return false;
        }

        if (records.get(id) != null){
            return false;
        }
        Entry entry = new Entry();
        records.put(id, entry);

        return true;
    }
}
