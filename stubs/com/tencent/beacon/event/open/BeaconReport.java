package com.tencent.beacon.event.open;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Beacon analytics SDK's reporter (the maker's service, not rebuilt): it keeps
 * the settings it is given and records each reported event in memory instead of sending it.
 */
public class BeaconReport {
    private static final BeaconReport INSTANCE = new BeaconReport();

    private final List<BeaconEvent> events = Collections.synchronizedList(new ArrayList<>());
    private boolean started;
    private long nextEventId;

    public static BeaconReport getInstance() {
        return INSTANCE;
    }

    public void setAppVersion(String version) {
    }

    public void setCollectProcessInfo(boolean collect) {
    }

    public void setStrictMode(boolean strict) {
    }

    public void setLogAble(boolean logAble) {
    }

    public void setUserID(String appKey, String userId) {
    }

    public void setOpenID(String appKey, String openId) {
    }

    public void setChannelID(String appKey, String channel) {
    }

    public void start(Context context, String appKey, BeaconConfig config) throws BeaconInitException {
        if (context == null) {
            throw new BeaconInitException("no context");
        }
        started = true;
    }

    /** Events reported so far, oldest first. */
    public List<BeaconEvent> getReportedEvents() {
        return new ArrayList<>(events);
    }

    public synchronized EventResult report(BeaconEvent event) {
        if (!started) {
            return new EventResult(-1, 1, "not started");
        }
        events.add(event);
        return new EventResult(++nextEventId, 0, "");
    }
}
