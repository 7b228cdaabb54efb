/*
 * Connects the native marker tracker to the plugin framework: keeps a fixed table of marker slots
 * and a name-to-descriptor map, feeds camera frames to native code and turns tracked markers into
 * recognitions. Public add, remove, clean and enable requests become Job objects on
 * ThreadExecutor; Job.run calls the synchronized *Impl methods, which call TARMarkerNative and
 * update the slot table and the map. On success the listener callback is posted to the
 * single-thread mExecutor through MarkerSessionHelper. initialize sets up native state and may
 * start cloud recognition, onFrame reports markers each frame and asks the cloud when none is
 * found, and release tears both down. The map is shared by the job thread, the callback executor
 * and the frame thread, so each access holds the plugin's monitor.
 */
package com.tencent.tar.marker;

import android.content.Context;
import android.graphics.ImageFormat;
import android.os.Process;
import android.util.Log;

import com.tencent.tar.Config;
import com.tencent.tar.Frame;
import com.tencent.tar.application.engine.ICloudSyncRequestListener;
import com.tencent.tar.camera.ImageFrame;
import com.tencent.tar.cloud.CloudManager;
import com.tencent.tar.cloud.markerclasses.CloudSSDInfo;
import com.tencent.tar.internal.ARRecognition;
import com.tencent.tar.internal.InertialProvider;
import com.tencent.tar.internal.SessionHelper;
import com.tencent.tar.internal.TarPlugin;
import com.tencent.tar.jni.TARMarkerNative;
import com.tencent.tar.utils.ThreadExecutor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MarkerPlugin extends TarPlugin {
  /**
   * Results of the *Impl methods; only MARKER_RET_OK leads to a listener callback.
   */
  public static final int MARKER_RET_OK = 0;
  public static final int MARKER_RET_FAILED = 1;

  /**
   * Weak, so get() returns null once the Context has been collected; initialize passes that result
   * straight to native and CloudManager.
   */
  private WeakReference<Context> mContextRef;
  /**
   * Slot table: entry i holds id i + 1 while occupied and a value of 0 or less while free. Its
   * length is the integer config value under key 66049, and native initialization writes into it.
   */
  private int[] mMarkerIds;

  /**
   * A zero-filled array of the same length that is passed as the trailing array argument to every
   * native marker call.
   */
  private int[] mFakeIds;

  /**
   * Action codes that Job.run dispatches on.
   */
  private static final int CMD_TAR_ADD_MARKER = 10001;
  private static final int CMD_TAR_DELETE_MARKER = 10002;
  private static final int CMD_TAR_CLEAN_FEATURES = 10003;
  private static final int CMD_TAR_SET_MARKER_ENABLE = 10004;

  private MarkerSessionHelper mHelper;
  /**
   * One thread, so listener callbacks run one at a time and in the order they were posted, off the
   * job thread.
   */
  private ExecutorService mExecutor;

  /**
   * Keyed by name, so at most one stored descriptor per name; used to find an existing id by name
   * and a marker type by id.
   */
  private Map<String, MarkerDescription> mDescriptionStoreByName = new HashMap<>();

  public MarkerPlugin(Context context, Config config) {
    super(config);
    mMarkerIds = new int[config.getIntegerValue(66049)];
    // clone of a new int array, so it has the same length and every element is 0.
    mFakeIds = mMarkerIds.clone();

    mContextRef = new WeakReference<>(context);
    mHelper = new MarkerSessionHelper(this);

    mExecutor = Executors.newSingleThreadExecutor();
  }

  /**
   * Throttle state for cloud requests, read and written in onFrame; the finished flag is changed
   * only by the request listener.
   */
  private boolean mLastCloudRequestFinished = true;
  private long mLastCloudRequestTime = 0;

  /**
   * Gets an id (the stored id for a regen, otherwise the first free slot), calls the native add
   * for the descriptor's kind, and only if that returns 0 marks the slot, sets the descriptor's id
   * and stores it by name. Otherwise it returns MARKER_RET_FAILED and changes nothing on the Java
   * side.
   */
  private synchronized int addMarkerImpl(final MarkerDescription d) {
    int r = MARKER_RET_FAILED;
    int id = -1;
    // Regen needs a positive id already stored for this name; without one the flag is cleared, so
    // the branches below can test isRegen alone and treat the request as a new add.
    if (d.isRegen()) {
      id = findIdByName(d.getName());
      if (id <= 0) {
        d.setRegen(false);
      }
    }

    if (d.getResourceType() == MarkerDescription.MARKER_RESOURCE_TYPE_LOCAL) {
      if (d.isRegen()) {
        if (id > 0) {
          if (TARMarkerNative.tarAddMarkerRegen(id, d.getStringType(), d.getDir(), d.getName(), mFakeIds, true) == 0) {
            r = MARKER_RET_OK;
            mMarkerIds[id - 1] = id;
            d.setId(id);
            mDescriptionStoreByName.put(d.getName(), d);
          }
        }
      } else {
        // Local new marker: when every slot is taken and the name is new, the slot at disusedIndex
        // is evicted and reused. For example, with 4 slots and disusedIndex 3, id 4 is removed,
        // reused, and the index wraps to 0.
        id = findUnusedId();

        // use loop queue for marker ids
        Log.d("jdoe", "In adding a marker");
        int ids_id = findIdByName(d.getName());
        if (id == -1 && ids_id < 0) {
          // The removal result is not checked; if the native delete fails no slot frees up,
          // findUnusedId returns -1 and the add below is skipped.
          removeMarkerImpl(disusedIndex + 1);
          id = findUnusedId();
          disusedIndex = (disusedIndex + 1) % mMarkerIds.length;
          Log.d("checkjdoe", "In adding a marker and reuse ids===" + id + " next index = " + disusedIndex);
        }

        if (id > 0 && ids_id < 0) {   // 如果已经存在重名就不再加载了
          if (TARMarkerNative.tarAddMarker(id, d.getStringType(), d.getDir(), d.getName(), mFakeIds) == 0) {
            r = MARKER_RET_OK;
            mMarkerIds[id - 1] = id;
            d.setId(id);
            mDescriptionStoreByName.put(d.getName(), d);
          }
        }

      }
    } else if (d.getResourceType() == MarkerDescription.MARKER_RESOURCE_TYPE_BINARY) {
      if (d.isRegen()) {
        if (id > 0) {
          if (TARMarkerNative.tarAddMarkerBinaryRegen(id, d.getStringType(), d.getDir(), d.getName(),
              d.getImageData(), d.getImageLength(), mFakeIds, true) == 0) {
            r = MARKER_RET_OK;
            d.setId(id);
            mMarkerIds[id - 1] = id;
            mDescriptionStoreByName.put(d.getName(), d);
          }
        }
      } else {
        // Binary new marker: no eviction here, so when all slots are full id stays -1 and the add
        // fails.
        id = findUnusedId();
        int ids_id = findIdByName(d.getName());
        if (id > 0 && ids_id < 0) {
          if (TARMarkerNative.tarAddMarkerBinary(id, d.getStringType(), d.getDir(), d.getName(), d.getImageData(), d
              .getImageLength(), mFakeIds) == 0) {
            r = MARKER_RET_OK;
            d.setId(id);
            mMarkerIds[id - 1] = id;
            mDescriptionStoreByName.put(d.getName(), d);
          }

        }
      }
    } else if (d.getResourceType() == MarkerDescription.MARKER_RESOURCE_TYPE_CLOUD) {
      // Cloud: a regen keeps the id found by name and may replace the same-named entry; a new add
      // needs both a free slot and a name not yet stored.
      if (!d.isRegen()) {
        id = findUnusedId();
      }
      int ids_id = findIdByName(d.getName());
      if (id > 0 && (d.isRegen() || ids_id < 0)) {
        if (TARMarkerNative.tarAddCloudMarker(id, d.getStringType(), d.getDir(), d.getName(), d.getImageData(), d.getImageLength(),
            d.getCorners(), d.getLabelId(), d.getLabel(), mFakeIds, d.isRegen()) == 0) {
          r = MARKER_RET_OK;
          d.setId(id);
          mMarkerIds[id - 1] = id;
          mDescriptionStoreByName.put(d.getName(), d);
        }
      }
    }

    return r;
  }

  /**
   * Deletes only files ending in ".bin" directly inside the directory, with no recursion; a
   * missing path or a non-directory does nothing, and exceptions are only logged. Neither the
   * native state nor the slot table is touched.
   */
  private synchronized void cleanFeaturesImpl(String dirname) {
    try {
      File file = new File(dirname);
      if (file.exists() && file.isDirectory()) {

        File[] subf = file.listFiles();
        if (subf != null && subf.length > 0) {
          for (int i = 0; i < subf.length; i++) {
            File f = subf[i];

            if (f.getName().endsWith(".bin")) {
              f.delete();
            }

          }
        }


      }
    } catch (Exception e) {
      Log.e(getClass().getSimpleName(), "Exception :" + e);
    }
  }

  /**
   * Returns -1 when the name is absent; stored ids are positive, because descriptors are stored
   * only after an add with an id above 0 succeeds.
   */
  private int findIdByName(String name) {
    if (mDescriptionStoreByName.containsKey(name)) {
      MarkerDescription dec = mDescriptionStoreByName.get(name);
      if (dec != null) {
        return dec.getId();
      }
    }
    return -1;
  }

  /**
   * 0-based ring position for eviction in addMarkerImpl; the evicted id is disusedIndex + 1.
   */
  private int disusedIndex = 0;

  /**
   * First free slot as a 1-based id, for example slots {1, 2, -1, 0} give 3; returns -1 when every
   * slot is occupied.
   */
  private int findUnusedId() {
    for (int index = 0; index < mMarkerIds.length; index++) {
      if (mMarkerIds[index] <= 0) {
        return (index + 1);
      }
    }
    return -1;
  }

  private synchronized int removeMarkerImpl(final int id) {
    int r = MARKER_RET_FAILED;
    // The Java table and map change only when the native delete returns 0.
    if (TARMarkerNative.tarDelMarker(id, mFakeIds) == 0) {
      r = MARKER_RET_OK;
      // marker ids are 1-based, slot index is id - 1
      if (id > 0 && id <= mMarkerIds.length) {
        mMarkerIds[id - 1] = -1;
      }
      Collection<MarkerDescription> values = mDescriptionStoreByName.values();
      // Stops after the first match; going on iterating the values view after removing from the
      // HashMap would throw ConcurrentModificationException.
      for (MarkerDescription d : values) {
        if (d.getId() == id) {
          mDescriptionStoreByName.remove(d.getName());
          break;
        }
      }

    }
    return r;
  }

  /**
   * Forwards straight to native; the Java side keeps no enabled state, and the native result is
   * ignored.
   */
  private synchronized void setMarkerEnabledImpl(int markerId, boolean enable) {
    TARMarkerNative.tarSetMarkerStatus(markerId, enable, mFakeIds, mFakeIds);
  }


  @Override
  public Frame GetTinyEmptyFrame(ImageFrame frame) {
    // Asks native code for a reduced copy of the frame data; when it returns non-empty bytes, the
    // frame is rebuilt with that tiny data attached, and the tiny width and height are set to the
    // full frame's size.
    byte[] tiny_frame_data = TARMarkerNative.getNativeTinyFrame(
        frame.getData(), frame.getWidth(), frame.getHeight(),
        frame.getFormat());
    ImageFrame image_frame = frame;
    if (tiny_frame_data != null && tiny_frame_data.length > 0){
      image_frame =  ImageFrame.createBuilder(frame).setHasTinyFrame(true).setTinyFrameData(tiny_frame_data)
          .setTinyFrameWidth(frame.getWidth()).setTinyFrameHeight(frame.getHeight()).build();
    }

    // No recognition list is passed, so this frame carries image data only.
    return Frame.fromNativeResult(null,
        Frame.PoseSource.FROM_MARKER,
        image_frame, null
    );
  }



  @Override
  public SessionHelper getHelper() {
    return mHelper;
  }



  @Override
  public void getProjectionMatrix(int planeId, int width, int height, float near, float far, float[] projectionMatrix) {
    // Only the size and clip planes go to native code, which fills projectionMatrix; planeId is
    // not passed on.
    TARMarkerNative.tarGetProjectionMatrix(width, height, near, far, projectionMatrix);
  }

  @Override
  public void initialize() {
    // Config flag 268 picks the verify path, which also passes the Context and two more string
    // values. Both paths pass mMarkerIds, and the loop below reads it afterwards.
    if (mConfig.get().isEnabled(268)) {
      TARMarkerNative.tarInitializeVerify(
          mContextRef.get(),
          mConfig.get().getStringValue(770),
          mConfig.get().getStringValue(771),
          mConfig.get().getStringValue(66305),
          mConfig.get().getIntegerValue(514),
          mConfig.get().getIntegerValue(515),
          mMarkerIds);
    } else {
      TARMarkerNative.tarInitialize(
          mConfig.get().getStringValue(66305),
          mConfig.get().getIntegerValue(514),
          mConfig.get().getIntegerValue(515),
          mMarkerIds);
    }

    // For each positive slot a task is posted that fires onMarkerAdded only if a stored descriptor
    // has that id; ids without a descriptor produce no callback.
    for (int i = 0; i < mMarkerIds.length; i++) {
      // Copied into a final local so each Runnable keeps the id of its own iteration.
      final int id = mMarkerIds[i];
      if (id > 0) {
        mExecutor.execute(new Runnable() {
          @Override
          public void run() {
            // Holds the plugin lock because job-thread adds and removes change the same map.
            synchronized (MarkerPlugin.this) {
              Iterator<MarkerDescription> iter = mDescriptionStoreByName.values().iterator();
              while (iter.hasNext()) {
                MarkerDescription d = iter.next();
                if (d.getId() == id) {
                  mHelper.onMarkerAdded(d);
                  break;
                }
              }
            }
          }
        });
      }
    }

    // Cloud recognition starts only when flags 258 and 65795 are both set; onFrame and release
    // test the same pair.
    if (mConfig.get().isEnabled(258) &&
        mConfig.get().isEnabled(65795)) {
      CloudManager.getInstance().init(mContextRef.get(), mConfig.get());
      CloudManager.getInstance().startCloud();
    }
  }

  @Override
  public Frame onCameraFrame(ImageFrame frame) {
    return null;
  }

  @Override
  public String pluginName() {
    return "marker";
  }

  @Override
  public int pluginId() {
    return 1;
  }

  @Override
  public void onSendSensorData(Collection<InertialProvider.SensorEventData> dataList) {

  }

  @Override
  public Frame onFrame(ImageFrame frame) {
    // The frame must reach native code before the per-marker transform queries below.
    TARMarkerNative.tarOnFrameV2(frame.getWidth(), frame.getHeight(), frame.getData(), frame.getFormat());
    ArrayList<ARRecognition> results = new ArrayList<>();
    // The bound is read from config again under the same key used to size mMarkerIds in the
    // constructor.
    for (int i = 0; i < mConfig.get().getIntegerValue(66049); i++) {

      if (mMarkerIds == null) {
        continue;
      }

      if (mMarkerIds[i] <= 0) {
        continue;
      }
      // New output arrays for each marker, because each MarkerRecognition keeps the arrays it is
      // given.
      float[] modelMatrix = new float[16];
      float[] corners = new float[8];
      float[] usefullArea = new float[1];
      if (TARMarkerNative.tarGetMarkerTransformAndScreenV2(mMarkerIds[i], modelMatrix, corners, usefullArea) == 0) {
        // Default type when no stored descriptor has this id, for example an id set during native
        // initialization.
        int type = MarkerDescription.MARKER_TYPE_NFT;

        synchronized (this) {
          Collection<MarkerDescription> values = mDescriptionStoreByName.values();
          for (MarkerDescription d : values) {
            if (d.getId() == mMarkerIds[i]) {
              type = d.getType();
              break;
            }
          }
        }
        android.util.Log.e("markerarea", "===== 特征面积 ====" + usefullArea[0]);
        // Only markers whose reported area is above 0.2 are returned, so 0.15 is dropped even
        // though tracking succeeded.
        if (usefullArea[0]>0.2f) {
          results.add(new MarkerRecognition(mMarkerIds[i], type, modelMatrix, corners));
        }

      }
    }

    // A cloud request goes out only when nothing was recognized, both cloud flags are set, the
    // last request reported success, and more than the config value under 131585 has passed in
    // milliseconds. For example, with 2000 and a last request at 10000, the next can go at 12001
    // or later. The time is stored before the call, so a throwing request also counts for the
    // throttle.
    if (results.size() == 0 && mConfig.get().isEnabled(258) &&
        mConfig.get().isEnabled(65795)) {
      if (mLastCloudRequestFinished &&
          System.currentTimeMillis() - mLastCloudRequestTime > mConfig.get().getIntegerValue(131585)) {
        mLastCloudRequestTime = System.currentTimeMillis();
        try {
          CloudManager.getInstance().requestCloudRecognization(frame.getData(), ImageFormat.NV21,
              mConfig.get().getIntegerValue(514),
              mConfig.get().getIntegerValue(515),
              new CloudSyncRequestListener());
        } catch (Exception e) {
          android.util.Log.e("Session", "request error", e);
        }
      }
    }
    return Frame.fromNativeResult(results, Frame.PoseSource.FROM_MARKER, frame, null);
  }

  private class CloudSyncRequestListener implements ICloudSyncRequestListener {

    @Override
    public void onSyncRequestStatus(boolean isSuccess) {
      // A false status leaves onFrame sending no more requests until a later status of true.
      mLastCloudRequestFinished = isSuccess;
    }

    @Override
    public void onLocationResult(List<CloudSSDInfo> cloudSSDInfos, int i, int i1) {

    }

    @Override
    public int onMarkerToAdd(String path, String name) {
      // Markers found by the cloud are added as local NFT markers without regen, through the same
      // asynchronous queue; 0 is returned before the add has run.
      addMarker(MarkerDescription.createLocalMarkerDescription(MarkerDescription.MARKER_TYPE_NFT, path, name, false));
      return 0;
    }
  }


  @Override
  public void release() {
    // Native state is released first; the cloud is stopped only under the same two flags that
    // started it.
    TARMarkerNative.tarRelease();
    if (mConfig.get().isEnabled(258) &&
        mConfig.get().isEnabled(65795)) {
      // stop cloud recognition if it was started
      CloudManager.getInstance().stopCloud();
    }
  }

  @Override
  public void reset() {

  }

  @Override
  public void startProfiler() {
    // Profiler calls are made only when native code reports support.
    if (TARMarkerNative.tarProfilerSupported()) {
      TARMarkerNative.tarStartProfiler();
    }
  }

  @Override
  public void stopProfiler() {
    if (TARMarkerNative.tarProfilerSupported()) {
      TARMarkerNative.tarStopProfiler();
    }

  }

  /**
   * Returns at once; the result is reported only through onMarkerAdded, which fires only when the
   * native add succeeds.
   */
  void addMarker(MarkerDescription d) {
    Map<String, Object> params = new HashMap<>();
    params.put("obj", d);
    ThreadExecutor.execute(new Job(CMD_TAR_ADD_MARKER, params));
  }

  /**
   * onMarkerDeleted fires only if the native delete succeeds; an unknown id gives no callback.
   */
  void removeMarker(int id) {
    Map<String, Object> params = new HashMap<>();
    params.put("id", id);
    ThreadExecutor.execute(new Job(CMD_TAR_DELETE_MARKER, params));
  }

  void cleanMarkerFeature(String dirname) {
    Map<String, Object> params = new HashMap<>();
    params.put("dir", dirname);
    ThreadExecutor.execute(new Job(CMD_TAR_CLEAN_FEATURES, params));
  }

  /**
   * The id and flag are boxed into the map here and unboxed again by casts in Job.run.
   */
  void setMarkerEnabled(int id, boolean enable) {
    Map<String, Object> params = new HashMap<>();
    params.put("id", id);
    params.put("enabled", enable);
    ThreadExecutor.execute(new Job(CMD_TAR_SET_MARKER_ENABLE, params));
  }

  /**
   * Runs on the ThreadExecutor thread; each action calls a synchronized *Impl method, and success
   * callbacks move to mExecutor, so listener code on this path runs outside the plugin lock.
   */
  private class Job extends ThreadExecutor.ThreadExecutorJob {
    private static final String TAG = "NetDataJob";

    private Job(int action, Map<String, Object> params) {
      super(action, params);
    }

    @Override
    public void run() {
      Log.e(getClass().getSimpleName(), "cmd & tid  : " + mAction + " " + Process.myTid());
      switch (mAction) {
        case CMD_TAR_ADD_MARKER:
          // final so the callback Runnable can capture the descriptor, whose id addMarkerImpl has
          // just set.
          final MarkerDescription d = (MarkerDescription) mParams.get("obj");
          if (d != null) {
            if (MarkerPlugin.this.addMarkerImpl(d) == MARKER_RET_OK) {
              MarkerPlugin.this.mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                  mHelper.onMarkerAdded(d);
                }
              });
            }
          }
          break;
        case CMD_TAR_DELETE_MARKER:
          final int id = (int) mParams.get("id");
          if (MarkerPlugin.MARKER_RET_OK == MarkerPlugin.this.removeMarkerImpl(id)) {
            MarkerPlugin.this.mExecutor.execute(new Runnable() {
              @Override
              public void run() {
                mHelper.onMarkerDeleted(id);
              }
            });
          }

          break;
        case CMD_TAR_CLEAN_FEATURES:
          String dirname = (String) mParams.get("dir");
          MarkerPlugin.this.cleanFeaturesImpl(dirname);
          break;
        case CMD_TAR_SET_MARKER_ENABLE:
          int markerId = (int) mParams.get("id");
          boolean enable = (boolean) mParams.get("enabled");
          MarkerPlugin.this.setMarkerEnabledImpl(markerId, enable);
          break;
      }
    }
  }
}
