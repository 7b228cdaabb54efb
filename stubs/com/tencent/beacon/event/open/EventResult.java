package com.tencent.beacon.event.open;

/** Stand-in for the Beacon analytics SDK's answer to a report. */
public class EventResult {
    public final long eventID;
    public final int errorCode;
    public final String errMsg;

    public EventResult(long eventID, int errorCode, String errMsg) {
        this.eventID = eventID;
        this.errorCode = errorCode;
        this.errMsg = errMsg;
    }
}
