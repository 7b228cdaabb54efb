package com.tencent.tar.cloud.markerclasses;

/**
 * One object the cloud located in the image: class, label, probability and box.
 */
public class CloudSSDInfo {
    public int iClass;
    public String sLabel;
    public double dProb;
    public CloudLocationCornor stCoodinInfo;
}
