/*
 * Public session object that MarkerPlugin.getHelper returns: add, remove, enable and clean
 * requests go to the plugin, which queues them and returns at once. The plugin in turn reports
 * added and deleted markers to the single MarkerListener registered here.
 */
package com.tencent.tar.marker;

import com.tencent.tar.internal.SessionHelper;

/**
 * TAR会话辅助类
 */
public class MarkerSessionHelper extends SessionHelper {
  private MarkerPlugin mPlugin;

  /**
   * volatile because it is set on the caller's thread and read on the plugin's callback thread;
   * each read copies it into a local so the null check and the call use the same listener.
   */
  private volatile MarkerListener mListener;

  MarkerSessionHelper(MarkerPlugin plugin) {
    mPlugin = plugin;
  }

  void onMarkerAdded(MarkerDescription des) {
    MarkerListener listener = mListener;
    if (listener != null) {
      listener.onMarkerAdded(des);
    }
  }

  void onMarkerDeleted(int id) {
    MarkerListener listener = mListener;
    if (listener != null) {
      listener.onMarkerDeleted(id);
    }
  }

  /**
   * Replaces any earlier listener; passing null stops callbacks.
   */
  public void setMarkerListener(MarkerListener listener) {
    mListener = listener;
  }

  @Override
  public int appId() {
    return mPlugin.pluginId();
  }

  /**
   * 添加一个Marker
   * @param des: Marker描述符
   */
  public void addMarker(MarkerDescription des) {
    mPlugin.addMarker(des);
  }

  /**
   * 删除一个Marker
   * @param id: Marker id，可通过listener中的onMarkerAdded获取
   */
  public void removeMarker(int id) {
    mPlugin.removeMarker(id);
  }

  /**
   * 禁用或启用一个已有的Marker
   * @param id: Marker id，可通过listener中的onMarkerAdded获取
   * @param enabled: true启用，false禁用
   */
  public void setMarkerEnabled(int id, boolean enabled) {
    mPlugin.setMarkerEnabled(id, enabled);
  }


  public void cleanMarkerFeature(String dirname) {
    mPlugin.cleanMarkerFeature(dirname);
  }

  public interface MarkerListener {
    void onMarkerAdded(MarkerDescription desc);
    void onMarkerDeleted(int id);
  }
}
