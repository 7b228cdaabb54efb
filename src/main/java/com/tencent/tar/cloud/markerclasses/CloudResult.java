package com.tencent.tar.cloud.markerclasses;

import java.util.List;

/**
 * A cloud recognition answer: type 1 holds located objects, type 2 matched markers.
 */
public class CloudResult {
    public int iResponsType;
    public List<CloudSSDInfo> vRetrievalInfo;
    public List<CloudRetrievaMarkerlInfo> vMarker;
}
