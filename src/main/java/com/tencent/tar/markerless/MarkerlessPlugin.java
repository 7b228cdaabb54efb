/*
 * Runs a native single-camera visual tracking engine frame by frame and turns its results into
 * Frame objects, optionally adding cloud object recognition and an IMU-only pose while visual
 * tracking is still settling. initialize pushes the config flags to native through
 * refreshCommands, then starts the native engine, the cloud manager and the IMU initializer. Each
 * camera image goes through onFrame, which picks the sync or async native path, pairs the result
 * with its image by timestamp, updates metrics and may start a cloud request. Cloud answers arrive
 * on CloudRecognitionListener, which feeds boxes into native under CLOUD_SYNC, and
 * getAllARRecognitions reads them back under the same lock for every result.
 */
package com.tencent.tar.markerless;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.tencent.tar.Config;
import com.tencent.tar.Frame;
import com.tencent.tar.Pose;
import com.tencent.tar.application.engine.ICloudSyncRequestListener;
import com.tencent.tar.camera.ImageFrame;
import com.tencent.tar.cloud.CloudManager;
import com.tencent.tar.cloud.markerclasses.CloudLocationCornor;
import com.tencent.tar.cloud.markerclasses.CloudSSDInfo;
import com.tencent.tar.internal.ARRecognition;
import com.tencent.tar.internal.InertialProvider;
import com.tencent.tar.internal.SessionHelper;
import com.tencent.tar.internal.TarPlugin;
import com.tencent.tar.jni.TARMarkerlessNative;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 使用单目摄像头，以视觉内定位为核心追踪能力的引擎
 */
public class MarkerlessPlugin extends TarPlugin {
    /**
     * Command ids for tarSendCommand in refreshCommands; the upper 16 bits group related commands,
     * and the lower bits number them inside each group.
     */
    private static final int COMMAND_UNLOCK_MAGIC = 0x00040001;

    private static final int COMMAND_ENABLE_PLANE_DETECT = 0x00010001;
    private static final int COMMAND_ENABLE_MULTIPLY_PLANE = 0x00010002;
    private static final int COMMAND_ENABLE_PLANE_ADJUSTMENT = 0x00010003;
    private static final int COMMAND_ENABLE_PLANE_QUICK_MODE = 0x00010004;
    private static final int COMMAND_ENABLE_GRAVITY_ALIGNMENT = 0x00010005;
    public static final int COMMAND_ENABLE_NATIVE_SOFT_IMU = 0x0005_0001;

    private static final int COMMAND_ENABLE_POINT_CLOUD = 0x00020001;
    private static final int COMMAND_ENABLE_FEATURE_POINTS = 0x00020002;
    private static final int COMMAND_ENABLE_ALL_MAP_POINTS = 0x00020003;
    private static final int COMMAND_ENABLE_INIT_POINTS = 0x00020004;
    private static final int COMMAND_ENABLE_DATA_KEY_FRAMES = 0x00020005;
    private static final int COMMAND_ENABLE_DATA_MAP_SIZE = 0x00020006;
    private static final int COMMAND_ENABLE_NATIVE_TIME_CONSUME = 0x00020007;
    private static final int COMMAND_ENABLE_TINY_FRAME_DUMP = 0x00020008;
    /**
     * 打开日志功能
     */
    private static final int COMMAND_ENABLE_LOGGER = 0x00030001;

    /**
     * -1 means the offset is not yet measured; the first onFrame sets it once and it is kept after
     * that, reset included.
     */
    private long mCameraTimeDiff = -1;

    /**
     * Parallel queues: the timestamp at each position is the shifted capture time of the image at
     * the same position, and onFrameAsync always adds and removes from both together so they stay
     * aligned.
     */
    private LinkedList<ImageFrame> mWaitImage = new LinkedList<>();
    private LinkedList<Long> mWaitImageTimeStamp = new LinkedList<>();

