package com.tencent.beacon.event;

import android.content.Context;

import com.tencent.beacon.event.open.BeaconConfig;
import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;

import java.util.Map;

/**
 * Stand-in for the Beacon analytics SDK's older entry point (the maker's service, not rebuilt):
 * it starts and reports through the BeaconReport stand-in, which records the events in memory.
 */
public class UserAction {
    public static void setLogAble(boolean logAble, boolean detail) {
        BeaconReport.getInstance().setLogAble(logAble);
    }

    public static void initUserAction(Context context) {
        try {
            BeaconReport.getInstance().start(context, "", BeaconConfig.builder().build());
        } catch (Exception ignored) {
        }
    }

    public static void onUserAction(String eventName, Map<String, String> params) {
        BeaconReport.getInstance().report(BeaconEvent.builder().withCode(eventName).withParams(params).build());
    }
}
