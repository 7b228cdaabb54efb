/*
 * Holds one recording's settings. App id, user id, sample rate, channel count, bit depth and
 * output file path are fixed at construction, while the enabled and recording flags change through
 * setters.
 */
package app.evaluation;

public class RecordParams {

    private String appId;
    private String userId;
    private int sampleRate;
    private int channels;
    private int bitDepth;
    private String filePath;
    /**
     * Starts true, so a new instance counts as enabled until setEnabled(false) is called.
     */
    private boolean enabled = true;
    /**
     * Starts false, and only setRecording changes it.
     */
    private boolean recording;

    public RecordParams(String appId, String userId, int sampleRate, int channels, int bitDepth, String path) {

        this.appId = appId;
        this.userId = userId;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bitDepth = bitDepth;
        this.filePath = path;

    }

    public int getBitDepth() {
        return bitDepth;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getAppId() {
        return appId;
    }

    public int getChannels() {
        return channels;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }
}
