/*
 * Presents subtitles as parallel arrays where cues[i] is shown from timesUs[i] until the next time
 * and a null cue means a gap; timesUs must be ascending.
 */
package timedtext;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.Collections;
import java.util.List;

final class CueTimeline implements Subtitle {
    private final Cue[] cues;
    private final long[] timesUs;

    public CueTimeline(Cue[] cues, long[] timesUs) {
        this.cues = cues;
        this.timesUs = timesUs;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // Strict ceil search gives the first time after timeUs: with times {0,1000,2000}, 1000
        // yields 2; past the end yields -1.
        int index = Util.binarySearchCeil(this.timesUs, timeUs, false, false);
        if (index >= this.timesUs.length) {
            return -1;
        }
        return index;
    }

    @Override
    public long getEventTime(int index) {
        // Valid indexes run from 0 to getEventTimeCount() - 1.
        Assertions.checkArgument(index >= 0);
        Assertions.checkArgument(index < this.timesUs.length);
        return this.timesUs[index];
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        // Inclusive floor finds the last time at or before timeUs, so 1500 in {0,1000,2000} picks
        // cue 1; before the first time it yields -1 and an empty list.
        int index = Util.binarySearchFloor(this.timesUs, timeUs, true, false);
        if (index != -1) {
            Cue[] cues = this.cues;
            if (cues[index] != null) {
                return Collections.singletonList(cues[index]);
            }
        }
        return Collections.emptyList();
    }

    @Override
    public int getEventTimeCount() {
        return this.timesUs.length;
    }
}
