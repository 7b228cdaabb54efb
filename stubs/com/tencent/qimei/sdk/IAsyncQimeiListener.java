package com.tencent.qimei.sdk;

/**
 * Stand-in for the device-id service SDK's callback.
 */
public interface IAsyncQimeiListener {

    void onQimeiDispatch(Qimei qimei);
}