    //##云识别相关
    private CloudManager mCloudManager = null;
    /**
     * True while a cloud request is outstanding; set in onFrame and cleared at the end of
     * onLocationResult, so only one request is in flight at a time.
     */
    private AtomicBoolean mIsRequestingCloud = new AtomicBoolean(false);
    private long mLastRequestTime = 0;
    /**
     * Frame id of the latest cloud request, passed to native so recognition results are tied to
     * that frame.
     */
    private int mLastCloudRequestFrameId = 0;
    /**
     * Shared empty list returned when cloud recognition is off or native holds no recognitions.
     */
    private final List<ARRecognition> EMPTY_AR_RECOGNITIONS = new ArrayList<>();
    /**
     * Lock that keeps the native recognition calls from the frame path and from the cloud callback
     * from interleaving.
     */
    private Object CLOUD_SYNC = new Object();
    /**
     * Latest non-empty set of normalized boxes, eight floats each as four corners; attached to
     * every result until a later response yields at least one accepted box.
     */
    private List<float[]> mLastRecognitionBounds;
    //##云识别相关
    private WeakReference<Context> mContext = null;
    /**
     * Stays false until tracking has been reported more than 20 times with IMU quick start on;
     * while false, onCameraFrame answers with an IMU-only pose.
     */
    private boolean mOrbState = false;
    private int mTrackingCount = 0;
    private ImuQuickInitializer mImuQuickInitializer;
    /**
     * The cloud manager is created only when keys 258 and 196881 are both enabled, and the IMU
     * initializer only when 196875 is; the other methods test the same keys before using them.
     */
    public MarkerlessPlugin(Context context, Config config) {
        super(config);

        mContext = new WeakReference<>(context);

        if(mConfig.get().isEnabled(258) &&
                mConfig.get().isEnabled(196881)) {
            mCloudManager = CloudManager.getInstance();
        }

        if(mConfig.get().isEnabled(196875)) {
            mImuQuickInitializer = new ImuQuickInitializer(context);
            mOrbState = false;
        }


    }

    private MarkerlessSessionHelper mHelper = new MarkerlessSessionHelper(this);

    @Override
    public SessionHelper getHelper() {
        return mHelper;
    }

    @Override
    public void initialize() {
        // The unlock command and all feature flags reach the native engine before tarInitialize is
        // called.
        refreshCommands();
        TARMarkerlessNative.tarInitialize(
                mConfig.get().getStringValue(197378),
                mConfig.get().getStringValue(197377),
                mConfig.get().getIntegerValue(514),
                mConfig.get().getIntegerValue(515)
        );

        if(mConfig.get().isEnabled(258) &&
                mConfig.get().isEnabled(196881)) {
            mCloudManager.init(mContext.get(), mConfig.get());
            // Starts the request timer at init, so the first cloud request also waits out the full
            // interval.
            mLastRequestTime = System.currentTimeMillis();
        }

        if(mConfig.get().isEnabled(196875)) {
            mImuQuickInitializer.start();
        }

    }

    @Override
    public Frame onCameraFrame(ImageFrame frame) {
        // Before visual tracking is established, each camera image gets the IMU initializer's pose
        // tagged FROM_PURE_IMU; null means no early frame is produced.
        if(mConfig.get().isEnabled(196875) && !mOrbState) {
            return Frame.fromPose(mImuQuickInitializer.currentFramePose(), Frame.PoseSource.FROM_PURE_IMU, frame, null);
        }

        return null;
    }

