/*
 * Singleton that passes listener registration, start and stop straight to the AudioRecorder2
 * singleton. Its synchronized start and stop serialize calls made through it, and the action-type
 * change notification does nothing.
 */
package app.record;

import listener.ActionTypeListener;

public class AudioRecorderFacade implements ActionTypeListener {

    private static AudioRecorderFacade instance = null;

    private AudioRecorderFacade() {
    }

    public static synchronized AudioRecorderFacade getInstance() {
        if (null == instance) {
            instance = new AudioRecorderFacade();
        }
        return instance;
    }

    /**
     * A null argument is dropped here as well, so the recorder keeps its current listener.
     */
    public void setCallback(RecordListener callback) {
        if (null == callback) {
            return;
        }
        AudioRecorder2.getInstance().setCallback(callback);
    }

    public synchronized boolean startRecord() {
        return AudioRecorder2.getInstance().startRecord();
    }

    public synchronized void stopRecord() {
        AudioRecorder2.getInstance().stopRecord();
    }

    @Override
    public void onActionTypeChanged() {

    }
}
