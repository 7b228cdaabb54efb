package com.tencent.tar.cloud.facerecognize;

/**
 * The answer to a face request; mRspType is the request type and names the field that is set.
 */
public class FaceRecoResult {
    public int mRspType;
    public FaceRegisterRsp mFaceRegisterRsp;
    public FaceRegisterListRsp mFaceRegisterListRsp;
    public FaceDeleteRsp mFaceDeleteRsp;
    public FaceRenameRsp mFaceRenameRsp;
    public FaceRecognizeRsp mFaceRecognizeRsp;
}
