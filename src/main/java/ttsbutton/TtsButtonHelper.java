package ttsbutton;

import android.widget.ImageButton;

/**
 * Shows the read-aloud state on the SI recite button: playing (the playing image of the
 * states) or ready (the auto-recite image, or a given one).
 */
public class TtsButtonHelper {

    private final ImageButton button;
    private final int[] stateResIds;
    private final int autoReadyResId;
    private boolean playing = false;

    /**
     * @param stateResIds images of the states: play, playing, pause
     * @param autoReadyResId image shown when ready in auto-recite mode
     */
    public TtsButtonHelper(ImageButton button, int[] stateResIds, int autoReadyResId) {
        this.button = button;
        this.stateResIds = stateResIds;
        this.autoReadyResId = autoReadyResId;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void showPlaying() {
        playing = true;
        button.setImageResource(stateResIds[1]);
    }

    public void showAutoReady() {
        showReady(autoReadyResId);
    }

    public void showReady(int resId) {
        playing = false;
        button.setImageResource(resId);
    }
}
