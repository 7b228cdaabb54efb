package com.tencent.tar.cloud.markerclasses;

/**
 * A box in the uploaded image, in pixels.
 */
public class CloudLocationCornor {
    public int iLeft;
    public int iTop;
    public int iRight;
    public int iBottom;
}
