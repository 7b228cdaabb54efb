/*
 * Receives the outcome of a TTS request: an audio result or an error.
 */
package tts;

import app.config.ErrorInfo;
import app.config.ResultBlob;

public interface TtsCallback {
    void onTtsResponse(final ResultBlob resultBlob);
    void onTtsFailure(final ErrorInfo errorInfo);
}
