/*
 * Receives an ObridexRequest's status code and body, or its IO failure.
 */
package obridex;

import java.io.IOException;

public interface ObridexCallback {
    void onSuccess(int code, String body);

    void onFailure(IOException e);
}
