/*
 * Holds the parameters of one face request: a request type code, app id and key, a single image or
 * a list of images with width, height and type, and person ids or a name. Callers fill a private
 * ResultData through the nested builder's chained setters and then call build(). The request's
 * getters read that same holder. Fields never set keep Java defaults, null for references and 0
 * for ints, and 0 matches none of the type codes declared here.
 */
package com.tencent.tar.cloud.facerecognize;

import java.util.ArrayList;

/**
 * The REQUEST_TYPE_* codes run from 1 to 7 and are the values setRequestType and getRequestType
 * carry; nothing in this class checks that a stored value is one of them.
 */
public class FaceRecoRequest {
  // 注册参数
  public static final int REQUEST_TYPE_REGISTER = 1;
  // 识别参数
  public static final int REQUEST_TYPE_RECOGNIZE = 2;
  // 拉取列表
  public static final int REQUEST_TYPE_GET_LIST = 3;
  // 删除
  public static final int REQUEST_TYPE_DELETE = 4;
  // 改名
  public static final int REQUEST_TYPE_RENAME = 5;
  // 批量删除
  public static final int REQUEST_TYPE_DELETE_BATCH = 6;
  // 批量注册
  public static final int REQUEST_TYPE_REGISTER_BATCH = 7;

  public String getAppId() {
    return mData.mAppId;
  }

  public String getAppKey() {
    return mData.mAppKey;
  }

  public byte[] getImageData() {
    return mData.mImageData;
  }

  /**
   * Returns the same list reference given to setImageDatas; no getter here makes a copy, so arrays
   * and lists stay shared with whoever built the request.
   */
  public ArrayList<byte[]> getImageDatas() {
    return mData.mImageDatas;
  }

  public int getImageHeight() {
    return mData.mImageHeight;
  }

  public int getImageType() {
    return mData.mImageType;
  }

  public int getImageWidth() {
    return mData.mImageWidth;
  }

  public String getPersonId() {
    return mData.mPersonId;
  }

  public String[] getPersonIds() {
    return mData.mPersonIds;
  }

  public String getPersonName() {
    return mData.mPersonName;
  }

  public int getRequestType() {
    return mData.mRequestType;
  }

  public String getRobertId() {
    return mData.mRobertId;
  }

  public static class ARResultBuilder {

    private ResultData mResultData;

    /**
     * Private, so create() is the only way to get a builder; each builder starts with one fresh
     * ResultData.
     */
    private ARResultBuilder() {
      mResultData = new ResultData();
    }

    public static ARResultBuilder create() {
      return new ARResultBuilder();
    }

    /**
     * Hands the builder's own ResultData to the request without copying it. Setters called after
     * build() therefore also change the request already built, and several build() calls on one
     * builder return requests that share one holder.
     */
    public FaceRecoRequest build() {
      return new FaceRecoRequest(mResultData);
    }

    public ARResultBuilder setAppId(String appId) {
      mResultData.mAppId = appId;
      return this;
    }

    public ARResultBuilder setAppKey(String appKey) {
      mResultData.mAppKey = appKey;
      return this;
    }

    public ARResultBuilder setImageData(byte[] imageData) {
      mResultData.mImageData = imageData;
      return this;
    }

    public ARResultBuilder setImageDatas(ArrayList<byte[]> imageDatas) {
      mResultData.mImageDatas = imageDatas;
      return this;
    }

    public ARResultBuilder setImageHeight(int imageHeight) {
      mResultData.mImageHeight = imageHeight;
      return this;
    }

    public ARResultBuilder setImageType(int imageType) {
      mResultData.mImageType = imageType;
      return this;
    }

    public ARResultBuilder setImageWidth(int imageWidth) {
      mResultData.mImageWidth = imageWidth;
      return this;
    }

    public ARResultBuilder setPersonId(String personId) {
      mResultData.mPersonId = personId;
      return this;
    }

    public ARResultBuilder setPersonIds(String[] personIds) {
      mResultData.mPersonIds = personIds;
      return this;
    }

    public ARResultBuilder setPersonName(String personName) {
      mResultData.mPersonName = personName;
      return this;
    }

    public ARResultBuilder setRequestType(int requestType) {
      mResultData.mRequestType = requestType;
      return this;
    }

    public ARResultBuilder setRobertId(String robertId) {
      mResultData.mRobertId = robertId;
      return this;
    }
  }

  private static class ResultData {

    private String mAppId;
    private String mAppKey;
    private byte[] mImageData;
    private ArrayList<byte[]> mImageDatas;
    private int mImageHeight;
    private int mImageType;
    private int mImageWidth;
    private String mPersonId;
    private String[] mPersonIds;
    private String mPersonName;
    private int mRequestType;
    private String mRobertId;
  }

  private FaceRecoRequest(ResultData data) {
    mData = data;
  }

  private ResultData mData;
}
