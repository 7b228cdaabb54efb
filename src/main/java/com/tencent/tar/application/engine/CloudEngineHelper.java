/*
 * Passes cloud recognition calls (adding a result listener, start, stop) straight through to the
 * cloudExtension of the TAREngine given at construction, adding no state or checks.
 */
package com.tencent.tar.application.engine;

public class CloudEngineHelper {

    private TAREngine mEngine;

    CloudEngineHelper(TAREngine engine) {
        mEngine = engine;
    }

    public void addCloudRegoResultListener(CloudResultListener cloudResultListener) {
        mEngine.cloudExtension.addCloudRegoResultListener(cloudResultListener);
    }

    public void startCloud() {
        mEngine.cloudExtension.startCloud();
    }

    public void stopCloud() {
        mEngine.cloudExtension.stopCloud();
    }
}