    @Override
    public Frame onFrame(ImageFrame frame) {
        // Example: callback time 1050 and capture time 1000 give an offset of 50, so a later
        // capture at 2000 is stamped 2050.
        if(mCameraTimeDiff == -1) {
            mCameraTimeDiff = frame.getCallbackTime() - frame.getCaptureTime();
        }

        long timestamp = frame.getCaptureTime() + mCameraTimeDiff;

        Frame ret;
        // Key 196880 selects the queued native path; otherwise native processes each frame before
        // returning.
        if (mConfig.get().isEnabled(196880)) {
            ret = onFrameAsync(frame, timestamp);
        } else {
            ret = onFrameSync(frame, timestamp);
        }

        // Metrics are only recorded when a meter is present: result code 0 counts a valid frame
        // and any updated plane counts a valid plane.
        if (ret != null && mMeter.get() != null) {
            if (ret.getResultCode() == 0) {
                mMeter.get().validFrame(mConfig.get().isEnabled(196878));
            }

            if (ret.getUpdatedPlanes().size() > 0) {
                mMeter.get().validPlane(mConfig.get().isEnabled(196878));
            }
        }

        // The counter is never reset on non-tracking frames, so the 21 tracking frames that switch
        // to visual poses need not be consecutive.
        if(ret != null && ret.getTrackingState() == Frame.TrackingState.TRACKING && mConfig.get().isEnabled(196875) &&
                !mOrbState) {
            if(++mTrackingCount > 20) {
                mOrbState = true;
            }
        }


        //##云识别相关
        if(mConfig.get().isEnabled(258) &&
                mConfig.get().isEnabled(196881) &&
                System.currentTimeMillis() - mLastRequestTime > 5000 &&
                ret != null && ret.getResultCode() == 0 && !mIsRequestingCloud.get() // 是否请求云端
                && System.currentTimeMillis() - mLastRequestTime > mConfig.get().getIntegerValue(131585) // 定时触发
        ){

            // Reaching here needs both cloud keys, result code 0, no outstanding request, and
            // elapsed time above both 5000 ms and the 131585 interval, so the larger one wins;
            // with an interval of 3000 a request still waits over 5000 ms.
            mIsRequestingCloud.compareAndSet(false, true);
            mLastRequestTime = System.currentTimeMillis();
            mLastCloudRequestFrameId = (int)frame.getFrameId();
            synchronized (CLOUD_SYNC){
                // Native is told which frame the coming recognition belongs to before the image is
                // sent.
                TARMarkerlessNative.tarOnWillRecognition(mLastCloudRequestFrameId);
            }


            // Sends the result's image bytes as NV21; a new listener per request receives the
            // answer on the cloud manager's side.
            mCloudManager.requestCloudRecognization(
                    ret.getImage().getData(),
                    android.graphics.ImageFormat.NV21,
                    ret.getImage().getWidth(),
                    ret.getImage().getHeight(), new CloudRecognitionListener());
        }
        //##云识别相关


        return ret;
    }

    private Frame onFrameAsync(ImageFrame frame, long timestamp) {
        // At most 5 images wait for native; when the queue is full the new image is not submitted,
        // but a result is still polled.
        if (mWaitImage.size() < 5) {
            mWaitImage.addLast(frame);
            mWaitImageTimeStamp.addLast(timestamp);
            TARMarkerlessNative.tarOnFrameAsync(frame.getWidth(), frame.getHeight(), frame.getData(), frame.getFormat(), timestamp);
        }

        // The async result may belong to an earlier image than the one just submitted.
        TARMarkerlessNative.SlamResult ret = TARMarkerlessNative.tarOnResultAsync();
        ret.setCloudRecognitions(getAllARRecognitions());
        ret.setRecognitionBounds(mLastRecognitionBounds);

        // Walks the queue oldest first, dropping entries at or before the result time. Example:
        // queue 100, 133, 166 and result 133 drops 100, returns the 133 image and keeps 166; a
        // result of 120 drops 100, then 133 is newer, so null is returned.
        while(!mWaitImage.isEmpty()) {
            ImageFrame oriImage = mWaitImage.peek();

            long oriTs = mWaitImageTimeStamp.peek();
            long resultTs = ret.getTimeStamp();

            if (oriTs <= resultTs) {
                mWaitImage.poll();
                mWaitImageTimeStamp.poll();
            }

            if (oriTs == resultTs) {
                return buildFrame(ret, oriImage);
            } else if (oriTs > resultTs) {
                // 未找到同时捕获到的图片
                return null;
            }
        }

        // Reached when every queued image was older than the result and none matched.
        return null;
    }

    private Frame onFrameSync(ImageFrame frame, long timestamp) {
        // The sync path waits for native on each frame, so the result always pairs with the same
        // frame.
        TARMarkerlessNative.SlamResult ret = TARMarkerlessNative.tarOnFrame(frame.getWidth(), frame.getHeight(), frame.getData(), frame.getFormat(), timestamp);
        ret.setCloudRecognitions(getAllARRecognitions());
        ret.setRecognitionBounds(mLastRecognitionBounds);

        return buildFrame(ret, frame);
    }

