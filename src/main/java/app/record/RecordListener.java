/*
 * Callbacks a recorder invokes around a recording: preparation, start, PCM data, progress, end,
 * errors and release.
 */
package app.record;

public interface RecordListener {

    void onRecordStart();

    void onAudioData(int length, byte[] buff, int channel);

    void onProgress(int time);

    void onRecordEnd();

    void onRecordError(int errorCode);

    void onBeforeRecord();

    void onRelease(boolean isRecordWithDialogue);

}
