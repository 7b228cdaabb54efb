/*
 * Holds the parameters of one marker-class request: a request type code, app id and key, user id,
 * image bytes with width, height and type, and a list of image set ids. Values go into a private
 * ResultData through the nested builder's chained setters, build() wraps that holder, and the
 * getters only read it back. Unset fields stay null or 0, and 0 here is the merge type code.
 */
package com.tencent.tar.cloud.markerclasses;

/**
 * The type codes run from 0 to 2, so a request whose type was never set reads as
 * REQUEST_TYPE_MERGE.
 */
public class MarkerClassesRequest {
  // 融合参数
  public static final int REQUEST_TYPE_MERGE = 0;
  // 识别参数
  public static final int REQUEST_TYPE_RECOGNIZE = 1;
  // 取描述参数
  public static final int REQUEST_TYPE_MARKER = 2;

  public String getAppId() {
    return mData.mAppId;
  }

  public String getAppKey() {
    return mData.mAppKey;
  }

  public byte[] getImageData() {
    return mData.mImageData;
  }

  public int getImageHeight() {
    return mData.mImageHeight;
  }

  /**
   * Returns the array passed to setImageSetIds, not a copy.
   */
  public String[] getImageSetIds() {
    return mData.mImageSetIds;
  }

  public int getImageType() {
    return mData.mImageType;
  }

  public int getImageWidth() {
    return mData.mImageWidth;
  }

  public int getRequestType() {
    return mData.mRequestType;
  }

  public String getUserId() {
    return mData.mUserId;
  }

  public static class ARResultBuilder {

    private ResultData mResultData;

    private ARResultBuilder() {
      mResultData = new ResultData();
    }

    public static ARResultBuilder create() {
      return new ARResultBuilder();
    }

    /**
     * The built request keeps the builder's ResultData itself, so later setter calls on the same
     * builder show through its getters.
     */
    public MarkerClassesRequest build() {
      return new MarkerClassesRequest(mResultData);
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

    public ARResultBuilder setImageHeight(int imageHeight) {
      mResultData.mImageHeight = imageHeight;
      return this;
    }

    public ARResultBuilder setImageSetIds(String[] imageSetIds) {
      mResultData.mImageSetIds = imageSetIds;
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

    public ARResultBuilder setRequestType(int requestType) {
      mResultData.mRequestType = requestType;
      return this;
    }

    public ARResultBuilder setUserId(String userId) {
      mResultData.mUserId = userId;
      return this;
    }
  }

  private static class ResultData {

    private String mAppId;
    private String mAppKey;
    private byte[] mImageData;
    private int mImageHeight;
    private String[] mImageSetIds;
    private int mImageType;
    private int mImageWidth;
    private int mRequestType;
    private String mUserId;
  }

  /**
   * Only the nested builder calls this private constructor.
   */
  private MarkerClassesRequest(ResultData data) {
    mData = data;
  }

  private ResultData mData;
}
