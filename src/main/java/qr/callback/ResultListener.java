/*
 * Listener that receives either a transport response or, through ErrorListener, an exception.
 */
package qr.callback;

import transport.Response;

public interface ResultListener extends ErrorListener {
    void onResult(Response response);
}
