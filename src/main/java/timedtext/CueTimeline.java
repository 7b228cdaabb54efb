package timedtext;

import a6.b_2;
import a6.e_2;

import java.util.Collections;
import java.util.List;

import o6.a_2;
import o6.k0_2;

/**
 * Pairs each cue with the time at the same index, so cues and timesUs must have equal length. A
 * null cue marks a time where nothing is shown.
 */
final class CueTimeline implements e_2 {
    private final b_2[] cues;
    private final long[] timesUs;

    public CueTimeline(b_2[] cues, long[] timesUs) {
        this.cues = cues;
        this.timesUs = timesUs;
    }

    @Override
    public int a(long timeUs) {
        int index = k0_2.d(this.timesUs, timeUs, false, false);
        // An index past the last time is reported as -1.
        if (index >= this.timesUs.length) {
            return -1;
        }
        return index;
    }

    @Override
    public long b(int index) {
        // Valid indexes run from 0 to d() - 1.
        a_2.a(index >= 0);
        a_2.a(index < this.timesUs.length);
        return this.timesUs[index];
    }

    @Override
    public List<b_2> c(long timeUs) {
        // Returns at most one cue. An index of -1 or a null slot gives an empty list.
        int index = k0_2.e(this.timesUs, timeUs, true, false);
        if (index != -1) {
            b_2[] cues = this.cues;
            if (cues[index] != null) {
                return Collections.singletonList(cues[index]);
            }
        }
        return Collections.emptyList();
    }

    @Override
    public int d() {
        return this.timesUs.length;
    }
}
