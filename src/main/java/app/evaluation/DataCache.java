/*
 * Holds three process-wide lists (recording params, subtitle lines and pending items) on one
 * instance that is created the first time it is needed. Getters hand out the live list objects, so
 * a change made by one caller is seen by all of them. Setters swap in the caller's list object,
 * and clear empties whichever lists are held.
 */
package app.evaluation;

import java.util.ArrayList;

public class DataCache {

    private ArrayList<RecordParams> lines;
    private ArrayList<SubtitleLine> subtitleLines;
    private ArrayList<PendingItem> pendingItems;

    public static DataCache getInstance() {
        return InstanceHolder.instance;
    }

    private DataCache() {
        pendingItems = new ArrayList<>();
        lines = new ArrayList<>();
        subtitleLines = new ArrayList<>();
    }

    /**
     * All three lists must be non-null here. A list that a caller handed to a setter is emptied in
     * place, so the caller's own reference is emptied too.
     */
    public void clear() {
        pendingItems.clear();
        lines.clear();
        subtitleLines.clear();
    }

    /**
     * The instance is built once, when getInstance first touches this holder class during JVM
     * class initialization.
     */
    private static class InstanceHolder {
        private static DataCache instance = new DataCache();
    }

    public ArrayList<RecordParams> getLines() {
        return lines;
    }

    public ArrayList<SubtitleLine> getSubtitleLines() {
        return subtitleLines;
    }


    public void setLines(ArrayList<RecordParams> lines) {
        this.lines = lines;
    }

    public void setSubtitleLines(ArrayList<SubtitleLine> lines) {
        this.subtitleLines = lines;
    }

    public void setPendingItems(ArrayList<PendingItem> pendingItems) {
        this.pendingItems = pendingItems;
    }
}
