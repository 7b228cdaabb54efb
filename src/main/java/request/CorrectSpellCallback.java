/*
 * Receives the data string of a spell-correction reply, or an ErrorInfo.
 */
package request;

import app.config.ErrorInfo;

public interface CorrectSpellCallback {
    void onSuccess(String correctStrng);
    void onError(ErrorInfo errorInfo);
}
