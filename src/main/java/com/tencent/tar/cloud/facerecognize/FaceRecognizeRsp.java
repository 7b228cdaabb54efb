package com.tencent.tar.cloud.facerecognize;

/**
 * The face server's answer to one request type; JsonUtils fills it.
 */
public class FaceRecognizeRsp {
    public int iRetCode;
}
