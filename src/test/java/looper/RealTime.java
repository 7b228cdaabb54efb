package looper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

/** Test helper: lets real time and the main looper's clock pass together, 20 ms a step. */
public final class RealTime {
    private RealTime() {
    }

    /** Sleeps ms in 20 ms steps, running the main looper forward by each step. */
    public static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
