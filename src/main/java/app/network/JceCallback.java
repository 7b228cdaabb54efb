/*
 * Receives a decoded JCE response struct, or a failure without detail.
 */
package app.network;

import com.qq.taf.jce.JceStruct;

public interface JceCallback {

    void onSuccess(JceStruct response);

    void onFailure();
}
