/*
 * Receives the outcome of a dictionary TTS request: audio or error.
 */
package tts;

import app.config.ErrorInfo;
import app.config.ResultBlob;

public interface DictCallback {
    void onDictResponse(final ResultBlob resultBlob);
    void onDictFailure(final ErrorInfo errorInfo);
}
