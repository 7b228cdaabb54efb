package speech;

/**
 * Receives the recognised text of a voice session, or its failure.
 */
public interface AudioRecognizeCallback {

    void onRecognizeResult(String uuid, String text, int srcLangType, int vadSeq, int seq, int recognizeStatus);

    void onRecognizeError(String uuid);
}
