package com.tencent.common;

import android.os.SystemClock;
import android.view.View;

/** Click listeners that ignore a second tap within half a second of the first. */
public class ClickUtils {
    private static final long MIN_INTERVAL_MS = 500;

    public static void setOnClickListener(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long last;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (last != 0 && now - last < MIN_INTERVAL_MS) {
                    return;
                }
                last = now;
                listener.onClick(v);
            }
        });
    }
}
