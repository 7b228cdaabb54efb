/*
 * Receives a reply's text and its example list, or an ErrorInfo.
 */
package request;

import app.config.ErrorInfo;

import java.util.ArrayList;

public interface WordExamplesCallback {
    void onSuccess(String text, ArrayList<String> exmples);
    void onError(ErrorInfo errorInfo);
}