    private ImageFrame tinyImageFrame(ImageFrame frame) {
        // Asks native for a reduced copy of the image; null or empty data leaves the original
        // frame unchanged.
        byte[] tinyFragmentData = TARMarkerlessNative.getNativeTinyFrame(frame.getData(), frame.getWidth(), frame.getHeight(), frame.getFormat());

        if (tinyFragmentData != null && tinyFragmentData.length > 0) {
            // Copies the frame through its builder, adding the reduced data and the size native
            // reports for it.
            return ImageFrame.createBuilder(frame)
                    .setHasTinyFrame(true)
                    .setTinyFrameData(tinyFragmentData)
                    .setTinyFrameWidth(TARMarkerlessNative.tarGetTinyFrameWidth())
                    .setTinyFrameHeight(TARMarkerlessNative.tarGetTinyFrameHeight())
                    .build();
        } else {
            return frame;
        }
    }

    private Frame buildFrame(TARMarkerlessNative.SlamResult ret, ImageFrame frame) {
        // 缩略图相关
        if (mConfig.get().isEnabled(261)) {
            ImageFrame tinyFrame = tinyImageFrame(frame);
            return buildFrameFromResult(ret, tinyFrame);
        } else {
            return buildFrameFromResult(ret, frame);
        }
    }

    private Frame buildFrameFromResult(TARMarkerlessNative.SlamResult ret, ImageFrame frame) {
        return Frame.fromNativeResult(ret, frame, null);
    }

    @Override
    public Frame GetTinyEmptyFrame(ImageFrame frame) {
        // Builds a Frame with no tracking result, only the reduced image.
        return buildFrameFromResult(null, tinyImageFrame(frame));
    }

    @Override
    public void getProjectionMatrix(int width, int height, int rotationDegree, float nearClipPlane, float farClipPlane,
                                    float[] projectionMatrix) {
        try {
            // Any exception is swallowed, so projectionMatrix keeps whatever it held before the
            // call.
            TARMarkerlessNative.tarGetProjectionMatrix(width, height, rotationDegree, nearClipPlane, farClipPlane, null, projectionMatrix);
        } catch (Exception e) {
        }
    }



    @Override
    public int hitTest(float screenTapX, float screenTapY, float[] outResults, int[] outHitTypes, int[] outIds) {
        return TARMarkerlessNative.tarHitTestV2(screenTapX, screenTapY, outResults, outHitTypes, outIds);
    }

    @Override
    public int pluginId() {
        return 3;
    }

    @Override
    public String pluginName() {
        return "markerless";
    }

