package com.tencent.tar;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Session options, each under a numeric key: on/off switches and integer, string or array values.
 * A new config tracks nothing until one of the enable* methods picks a mode, reads the camera and
 * the inertial sensors, and checks the licence (268).
 */
public class Config {

    public enum Recognitions {
        MARKER,
        MARKERLESS_CLOUD_RECOGNITION,
        FACE,
    }

    private final Map<Integer, Object> mValues = new HashMap<>();

    public Config(Context context) {
        // Switches: 257 marker, 258 cloud, 259 markerless, 260 face, 261 dump, 262 tiny frames,
        // 263 external input, 264 native log, 265 profiler, 266 camera, 267 sensors, 268 licence.
        for (int key = 257; key <= 268; key++) {
            mValues.put(key, false);
        }
        mValues.put(266, true);
        mValues.put(267, true);
        mValues.put(268, true);
        mValues.put(513, context.getResources().getConfiguration().orientation);
        mValues.put(514, 1280);
        mValues.put(515, 720);
        mValues.put(516, 1);
        mValues.put(518, 1);
        mValues.put(519, 0);
        mValues.put(770, "");
        mValues.put(771, "");
        mValues.put(65795, false);
        mValues.put(66049, 10);
        mValues.put(66305, context.getCacheDir() + "/Data");
        // Cloud recognition.
        mValues.put(131330, false);
        mValues.put(131331, false);
        mValues.put(131332, false);
        mValues.put(131585, 1000);
        mValues.put(131586, 100);
        mValues.put(131587, 1);
        mValues.put(131588, 2);
        mValues.put(131589, 0);
        mValues.put(131841, "");
        mValues.put(131842, "");
        mValues.put(131843, "");
        mValues.put(131844, "");
        mValues.put(133377, new String[0]);
        // Markerless tracking.
        for (int key = 196865; key <= 196881; key++) {
            mValues.put(key, false);
        }
        mValues.put(197121, 0);
        mValues.put(197377, context.getCacheDir() + "/Data");
        mValues.put(197378, context.getCacheDir() + "/Data/tar_conf.cfg");
        // Face tracking.
        mValues.put(262658, 0);
        mValues.put(262913, context.getCacheDir() + "/Data");
    }

    private void selectMode(int key) {
        mValues.put(257, key == 257);
        mValues.put(259, key == 259);
        mValues.put(260, key == 260);
    }

    public void enableMarker() {
        selectMode(257);
    }

    public void enableMarkerless() {
        selectMode(259);
    }

    public void disable(int key) {
        mValues.put(key, false);
    }

    public boolean isEnabled(int key) {
        return Boolean.TRUE.equals(mValues.get(key));
    }

    /** The value under key, or null when there is none. */
    public Object getValue(int key) {
        return mValues.get(key);
    }

    public int getIntegerValue(int key) {
        Object value = mValues.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public void setIntegerValue(int key, int value) {
        mValues.put(key, value);
    }

    public String getStringValue(int key) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : null;
    }
}
