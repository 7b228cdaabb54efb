/*
 * Callback reporting a failure as an exception paired with a transport response.
 */
package qr.callback;

import transport.Response;

public interface FailureCallback {
    void onFailure(Exception error, Response response);
}