    void refreshCommands() {
        // Package-private so MarkerlessSessionHelper can re-send flags after init. Each flag goes
        // out as 1 or 0 in the first int; the unlock command sends config value 197121 instead.
        // The second int is always 0 and the string is empty.
        TARMarkerlessNative.tarSendCommand(COMMAND_UNLOCK_MAGIC,  mConfig.get().getIntegerValue(197121), 0, "");

        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_PLANE_DETECT,  mConfig.get().isEnabled(196865) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_MULTIPLY_PLANE,  mConfig.get().isEnabled(196866) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_PLANE_ADJUSTMENT,  mConfig.get().isEnabled(196879) ? 1 : 0, 0, "");

        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_POINT_CLOUD,  mConfig.get().isEnabled(196867) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_FEATURE_POINTS,  mConfig.get().isEnabled(196868) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_ALL_MAP_POINTS,  mConfig.get().isEnabled(196869) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_INIT_POINTS,  mConfig.get().isEnabled(196872) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_DATA_KEY_FRAMES,  mConfig.get().isEnabled(196870) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_DATA_MAP_SIZE,  mConfig.get().isEnabled(196871) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_NATIVE_TIME_CONSUME,  mConfig.get().isEnabled(196874) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_LOGGER,  mConfig.get().isEnabled(264) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_PLANE_QUICK_MODE,  mConfig.get().isEnabled(196873) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_GRAVITY_ALIGNMENT,  mConfig.get().isEnabled(196877) ? 1 : 0, 0, "");
        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_NATIVE_SOFT_IMU,  mConfig.get().isEnabled(196876) ? 1 : 0, 0, "");

        TARMarkerlessNative.tarSendCommand(COMMAND_ENABLE_TINY_FRAME_DUMP,  mConfig.get().isEnabled(261) ? 1 : 0, 0, "");
    }

    @Override
    public void release() {
        if(mConfig.get().isEnabled(196875)) {
            // Only stopped when it exists, which the same key guarantees.
            mImuQuickInitializer.stop();
        }

        TARMarkerlessNative.tarRelease();
    }

    @Override
    public void reset() {
        TARMarkerlessNative.tarReset();
        // Queues are cleared after the native reset so images queued before it cannot be paired
        // with new results.
        mWaitImage.clear();
        mWaitImageTimeStamp.clear();
    }


    @Override
    public void startProfiler() {
        // Profiler calls are skipped when native reports no support.
        if (TARMarkerlessNative.tarProfilerSupported()) {
            TARMarkerlessNative.tarStartProfiler();
        }
    }

    @Override
    public void stopProfiler() {
        if (TARMarkerlessNative.tarProfilerSupported()) {
            TARMarkerlessNative.tarStopProfiler();
        }
    }

    @Override
    public void onSendSensorData(Collection<InertialProvider.SensorEventData> sensorData) {
        // First pass counts accepted events to size the arrays; the second fills them. Only types
        // 1, 2, 4 and 9 pass, each with three values. Example: events of types 1, 4, 5 give count
        // 2, six values and lengths [3, 3].
        int sensorDataCount = 0;
        int sensorDataValCount = 0;
        for (InertialProvider.SensorEventData value : sensorData) {
            if (value.sensorType == 1 || value.sensorType == 2 || value.sensorType == 4 || value.sensorType == 9) {
                sensorDataCount++;
                sensorDataValCount += 3;
            }
        }

        int[] sensorDataTypes = new int[sensorDataCount];
        long[] sensorDataTimestamps = new long[sensorDataCount];
        float[] sensorDataValues = new float[sensorDataValCount];
        int[] sensorDataValsLen = new int[sensorDataCount];
        int idx = 0;
        int valIdx = 0;
        for (InertialProvider.SensorEventData sensorEventData : sensorData) {
            if (sensorEventData.sensorType == 1 || sensorEventData.sensorType == 2 || sensorEventData.sensorType == 4 || sensorEventData.sensorType == 9) {
                sensorDataTypes[idx] = sensorEventData.sensorType;
                sensorDataValsLen[idx] = 3;
                sensorDataValues[valIdx] = sensorEventData.values[0];
                sensorDataValues[valIdx + 1] = sensorEventData.values[1];
                sensorDataValues[valIdx + 2] = sensorEventData.values[2];
                sensorDataTimestamps[idx] = sensorEventData.timestamp;

                idx++;
                valIdx += 3;
            }
        }

        // Nothing is sent when no event passed the filter.
        if (sensorDataCount > 0) {
            TARMarkerlessNative.tarUpdateSensorDataArray(sensorDataTypes, sensorDataTimestamps, sensorDataValues, sensorDataValsLen);
        }
    }

    Pose computeNewPose(Frame frame, Pose basePose) {
        Pose pose = null;
        // Returns null when IMU quick start is off and no initializer exists.
        if(mImuQuickInitializer != null)
            pose = mImuQuickInitializer.computeNewPose(frame, basePose);

        return pose;
    }

    //####云识别补充函数
    private List<ARRecognition> getAllARRecognitions(){
        // Returns the shared empty list when cloud recognition is off; otherwise reads native
        // recognitions under the lock.
        if(!mConfig.get().isEnabled(258) ||
                !mConfig.get().isEnabled(196881)
        ){
            return EMPTY_AR_RECOGNITIONS;
        }

        synchronized (CLOUD_SYNC){
            int count = TARMarkerlessNative.tarGetRecognitionCount();
            if(count <= 0){
                return EMPTY_AR_RECOGNITIONS;
            }

            // One-element arrays serve as output slots for native and are reused on every pass;
            // the pose takes 16 floats, the bounds 6.
            int[] recognitionClass = new int[1];
            int[] recognitionLabel = new int[1];
            int[] recognitionId = new int[1];
            float[] recognitionPose = new float[16];
            float[] recognitionBounds = new float[6];
            final List<ARRecognition> recognitions = new ArrayList<>();
            for (int i = 0; i < count; ++i){
                TARMarkerlessNative.tarGetRecognition(i, recognitionClass, recognitionLabel, recognitionId, recognitionPose, recognitionBounds);

                int id = recognitionId[0];
                CloudRecognition recognition = new CloudRecognition(id);
                recognition.setCls(recognitionClass[0]);
                recognition.setLabel(recognitionLabel[0]);
                recognition.setPose(recognitionPose);
                recognition.setRegion(recognitionBounds);

                recognitions.add(recognition);
            }
            return recognitions;
        }
    }

    /**
     * Receives cloud responses started by onFrame; the last step of onLocationResult re-enables
     * requests.
     */
    class CloudRecognitionListener implements ICloudSyncRequestListener{

        @Override
        public void onSyncRequestStatus(boolean isFinshed) {
            if(isFinshed){
                Log.d("Session","onSyncRequestStatus isFinshed = true");
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public void onLocationResult(List<CloudSSDInfo> locInfos, int imgWidth, int imgHeight) {
            List<float[]> boundsList = new ArrayList<>();
            // For each location: log it, skip boxes with zero or negative width or height, show a
            // toast when the context is an Activity, and forward to native only those above 0.95
            // probability whose label differs from "无法识别".
            for (CloudSSDInfo myInfo : locInfos){
                Log.d("Session", "loc info:" + myInfo.sLabel + ", prob:" + myInfo.dProb + ", loc: t:" + myInfo.stCoodinInfo.iTop +
                        ", l:" + myInfo.stCoodinInfo.iLeft + ", b:" + myInfo.stCoodinInfo.iBottom + ", r:" + myInfo.stCoodinInfo.iRight);
                CloudLocationCornor coordInfo = myInfo.stCoodinInfo;
                int recWidth = coordInfo.iRight - coordInfo.iLeft;
                int recHeight = coordInfo.iBottom - coordInfo.iTop;
                final CloudSSDInfo myInfoFinal = myInfo;
                if(recWidth <= 0 || recHeight <= 0)
                {
                    continue;
                }

                final Context ctx = mContext.get();
                if (ctx instanceof Activity) {
                ((Activity)ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ctx, "Cloud get " + myInfoFinal.sLabel + ", prob = " +
                                String.format("%.2f",myInfoFinal.dProb) + "," + myInfoFinal.stCoodinInfo.iLeft + ", " +
                                myInfoFinal.stCoodinInfo.iTop + ", " + myInfoFinal.stCoodinInfo.iRight + ", "
                                + myInfoFinal.stCoodinInfo.iBottom + ", imgWidth = " + imgWidth + ", imgHeight = " + imgHeight,
                                Toast.LENGTH_LONG).show();
                    }
                });
                }

                if(myInfo.dProb > 0.95 && !Objects.equals(myInfo.sLabel, "无法识别")) {
                    synchronized (CLOUD_SYNC) {
                        // 归一化
                        float leftF = myInfo.stCoodinInfo.iLeft * 1.0f / imgWidth;
                        float topF = myInfo.stCoodinInfo.iTop * 1.0f / imgHeight;
                        float rightF = myInfo.stCoodinInfo.iRight * 1.0f / imgWidth;
                        float bottomF = myInfo.stCoodinInfo.iBottom * 1.0f / imgHeight;
                        // Native gets x, y, width, height in 0 to 1 units. Example: left 64 and
                        // right 320 on a 640-wide image give x 0.1 and width 0.4.
                        TARMarkerlessNative.tarOnRecognitionItemReady(
                                mLastCloudRequestFrameId,
                                myInfo.iClass,
                                CloudRecognition.LabelId(myInfo.sLabel),
                                leftF, topF, rightF - leftF, bottomF - topF);
                        // Corners in order top-left, top-right, bottom-right, bottom-left.
                        boundsList.add(new float[]{leftF, topF, rightF, topF, rightF, bottomF, leftF, bottomF});
                    }
                }
            }
            // A response with no accepted box keeps the previous bounds.
            if(boundsList.size() > 0) {
                mLastRecognitionBounds = boundsList;
            }

            synchronized (CLOUD_SYNC) {
                // Reports success when any location came back, even if all were filtered out.
                if(locInfos.size() > 0) {
                    TARMarkerlessNative.tarOnRecognitionFinished(true);
                } else {
                    TARMarkerlessNative.tarOnRecognitionFinished(false);
                }
            }

            // Cleared last, so a new request can start only after native has been told the round
            // is finished.
            mIsRequestingCloud.compareAndSet(true, false);
        }

        @Override
        public int onMarkerToAdd(String filNamePath, String markerInfo) {
            return 0;
        }
    }
    //####云识别补充函数


}
