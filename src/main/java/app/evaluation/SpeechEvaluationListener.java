/*
 * Receives speech evaluation events: volume changes, a timeout, a scored result with per-line
 * detail and an audio url, or an error.
 */
package app.evaluation;

import java.util.ArrayList;

import drabevia.QB.speechEvaluateLines;

public interface SpeechEvaluationListener {

    void onVolumeChanged(int volume);

    void onTimeout();

    void onEvaluationResult(float score, int stars, ArrayList<speechEvaluateLines> lines, String url);

    void onError(int code, String msg);
}
