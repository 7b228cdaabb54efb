/*
 * Sends camera frames to a cloud recognition server and turns its JSON replies into listener
 * callbacks, and also offers blocking face-recognition and marker-class requests. Frame requests
 * are queued to a worker HandlerThread, where requestCloudRecognization's map is sent repeatedly
 * by requestCloudResearchSyncV2 until it reports done, about five seconds pass, a marker becomes
 * visible or the cloud is stopped. A downloaded marker image is handed to the caller's listener
 * once per tid, and the returned id is kept in mCloudMarkerMap. init must run before
 * requestCloudRecognization because only it builds the handlers, while initV1 sets up the face
 * server used by the synchronous methods.
 */
package com.tencent.tar.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tencent.tar.Config;
import com.tencent.tar.application.engine.CloudResultListener;
import com.tencent.tar.application.engine.ICloudSyncRequestListener;
import com.tencent.tar.application.engine.SdkException;
import com.tencent.tar.cloud.facerecognize.FaceDeleteRsp;
import com.tencent.tar.cloud.facerecognize.FaceRecoRequest;
import com.tencent.tar.cloud.facerecognize.FaceRecoResult;
import com.tencent.tar.cloud.facerecognize.FaceRecognizeRsp;
import com.tencent.tar.cloud.facerecognize.FaceRegisterListRsp;
import com.tencent.tar.cloud.facerecognize.FaceRegisterRsp;
import com.tencent.tar.cloud.facerecognize.FaceRenameRsp;
import com.tencent.tar.cloud.markerclasses.CloudResult;
import com.tencent.tar.cloud.markerclasses.CloudRetrievaMarkerlInfo;
import com.tencent.tar.cloud.markerclasses.CloudSSDInfo;
import com.tencent.tar.cloud.markerclasses.MarkerClassesRequest;
import com.tencent.tar.deprecated.CameraUtils;
import com.tencent.tar.jni.TARMarkerNative;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudManager {

    private static final int CMD_REQUEST_CLOUD_RECOGNIZATION = 0x2710;

    private static final String TAG = "CloudManager";
    private static final String STATUS_GENERATE_FEATURE = "正在生成Marker";
    private static final String STATUS_RECOGNIZING = "Marker识别中";
    private static final String STATUS_FOCUS = "请对准屏幕";
    private static final String STATUS_REQUEST_LOCAL = "请求本地识别";
    private static final String STATUS_LOCAL_OK = "本地识别成功";
    private static final String STATUS_LOCAL_FAIL = "本地识别失败";
    private static final String STATUS_REQUEST = "请求网络识别";
    private static final String STATUS_NETWORK_OK = "网络识别成功";
    private static final String STATUS_NETWORK_FAIL = "网络识别失败";
    private static final String STATUS_NETWORK_PARSE = "解析网络数据";

    /**
     * The only message code the worker handler acts on; requestCloudRecognization removes any
     * still-queued message with this code before posting, so at most one frame waits behind the
     * one in progress.
     */
    private static final int MESSAGE_REQUEST_CLOUD_GENERALIZATION = 0x1;

    // 所有请求类型
    public static final int TYPE_CLOUD_MERGED = 0;
    /**
     * Each of the three request types is routed to requestCloudResearchSyncV2 in the worker loop.
     */
    public static final int TYPE_CLOUD_GENERALIZE_LOCATION_MODE = 1;
    public static final int TYPE_CLOUD_RESEARCH_MODE = 2;

    /**
     * requestFaceRecognize and requestMarkerClassesRecognize both refuse to run unless the bridge
     * was built with SERVER_TYPE_FACE_RECOGNIZE, which only initV1 does.
     */
    private static final int SERVER_TYPE_AR_MARKER = 0;
    private static final int SERVER_TYPE_FACE_RECOGNIZE = 1;

    /**
     * Cleared by releaseCloudManager, so the next getInstance call builds a fresh instance with
     * empty fields.
     */
    private static CloudManager mManager = null;
    private CloudResultListener mCloudResultListener;
    private CloudServer mDataBridge = null;
    private HandlerThread mHandlerThread;
    private Handler mHandler = null;
    private Handler mUIHandler = null;
    private Context mContext = null;
    private Config mConfig;
    private boolean mIsPortrait = false;
    private boolean mSaveJpg = false;
    /**
     * While true, the worker keeps retrying a frame; once false, the loop ends after the current
     * attempt.
     */
    private boolean mIsAllInvisible = false;
    /**
     * Read only from config key 131589 in init; if that key is absent it keeps the int default 0,
     * which equals TYPE_CLOUD_MERGED.
     */
    private int mRequestType;
    /**
     * Set true by init and startCloud, false by stopCloud; the worker loop stops retrying when it
     * is false.
     */
    private boolean mUseTARCloud;

    public static CloudManager getInstance() {
        if (null == mManager) {
            mManager = new CloudManager();
        }

        return mManager;
    }

    /**
     * Maps a marker tid to the id returned by onMarkerToAdd, so a tid already present is neither
     * downloaded nor added again; init and releaseCloudManager clear it on the main thread.
     */
    public Map<String, Integer> mCloudMarkerMap = Collections.synchronizedMap(new HashMap<String, Integer>());

    /**
     * Creates the main-thread handler and the worker thread only once; a later call reuses them,
     * since each is created only while its field is null.
     */
    private void initHandler() {
        if (mUIHandler == null) {
            mUIHandler = new Handler(Looper.getMainLooper());
        }
        if (null == mHandler) {
            mHandlerThread = new HandlerThread("cloud Server thread");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case MESSAGE_REQUEST_CLOUD_GENERALIZATION: {
                            // Keys are filled by requestCloudRecognization: data, format, width,
                            // height and listener.
                            Map<String, Object> map = (Map<String, Object>) msg.obj;
                            int times = 1;
                            boolean ifJsonParse = false;

                            long firstTime = System.currentTimeMillis();
                            ICloudSyncRequestListener iCloudSyncRequestListener = (ICloudSyncRequestListener) map.get("listener");

                            if (iCloudSyncRequestListener != null) {
                                // false tells the listener a request is in progress; true is sent
                                // once the retry loop ends.
                                iCloudSyncRequestListener.onSyncRequestStatus(false);
                            }

                            // Retry for at most 5 seconds while no marker is visible and the cloud is enabled
                            while (true) {

                                long start = System.currentTimeMillis();
                                // For any other mRequestType, no request is made and ifJsonParse
                                // stays false, so only the time limit or the two flags end the
                                // loop.
                                switch (mRequestType)
                                {
                                    case TYPE_CLOUD_MERGED:
                                    case TYPE_CLOUD_GENERALIZE_LOCATION_MODE:
                                    case TYPE_CLOUD_RESEARCH_MODE:
                                        ifJsonParse = requestCloudResearchSyncV2(map, iCloudSyncRequestListener);
                                        break;
                                }

                                long end = System.currentTimeMillis();
                                Log.d(CloudManager.class.getName(), "try times & time consume : " + times + " " + (end - start));
                                times++;
                                try {
                                    // Sleeps after every attempt, the last one included, for the
                                    // millisecond count under config key 131586.
                                    Thread.currentThread().sleep((int) mConfig.getValue(131586));
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // For example, if each attempt plus sleep takes 1000 ms and every
                                // attempt returns false with no marker visible, the fifth check
                                // sees 5000 ms elapsed and the loop ends.
                                if (ifJsonParse || (System.currentTimeMillis() - firstTime) >= 5000 || !mIsAllInvisible || !mUseTARCloud)
                                    break;
                            }
                            if (iCloudSyncRequestListener != null) {
                                iCloudSyncRequestListener.onSyncRequestStatus(true);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            };
        }
    }

    /**
     * Returns true to stop the retry loop and false to retry. False comes from an unstable frame,
     * too few features or a failed image download. True covers a missing bridge, a handled reply,
     * an ignored error code, and a JSONException or SdkException, which are caught and fall
     * through to the final return.
     */
    private boolean requestCloudResearchSyncV2(Map<String, Object> map, ICloudSyncRequestListener iCloudSyncRequestListener) {
        CloudResult cloudResult = null;
        Log.d("CloudManager", "requestCloudResearchSyncV2  ");

        if (mDataBridge == null) {
            return true;
        }
        try {
            // 上传标志位
            map.put("savejpg", mSaveJpg);

            // 获取参数
            byte[] data = (byte[]) map.get("data");
            int mCameraFrameWidth = (int) map.get("width");
            int mCameraFrameHeight = (int) map.get("height");
            int mCmaeraFrameFormat = (int) map.get("format");

            // The native detector fills iCharacteID, sized by config key 131588, and the flag
            // array; flag 0 equal to 1 means stable, and flag 1 is checked against the minimum
            // under key 131587.
            int iCharacteID[] = new int[(int) (mConfig.getValue(131588))];
            int iCharacteID_Flag[] = new int[3];
            long start = System.currentTimeMillis();

            // Detection runs only if at least one check is enabled; otherwise the arrays stay zero
            // and the listener below is told the camera is not stable, though neither check then
            // rejects the frame.
            if ((boolean) mConfig.getValue(131330) || (boolean) mConfig.getValue(131331)) {
                TARMarkerNative.tarSmartMotionDetect(mCameraFrameWidth, mCameraFrameHeight, data, false, iCharacteID, iCharacteID_Flag);
            }

            if (null != mCloudResultListener) {
                boolean ifcameraStable = iCharacteID_Flag[0] == 1 ? true : false;
                mCloudResultListener.arMotionDetectResult(ifcameraStable, iCharacteID, iCharacteID_Flag[1]);
            }

            if ((boolean) mConfig.getValue(131330) && iCharacteID_Flag[0] == 0) {
                Log.w(TAG, "camera frame is not stable " + (System.currentTimeMillis() - start));
                return false;
            }

            if ((boolean) mConfig.getValue(131331) &&
                    iCharacteID_Flag[1] < (int) mConfig.getValue(131587)) {
                Log.w(TAG, "no enough feature points ,may be a unvalid frame ");
                return false;
            }

            String requestParam = (String) mConfig.getValue(131841);

            JSONObject jsonObject = mDataBridge.requestCloudRecognization(requestParam, map, true, mIsPortrait);


            if (null != jsonObject) {
                // Code 0 is handled; the listed codes are ignored and end with true; any other
                // code throws SdkException, which the catch below turns into true.
                int code = jsonObject.getInt("iRetCode");
                switch (code) {
                    case 0:
                        cloudResult = JsonUtils.copyJsonToBean(jsonObject, CloudResult.class);
                        if (null != mCloudResultListener) {
                            mCloudResultListener.arCloudRecResult(jsonObject.toString());
                        }

                        // Response type 1 passes every retrieval result to the listener with the
                        // frame size run through CameraUtils.getResizeWidthHeight640X480; type 2
                        // adds a marker image.
                        if (1 == cloudResult.iResponsType) {
                            List<CloudSSDInfo> markers = cloudResult.vRetrievalInfo;
                            if (markers != null && markers.size() > 0) {
                                int[] resizeWidthHeight640X480 = CameraUtils.getResizeWidthHeight640X480(mCameraFrameWidth, mCameraFrameHeight);
                                if (iCloudSyncRequestListener != null) {
                                    iCloudSyncRequestListener.onLocationResult(cloudResult.vRetrievalInfo, resizeWidthHeight640X480[0], resizeWidthHeight640X480[1]);
                                }
                                CloudSSDInfo marker = markers.get(0);
                                // Only logs when the first result has no coordinate info; the
                                // method still returns true.
                                if (marker == null || marker.stCoodinInfo == null) {
                                    Log.e(getClass().getSimpleName(), "marker.label : " + (marker == null ? null : marker.sLabel));
                                }
                            }
                        } else if (2 == cloudResult.iResponsType) {
                            // 每次接收只处理第一个marker
                            List<CloudRetrievaMarkerlInfo> infos = cloudResult.vMarker;
                            // Only the first marker of each reply is handled; an empty list or
                            // empty tid ends with true.
                            if (infos == null || infos.size() <= 0) {
                                return true;
                            }
                            CloudRetrievaMarkerlInfo marker = cloudResult.vMarker.get(0);
                            String tid = marker.sTid;
                            if (tid == null || tid.length() == 0) {
                                return true;
                            }
                            // The tid becomes a file name, so one that resolves outside the cache
                            // directory, such as "../x", is rejected.
                            if (!isInsideDir(mContext.getCacheDir(), tid + ".jpg")) {
                                Log.e(TAG, "marker with tid:" + tid + " has an invalid file name.");
                                return true;
                            }

                            // A tid already in the map is only logged and ends with true.
                            if (mCloudMarkerMap.containsKey(marker.sTid)) {
                                Log.e(TAG, "marker with tid:" + marker.sTid + "has been added already.");
                            } else {
                                String url = mContext.getCacheDir() + "/";
                                String file = marker.sTid + ".jpg";
                                boolean flag;

                                // A jpg already in the cache is reused instead of downloaded.
                                if (CloudUtils.isFileExsit(url + file)) {
                                    flag = true;
                                } else {
                                    flag = mDataBridge.DownLoadUrlFile("http://" + marker.sUrl, url + file);
                                }

                                if (flag) {
                                    if (iCloudSyncRequestListener != null) {
                                        // The id is recorded only when a listener exists; without
                                        // one the image stays cached and the tid is not recorded.
                                        int id = iCloudSyncRequestListener.onMarkerToAdd(url, file);
                                        final String key = marker.sTid;
                                        final int value = id;
                                        mCloudMarkerMap.put(key, value);
                                    }
                                } else {
                                    // A failed download returns false, so the worker retries
                                    // within its five-second window.
                                    return false;
                                }
                            }
                        }
                        break;
                    case 201:
                    case 400:
                    case 401:
                    case 402:
                    case 403:
                    case 500:
                    case 501:
                    case 502:
                        break;
                    default:
                        throw new SdkException("获取失败, 数据服务器已返回数据(ret_code=" + code + "): ");
                }
            }
        } catch (JSONException | SdkException e) {
        }
        return true;
    }

    /**
     * Compares canonical paths so that ".." and symbolic links are resolved. The separator is
     * appended so that a sibling with the same prefix fails: for dir /a/cache, the name
     * "../cache2/x" gives /a/cache2/x, which does not start with "/a/cache/". A name resolving to
     * dir itself also fails, and an IOException gives false.
     */
    private static boolean isInsideDir(File dir, String name) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return new File(dir, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The worker loop keeps retrying a frame only while this is true.
     */
    public void SetIsAllInvisibleFlag(boolean iCloudRequest) {
        mIsAllInvisible = iCloudRequest;
    }

    public boolean getCloudEnablesStatus() {
        return mUseTARCloud;
    }


    /**
     * Re-enables the cloud on each call. Orientation comes from key 513, where 1 means portrait;
     * request type and the jpg flag change only when their keys are present. The bridge is built
     * only if none exists, so a repeated call keeps the first appId and key until release. The map
     * clear is posted to the main thread, so it runs after work already queued there.
     */
    public void init(Context context, Config config) {
        mContext = context;
        mConfig = config;
        mUseTARCloud = true;
        String appId = mConfig.getStringValue(131842);
        String appKey = mConfig.getStringValue(131843);
        String imageLibSets[] = (String[]) mConfig.getValue(133377);
        String userID = mConfig.getStringValue(131844);

        if (mConfig.getValue(513) != null) {
            if (mConfig.getIntegerValue(513) == 1) {
                mIsPortrait = true;
            } else {
                mIsPortrait = false;
            }
        }

        int requestType = TYPE_CLOUD_MERGED;
        if (mConfig.getValue(131589) != null) {
            mRequestType = mConfig.getIntegerValue(131589);
            requestType = mRequestType;
        }

        if (mConfig.getValue(131332) != null) {
            mSaveJpg = mConfig.isEnabled(131332);
        }


        if (null == mDataBridge) {
            mDataBridge = new CloudServer(SERVER_TYPE_AR_MARKER, appId, appKey, imageLibSets, userID, requestType);
            Log.d(TAG, "appId & userId : " + appId + "  " + userID);
        }


        initHandler();
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mCloudMarkerMap.clear();
            }
        });
    }

    /**
     * Builds the face server only if no bridge exists, so after init the bridge stays the marker
     * type and both face-server methods return null; it does not create the handlers that
     * requestCloudRecognization needs.
     */
    public void initV1() {
        if (null == mDataBridge) {
            mDataBridge = new CloudServer(SERVER_TYPE_FACE_RECOGNIZE);
        }
    }

    public void releaseCloudManager() {
        if (null != mHandlerThread) {
            // Quitting the looper drops messages still queued; the loop of a message already
            // running continues until it exits.
            mHandlerThread.quit();
            mHandlerThread = null;
        }
        if (null != mHandler) {
            mHandler = null;
        }
        if (null != mDataBridge) {
            mDataBridge = null;
        }
        if (null != mUIHandler) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCloudMarkerMap.clear();
                }
            });
        }


        // Nulling the singleton makes getInstance return a new object; this instance's fields
        // other than those cleared here keep their values.
        mContext = null;
        mManager = null;
    }

    public void removeCloudResultListener() {
        mCloudResultListener = null;
    }

    /**
     * Requires init, since mHandler is created there. The byte array goes into the map by
     * reference, so the caller's buffer must hold this frame until the worker sends it.
     */
    public void requestCloudRecognization(byte[] data, int mCameraFrameFormat, int mCameraFrameWidth, int mCameraFrameHeight, ICloudSyncRequestListener iCloudSyncRequestListener) {
        mHandler.removeMessages(MESSAGE_REQUEST_CLOUD_GENERALIZATION);
        Message msg = mHandler.obtainMessage(MESSAGE_REQUEST_CLOUD_GENERALIZATION);

        Map<String, Object> map = new HashMap<>();
        map.put("data", data);
        map.put("format", mCameraFrameFormat);
        map.put("width", mCameraFrameWidth);
        map.put("height", mCameraFrameHeight);
        map.put("listener",iCloudSyncRequestListener);
        msg.obj = map;
        mHandler.sendMessage(msg);

    }

    /**
     * Runs on the caller's thread. It returns null without a face-server bridge, on a null reply,
     * on a listed error code, on a thrown exception, or when the request type is not 1 to 7; a
     * code of zero or below selects the response bean matching the request type.
     */
    public FaceRecoResult requestFaceRecognize(FaceRecoRequest request) {

        FaceRecoResult result = null;
        if (mDataBridge != null && mDataBridge.mServerType == SERVER_TYPE_FACE_RECOGNIZE) {
            try {
                JSONObject jsonObject = mDataBridge.requestrequestFaceRegister(request);
                if (jsonObject == null) {
                    return result;
                }
                int code = jsonObject.getInt("iRetCode");
                if (code <= 0) {
                    FaceRegisterRsp faceRegisterRsp;
                    FaceRegisterListRsp faceRegisterListRsp;
                    FaceRenameRsp faceRenameRsp;
                    FaceDeleteRsp faceDeleteRsp;
                    FaceRecognizeRsp faceRecognizeRsp;
                    int rspType = request.getRequestType();
                    // The response type matches the request type
                    switch (rspType) {
                        case 1:
                        case 7:
                            faceRegisterRsp = JsonUtils.copyJsonToBean(jsonObject, FaceRegisterRsp.class);
                            if (faceRegisterRsp != null) {
                                result = new FaceRecoResult();
                                // Inside this case rspType is always 1 or 7, so this stores
                                // rspType itself.
                                result.mRspType = rspType == 1 ? 1 : 7;
                                result.mFaceRegisterRsp = faceRegisterRsp;
                            }
                            break;
                        case 3:
                            faceRegisterListRsp = JsonUtils.copyJsonToBean(jsonObject, FaceRegisterListRsp.class);
                            if (faceRegisterListRsp != null) {
                                result = new FaceRecoResult();
                                result.mRspType = 3;
                                result.mFaceRegisterListRsp = faceRegisterListRsp;
                            }
                            break;
                        case 4:
                            faceDeleteRsp = JsonUtils.copyJsonToBean(jsonObject, FaceDeleteRsp.class);
                            if (faceDeleteRsp != null) {
                                result = new FaceRecoResult();
                                result.mRspType = 4;
                                result.mFaceDeleteRsp = faceDeleteRsp;
                            }
                            break;
                        case 6:
                            // Type 6 is parsed as a FaceDeleteRsp, like type 4.
                            faceDeleteRsp = JsonUtils.copyJsonToBean(jsonObject, FaceDeleteRsp.class);
                            if (faceDeleteRsp != null) {
                                result = new FaceRecoResult();
                                result.mRspType = 6;
                                result.mFaceDeleteRsp = faceDeleteRsp;
                            }
                            break;
                        case 5:
                            faceRenameRsp = JsonUtils.copyJsonToBean(jsonObject, FaceRenameRsp.class);
                            if (faceRenameRsp != null) {
                                result = new FaceRecoResult();
                                result.mRspType = 5;
                                result.mFaceRenameRsp = faceRenameRsp;
                            }
                            break;
                        case 2:
                            faceRecognizeRsp = JsonUtils.copyJsonToBean(jsonObject, FaceRecognizeRsp.class);
                            if (faceRecognizeRsp != null) {
                                result = new FaceRecoResult();
                                result.mRspType = 2;
                                result.mFaceRecognizeRsp = faceRecognizeRsp;
                            }
                            break;
                    }
                } else {
                    switch (code) {
                        case 201:
                        case 400:
                        case 401:
                        case 402:
                        case 403:
                        case 500:
                        case 501:
                        case 502:
                            break;
                        default:
                            throw new SdkException("获取失败, 数据服务器已返回数据(ret_code=" + code + "): ");
                    }
                }
            } catch (JSONException | SdkException e) {
                return result;
            }

        }

        return result;
    }

    /**
     * Blocking call on the caller's thread; it needs the face-server bridge from initV1, accepts
     * codes of zero or below, forwards the raw JSON to the result listener and returns null on any
     * error.
     */
    public CloudResult requestMarkerClassesRecognize(MarkerClassesRequest request) {
        Log.e(TAG, "requestMarkerClassesRecognize  ");
        CloudResult cloudResult = null;

        if (mDataBridge == null || mDataBridge.mServerType != SERVER_TYPE_FACE_RECOGNIZE) {
            return null;
        }
        try {
            JSONObject jsonObject = mDataBridge.requestMarkerClassesRecognize1(request);

            if (jsonObject == null) {
                return cloudResult;
            }
            int code = jsonObject.getInt("iRetCode");
            if (code <= 0) {

                cloudResult = JsonUtils.copyJsonToBean(jsonObject, CloudResult.class);
                if (null != mCloudResultListener) {
                    mCloudResultListener.arCloudRecResult(jsonObject.toString());
                }
            } else {
                switch (code) {
                    case 201:
                    case 400:
                    case 401:
                    case 402:
                    case 403:
                    case 500:
                    case 501:
                    case 502:
                        break;
                    default:
                        throw new SdkException("获取失败, 数据服务器已返回数据(ret_code=" + code + "): ");
                }
            }
        } catch (JSONException | SdkException e) {
            return cloudResult;
        }

        return cloudResult;
    }

    public void setCloudResultListener(CloudResultListener listener) {
        mCloudResultListener = listener;
    }

    /**
     * Ignored before a bridge exists or for a null or empty list; otherwise the bridge keeps this
     * list object itself.
     */
    public void setImageSetIds(ArrayList<String> list) {
        if (mDataBridge != null && list != null && list.size() > 0) {
            mDataBridge.mImageSetList = list;
        }
    }

    public void startCloud() {
        mUseTARCloud = true;
    }

    /**
     * The worker loop checks this flag after each attempt, so a running frame request stops at its
     * next check; init or startCloud turns it back on.
     */
    public void stopCloud() {
        mUseTARCloud = false;
    }
}
