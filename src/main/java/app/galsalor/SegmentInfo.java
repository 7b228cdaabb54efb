package app.galsalor;

/**
 * One spoken sentence of a simultaneous-interpretation session: its recognised and translated
 * text, the vad sequence range it came from, where it lies in the session recording (ms) and the
 * file of its read-aloud audio.
 */
public class SegmentInfo {
    public String sessionUUID = "";
    public int vadSeqBegin;
    public int vadSeqEnd;
    public String srcText = "";
    public int srcLang;
    public int recognizeState;
    public String targetText = "";
    public int targetLang;
    public int translateState;
    public String ttsName = "";
    public long beginTime;
    public long endTime;
}
