/*
 * Receives either the response body text or the IOException for one UrlLoader request.
 */
package net;

import java.io.IOException;

/**
 * 请求URL回调接口
 */
public interface LoadListener {

    void onSuccess(String response);

    void onFailure(IOException e);

}
