package com.tencent.tar.cloud.markerclasses;

/**
 * A marker image the cloud matched: its id and where to download it.
 */
public class CloudRetrievaMarkerlInfo {
    public String sTid;
    public String sUrl;
}
