/*
 * Receives a response body as text, or a failure without detail.
 */
package app.network;

public interface StringCallback {
    void onSuccess(String result);
    void onFailure();
}
