/*
 * Receives the result of a dubbing video list request: the parsed items, or a failure.
 */
package app.cloud;

import com.qb.qtranslator.qmodel.VideoDubData;

import java.util.List;

public interface VideoConfigCallback {
    void onSuccess(List<VideoDubData> videoDubDataList);

    void onFailure();
}
