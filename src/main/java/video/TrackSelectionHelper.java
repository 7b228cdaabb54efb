package video;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.b_2;
import com.google.android.exoplayer2.trackselection.c_2;
import com.google.android.exoplayer2.trackselection.d_2;

/**
 * Each method does nothing when the selector passed in is null.
 */
public class TrackSelectionHelper {

    private static final d_2.a_2 trackSelectionFactory =
            new b_2.a_2();
    private final DefaultTrackSelector trackSelector;
    public TrackSelectionHelper(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    /** Re-enables renderer 1 and applies a fixed selection override to it. */
    public void applyFirstTrackOverride() {
        if (trackSelector == null) {
            return;
        }
        trackSelector.N(1,false);
        // Runs only after N(1,false). When the selector has no mapped track info yet, no override
        // is set.
        c_2.a_2 mappedTrackInfo = trackSelector.g();
        if (mappedTrackInfo == null) {
            return;
        }

        if (mappedTrackInfo.a > 0 ){
            TrackGroupArray trackGroup = mappedTrackInfo.e(1);
            // SelectionOverride(1, 0) selects track 0 of group 1.
            DefaultTrackSelector.SelectionOverride override =
                    new DefaultTrackSelector.SelectionOverride(1, 0);
            // The override is set for renderer index 1 with the groups read from e(1).
            trackSelector.O(1, trackGroup, override);
        }

    }

    /**
     * Its body is the same as applyFirstTrackOverride.
     */
    public void applyFirstTrackOverrideRetry() {
        if (trackSelector == null) {
            return;
        }
        trackSelector.N(1,false);
        c_2.a_2 mappedTrackInfo = trackSelector.g();
        if (mappedTrackInfo == null) {
            return;
        }

        if (mappedTrackInfo.a > 0 ){
            TrackGroupArray trackGroup = mappedTrackInfo.e(1);
            DefaultTrackSelector.SelectionOverride override =
                    new DefaultTrackSelector.SelectionOverride(1, 0);
            trackSelector.O(1, trackGroup, override);
        }

    }

    public void disableRenderer(){
        if (trackSelector == null) {
            return;
        }
        // Passes true where the two override methods pass false, for the same renderer index.
        trackSelector.N(1,true);
    }
}
