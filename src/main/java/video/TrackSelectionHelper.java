/*
 * Switches the track of renderer index 1 on a DefaultTrackSelector. Each method first enables or
 * disables that renderer with fresh parameters built from the current ones. The override methods
 * then pin a selection once mapped track info exists. A null selector makes every method do
 * nothing.
 */
package video;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

public class TrackSelectionHelper {

    private static final ExoTrackSelection.Factory trackSelectionFactory =
            new AdaptiveTrackSelection.Factory();
    /**
     * May be null; each method checks it before any other step.
     */
    private final DefaultTrackSelector trackSelector;
    public TrackSelectionHelper(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    /** Re-enables renderer 1 and applies a fixed selection override to it. */
    public void applyFirstTrackOverride() {
        if (trackSelector == null) {
            return;
        }
        // Each buildUponParameters call starts from the current parameters, so the later override
        // keeps this enabled flag.
        trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(1, false));
        // Runs only after renderer 1 is enabled. When the selector has no mapped track info yet, no override
        // is set.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }

        // Renderer index 1 exists only when at least two renderers are mapped; with only one,
        // nothing is overridden.
        if (mappedTrackInfo.getRendererCount() > 1 ){
            TrackGroupArray trackGroup = mappedTrackInfo.getTrackGroups(1);
            // Picks track 0 of group 1 within the groups of renderer 1.
            DefaultTrackSelector.SelectionOverride override =
                    new DefaultTrackSelector.SelectionOverride(1, 0);
            // The override is set for renderer index 1 with the groups read from getTrackGroups(1).
            trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(1, trackGroup, override));
        }

    }

    /**
     * Runs the same steps as applyFirstTrackOverride, with the same early returns.
     */
    public void applyFirstTrackOverrideRetry() {
        if (trackSelector == null) {
            return;
        }
        trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(1, false));
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }

        if (mappedTrackInfo.getRendererCount() > 1 ){
            TrackGroupArray trackGroup = mappedTrackInfo.getTrackGroups(1);
            DefaultTrackSelector.SelectionOverride override =
                    new DefaultTrackSelector.SelectionOverride(1, 0);
            trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(1, trackGroup, override));
        }

    }

    public void disableRenderer(){
        if (trackSelector == null) {
            return;
        }
        // Disables renderer 1 and keeps every other current parameter.
        trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(1, true));
    }
}
