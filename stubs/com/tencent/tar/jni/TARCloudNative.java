package com.tencent.tar.jni;

/**
 * Stand-in for the AR engine's native cloud request client, a native library that can't be had.
 * It sends nothing; the Java request path (CloudServer over HTTP) is the one that answers.
 */
public class TARCloudNative {

    public static void tarCloudMarkerAndClassifyRequest(String appId, String appKey, String userId, String timeStamp,
            String type, String imageSets, String sig, byte[] data) {
    }
}
