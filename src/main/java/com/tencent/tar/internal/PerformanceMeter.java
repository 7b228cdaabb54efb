/*
 * Measures frame timing for a processing loop. The caller brackets each frame with
 * recordOneFrameStart and recordOneFrameEnd, and every 30 frames the meter recomputes fps from the
 * wall-clock span of that window and the average processing time from the summed per-frame spans.
 * oneFrame, validFrame and validPlane each record a one-time milestone, and the initialization and
 * first-plane delays are derived from these in seconds. All times come from
 * System.currentTimeMillis.
 */
package com.tencent.tar.internal;

import android.util.Log;

public class PerformanceMeter {
    private long _first_frame_time = 0;
    private long _first_valid_frame_time = 0;
    private long _first_plane_frame_time = 0;
    private long _frame_count;
    private long _frame_dropped;
    private float _fps;
    private float _ave_frame_time_consuming;

    private long __time_tick_start;
    private long __total_time_between_30_frames = 0;
    private long __in_time_record_frame_count = 0;
    private long __fps_record_start_time = 0;
    private long __time_tick_end;


    public static final String TAG = "PerformanceMeter";

    public long durationSinceReset() {
        // Milliseconds from the first frame stamped by oneFrame to the end of the most recently
        // recorded frame.
        return __time_tick_end - _first_frame_time;
    }

    public long frameCount() {
        return _frame_count;
    }

    public long frameDropped() {
        return _frame_dropped;
    }

    public float fps() {
        return _fps;
    }

    public void dropFrame() {
        _frame_dropped ++;
    }

    public void oneFrame() {
        // Zero means unset, so only the first call after construction or reset() records the time.
        if (_first_frame_time == 0) {
            _first_frame_time = System.currentTimeMillis();
            Log.d(TAG, "TAR_LOG_ANALYZE:KP_FIRST_FRAME");
        }
    }

    public void recordOneFrameStart() {
        __time_tick_start = System.currentTimeMillis();
    }

    public void recordOneFrameEnd(boolean bVerbose) {

        __time_tick_end = System.currentTimeMillis();

        // fps
        if (__in_time_record_frame_count == 0) {
            __total_time_between_30_frames = 0;
            __in_time_record_frame_count = 0;
            __fps_record_start_time = __time_tick_start;
        }
        ++__in_time_record_frame_count;
        __total_time_between_30_frames += (__time_tick_end - __time_tick_start);

        if (__in_time_record_frame_count >= 30) {
            // fps = 1000 / (window span / frames). For example, 30 frames in a window that runs
            // from 0 to 1500 ms give 50 ms per frame, which is 20 fps. Gaps between frames count
            // toward this value but not toward the average below.
            _fps = 1000.0f / ((__time_tick_end - __fps_record_start_time) * 1.0f / __in_time_record_frame_count);
            // Sum of per-frame processing spans over the frame count; for example, 30 frames of 20
            // ms each average 20 ms.
            _ave_frame_time_consuming = __total_time_between_30_frames * 1.0f / __in_time_record_frame_count;
            // Clearing the count makes the next call open a fresh window, and fps and the average
            // keep their values until then.
            __in_time_record_frame_count = 0;
            if (bVerbose) {
                Log.d("TIME_CONSUME", "Native Frame Processing Average time = " + this.frameAveConsumingTimeMillis() + "ms");
                Log.d("TIME_CONSUME", "Fps = " + String.format("%.2f", fps()));
            }
        }
        ++_frame_count;
    }

    /**
     * Clears the milestones and counters but not the current 30-frame window, which keeps
     * accumulating across a reset.
     */
    public void reset() {
        _first_frame_time = 0;
        _first_valid_frame_time = 0;
        _first_plane_frame_time = 0;
        _frame_count = 0;
        _frame_dropped = 0;
        _fps = 0;
        _ave_frame_time_consuming = 0.0f;
    }

    public void validFrame(boolean bVerbose) {
        if (_first_valid_frame_time == 0) {
            _first_valid_frame_time = System.currentTimeMillis();
            Log.d(TAG, "TAR_LOG_ANALYZE:KP_INIT_FINISH");
            if (bVerbose) {
                // systemInitializingTiming returns seconds, so the value is multiplied by 1000 for
                // the millisecond log.
                Log.d("TIME_CONSUME", "Initialize used " + String.format("%.2f", systemInitializingTiming() * 1000.0f) + "ms");
            }
        }
    }

    public void validPlane(boolean bVerbose) {
        if (_first_plane_frame_time == 0) {
            _first_plane_frame_time = System.currentTimeMillis();
            Log.d(TAG, "TAR_LOG_ANALYZE:KP_PLANE_DETECTED");
            if (bVerbose) {
                Log.d("TIME_CONSUME", "First plane after initializing used " + String.format("%.2f", systemFirstPlaneTiming() * 1000.0f) + "ms");
            }
        }
    }

    public float systemFirstPlaneTiming() {
        // The difference of two millisecond stamps is divided by 1000, giving seconds; for
        // example, stamps 1200 ms apart give 1.2.
        return (_first_plane_frame_time - _first_frame_time) / 1000.0f;
    }

    public float systemInitializingTiming() {
        return (_first_valid_frame_time - _first_frame_time) / 1000.0f;
    }

    public float frameAveConsumingTimeMillis() {
        return _ave_frame_time_consuming;
    }

    public PerformanceMeter(){

    }
}
