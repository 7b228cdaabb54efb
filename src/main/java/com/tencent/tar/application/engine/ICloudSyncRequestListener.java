package com.tencent.tar.application.engine;

import com.tencent.tar.cloud.markerclasses.CloudSSDInfo;

import java.util.List;

/**
 * Told how a cloud recognition request went and what it found.
 */
public interface ICloudSyncRequestListener {

    void onSyncRequestStatus(boolean isSuccess);

    /** Objects located in an image of imgWidth × imgHeight. */
    void onLocationResult(List<CloudSSDInfo> locations, int imgWidth, int imgHeight);

    /** A marker image was downloaded to path/name; returns the id it was added under. */
    int onMarkerToAdd(String path, String name);
}
