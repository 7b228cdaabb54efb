/*
 * Callback for reported exceptions; NoOp ignores every error it receives.
 */
package qr.callback;

public interface ErrorListener {
    void onError(Exception e);

    class NoOp implements ErrorListener {
        @Override
        public void onError(Exception e) {
        }
    }
}
