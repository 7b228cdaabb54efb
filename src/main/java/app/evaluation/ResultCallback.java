/*
 * Receives each backend reply as a method name, a status code and the raw result string.
 */
package app.evaluation;

public interface ResultCallback {

    void onResult(String method, int code, String result);

}
