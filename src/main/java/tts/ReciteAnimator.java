/*
 * Animates a ReciteButton through a cycle of frame images for a given duration, one frame every
 * msPerFrame milliseconds, as a single shared instance. start schedules all frames up front on the
 * work handler, each tagged with a fresh random key; updateImage ignores frames whose key no
 * longer matches currentKey, which is how a restart or stop cancels a running animation. The last
 * frame calls stop, which resets the button and notifies ReciteCallbackHub listeners.
 */
package tts;

import android.os.Handler;

import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qb.qtranslator.qutil.IdUtils;
import com.qb.qtranslator.qview.qcommonui.ReciteButton;

import java.lang.ref.WeakReference;

import translate2.MainLogicStatusManager;

public class ReciteAnimator {
    private static ReciteAnimator instance;
    private static int msPerFrame = 300;
    /**
     * Held weakly so a button that leaves the screen can be collected; every use checks get() for
     * null.
     */
    private WeakReference<ReciteButton> buttonRef = null;
    private int[] speakerFrames = new int[3];
    private int[] wordFrames = new int[3];
    private int[] tapFrames = new int[4];
    private int[] pulseFrames = new int[6];
    private int[] fadeFrames = new int[6];
    private int[] idleFrames = new int[3];
    /**
     * Empty means no animation is running; start sets a new UUID each time.
     */
    private String currentKey = "";

    // drawable resource ids of the animation frames
    private ReciteAnimator() {
        int[] speaker = this.speakerFrames;
        speaker[0] = 2131624259;
        speaker[1] = 2131624260;
        speaker[2] = 2131624261;
        int[] word = this.wordFrames;
        word[0] = 2131624256;
        word[1] = 2131624257;
        word[2] = 2131624258;
        int[] tap = this.tapFrames;
        tap[0] = 2131624252;
        tap[1] = 2131624253;
        tap[2] = 2131624254;
        tap[3] = 2131624255;
        int[] pulse = this.pulseFrames;
        pulse[0] = 2131624163;
        pulse[1] = 2131624164;
        pulse[2] = 2131624165;
        pulse[3] = 2131624166;
        pulse[4] = 2131624167;
        pulse[5] = 2131624168;
        int[] fade = this.fadeFrames;
        fade[0] = 2131624157;
        fade[1] = 2131624158;
        fade[2] = 2131624159;
        fade[3] = 2131624160;
        fade[4] = 2131624161;
        fade[5] = 2131624162;
        int[] idle = this.idleFrames;
        idle[0] = 2131624201;
        idle[1] = 2131624202;
        idle[2] = 2131624203;
    }

    /**
     * Does nothing when no animation is running, the button is gone or key belongs to an earlier
     * run. frame modulo the set length cycles the images, so frame 4 of a three-image set shows
     * image 1; an initial image id matching no branch leaves the image unchanged.
     */
    private void updateImage(int frame, String key) {
        if (!this.currentKey.isEmpty() && this.buttonRef != null && this.buttonRef.get() != null) {
            if (!this.currentKey.equals(key)) {
                return;
            }
            // pick the frame set matching the button's initial image
            if (2131624258 == this.buttonRef.get().getInitImgResID()) {
                ReciteButton button = this.buttonRef.get();
                int[] frames = this.wordFrames;
                button.setImageResource(frames[frame % frames.length]);
            } else if (2131624261 == this.buttonRef.get().getInitImgResID()) {
                ReciteButton button = this.buttonRef.get();
                int[] frames = this.speakerFrames;
                button.setImageResource(frames[frame % frames.length]);
            } else if (2131624281 == this.buttonRef.get().getInitImgResID()) {
                ReciteButton button = this.buttonRef.get();
                int[] frames = this.tapFrames;
                button.setImageResource(frames[frame % frames.length]);
            } else if (2131624165 == this.buttonRef.get().getInitImgResID()) {
                ReciteButton button = this.buttonRef.get();
                int[] frames = this.pulseFrames;
                button.setImageResource(frames[frame % frames.length]);
            } else if (2131624156 == this.buttonRef.get().getInitImgResID()) {
                ReciteButton button = this.buttonRef.get();
                int[] frames = this.fadeFrames;
                button.setImageResource(frames[frame % frames.length]);
            } else if (2131624203 == this.buttonRef.get().getInitImgResID()) {
                ReciteButton button = this.buttonRef.get();
                int[] frames = this.idleFrames;
                button.setImageResource(frames[frame % frames.length]);
            }
        }
    }

    /**
     * Lazily creates the one instance; both the synchronized method and the inner block lock on
     * the class.
     */
    public static synchronized ReciteAnimator getInstance() {
        ReciteAnimator reciteAnimator;
        synchronized (ReciteAnimator.class) {
            if (instance == null) {
                instance = new ReciteAnimator();
            }
            reciteAnimator = instance;
        }
        return reciteAnimator;
    }

    /**
     * Clearing currentKey first makes every frame still queued for the old run a no-op. With no
     * live button nothing else happens and listeners are not notified.
     */
    public void stop() {
        this.currentKey = "";
        WeakReference<ReciteButton> weakReference = this.buttonRef;
        if (weakReference != null && weakReference.get() != null) {
            // Off the main thread the call is reposted to the work handler and the rest runs
            // later.
            if (!MainLogicStatusManager.getInstance().isMainThread()) {
                MainActivityUIMgr.getInstance().getWorkHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ReciteAnimator.this.stop();
                    }
                });
                return;
            }
            this.buttonRef.get().resetImage();
            this.buttonRef = null;
            Handler handler = MainActivityUIMgr.getInstance().getWorkHandler();
            if (handler != null) {
                // A null token removes every pending callback and message on that handler, not
                // only animation frames.
                handler.removeCallbacksAndMessages(null);
            }
            ReciteCallbackHub.getInstance().notifyListeners();
        }
    }

    /**
     * A null button is ignored. A different button still animating is reset before this one takes
     * over.
     */
    public void start(final ReciteButton reciteButton, final int durationMs) {
        if (reciteButton == null) {
            return;
        }
        if (!MainLogicStatusManager.getInstance().isMainThread()) {
            MainActivityUIMgr.getInstance().getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    ReciteAnimator.this.start(reciteButton, durationMs);
                }
            });
            return;
        }
        if (this.buttonRef != null && this.buttonRef.get() != null && this.buttonRef.get() != reciteButton) {
            this.buttonRef.get().resetImage();
        }
        this.currentKey = IdUtils.randomUuid();
        this.buttonRef = new WeakReference<>(reciteButton);
        // Frame count is the duration over msPerFrame, at least 3: 2000 ms gives 6 frames posted
        // at 0, 300 up to 1500 ms, the sixth calling stop; 500 ms gives 1, raised to 3.
        int frameCount = durationMs / msPerFrame;
        if (frameCount < 3) {
            frameCount = 3;
        }
        for (int index = 0; index < frameCount; index++) {
            Handler handler = MainActivityUIMgr.getInstance().getWorkHandler();
            if (handler != null) {
                final int frame = index;
                final int totalFrames = frameCount;
                // Each runnable captures this run's key, so frames from an overridden run fall
                // through to updateImage, which drops them.
                final String key = this.currentKey;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int current = frame;
                        // the last scheduled frame ends the animation
                        if (current == totalFrames - 1 && key.equals(ReciteAnimator.this.currentKey)) {
                            ReciteAnimator.this.stop();
                        } else {
                            ReciteAnimator.this.updateImage(current, key);
                        }
                    }
                }, msPerFrame * index);
            }
        }
    }
}
