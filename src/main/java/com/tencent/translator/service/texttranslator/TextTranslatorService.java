/*
 * Translates text online by building a text-translate request from the caller's parameters and
 * sending it through the WUP requester; an inner listener relays results and failures to the
 * registered callback. The service also listens to the download of an offline model archive. A
 * missing archive is fetched and progress is forwarded to the callback. On completion the archive
 * is unzipped, and a pending offline translation, if flagged, is run. Download state (total and
 * current length, the pending text and its languages) lives in fields shared by the download
 * callbacks.
 */
package com.tencent.translator.service.texttranslator;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.translator.network.wup.WupRequester;
import com.tencent.translator.texttranslate.TextTranslateCallback;
import com.tencent.translator.texttranslate.TextTranslateRequest;
import drabevia.QB.AppTextTranslateReq;
import drabevia.QB.AppTextTranslateRsp;
import com.tencent.translator.entity.ErrorMsgEntity;
import com.tencent.translator.entity.MsgEntity;
import com.tencent.translator.entity.RequestData;
import com.tencent.translator.entity.WordTranslatorEntity;
import com.tencent.translator.module.download.ProgressDownLoadListener;
import com.tencent.translator.module.download.ProgressDownloader;
import com.tencent.translator.module.download.ZipFileUtils;
import com.tencent.translator.module.offlinetranslation.OfflineTranslatorImpl;
import com.tencent.translator.utils.FileUtil;
import com.tencent.translator.utils.TranslationIDUtil;

import java.io.File;
import java.util.HashMap;

/**
 * 文本翻译服务
 */

public class TextTranslatorService implements ProgressDownLoadListener {

    private static final String TAG = "TextTranslatorService";
    private Context mContext;
    private String mUrl = "http://files.example/translator/nmt/android_zh_en_v1.zip";
    /**
     * The archive is downloaded to mFileName and unpacked into mOfflineFolder; the config and
     * model paths are built under that folder when the fields are initialised.
     */
    private String mFileName = "/sdcard/offlineFile/1.zip";
    private String mOfflineFolder = "/sdcard/offline/";
    private String mEnConfigPath = mOfflineFolder + "v1/model_en_zh/config.yml";
    private String mZhConfigPath = mOfflineFolder + "v1/model_zh_en/config.yml";
    private String mEnModelPath = mOfflineFolder + "v1/model_en_zh/en.24000.model";
    private String mZhModelPath = mOfflineFolder + "v1/model_zh_en/zh.24000.model";

    private ITextTranslatorCallback mCallback = null;
    private TextTranslatorListener mListener = new TextTranslatorListener();
    private ProgressDownloader mDownloader = null;
    private int mType = 0;
    /**
     * The total size comes from the download start and the byte count from the latest update, and
     * both are forwarded with each progress report.
     */
    private long mContentLength = 0;
    private long mCurrentLength = 0;
    /**
     * When set, update runs the stored offline text through the offline translator once unzipping
     * finishes, then clears the flag.
     */
    private boolean mDelayedOfflineRequest = false;
    private String mOfflineText = "";
    private String mOfflineSourceLang = "";
    private String mOfflineTargetLang = "";

    public static final int TYPE_ONLINE = 0;
    public static final int TYPE_OFFLINE = 1;

    /**
     * The message's target-language field is used as the text if non-empty. Otherwise a word
     * entity supplies its full display string, and anything else reports an empty string.
     */
    class TextTranslatorListener implements TextTranslateCallback {
        @Override
        public void onTextTranslatorResponseMsg(MsgEntity msg) {
            String targetText = "";
            if (!TextUtils.isEmpty(msg.getTargetLanguage())) {
                targetText = msg.getTargetLanguage();
            } else if (msg instanceof WordTranslatorEntity) {
                WordTranslatorEntity wordTrans = (WordTranslatorEntity) msg;
                targetText = wordTrans.getAllTargetStringShowInfo();
            }

            if (mCallback != null) {
                HashMap retMap = new HashMap();
                mCallback.onTargetResult(targetText);
            }
        }

        @Override
        public void onTextTranslatorFailure(ErrorMsgEntity errorMsg) {
            if (mCallback != null) {
                HashMap retMap = new HashMap();
                retMap.put("errDsc", errorMsg.getErrorMsg());
                mCallback.onError(retMap);
            }
        }
    }

    /**
     * 检查模型文件是否存在，不存在先下载
     */
    private boolean checkModel() {
        // Returns true only when the archive already exists. Otherwise it starts a download and
        // returns false, and any exception also yields false.
        try {
            File file = new File(mFileName);
            if (!file.exists()) {
                File dir = new File(mFileName);
                // The path is cleared before downloading, and the archive path itself is the
                // download target.
                FileUtil.clearFile(mFileName);
                mDownloader = new ProgressDownloader(mContext, mUrl, dir, this);
                mDownloader.download();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void downloadFail() {
        if (mCallback != null) {
            HashMap map = new HashMap();
            map.put("errDsc", "Download model file failed!");
            mCallback.onError(map);
        }
    }

    @Override
    public void onPreExecute(long contentLength) {
        mContentLength = contentLength;
    }

    @Override
    public void update(long args, boolean isDone) {
        // Each call records the byte count; calls before the end report progress, and the final
        // call reports completion instead.
        mCurrentLength = args;
        if (isDone) {
            try {
                //下载结束
                if (mCallback != null) {
                    mCallback.onDownloadFinish();
                }
                //解压文件
                ZipFileUtils.UnZipFolder(mFileName, mOfflineFolder);
                if (mDelayedOfflineRequest) {
                    // An exception from unzipping is caught below, so it skips the pending
                    // translation and leaves the flag set.
                    String tmpTarget = OfflineTranslatorImpl.getInstance().translate
                            (mOfflineText, mOfflineSourceLang, mOfflineTargetLang);
                    if (mCallback != null) {
                        mCallback.onTargetResult(tmpTarget);
                    }
                    mDelayedOfflineRequest = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (mCallback != null) {
                mCallback.onDownloadingProgress(mContentLength, mCurrentLength);
            }
        }
    }

    /**
     * 设置回调
     */
    public void setListener(ITextTranslatorCallback listener) {
        mCallback = listener;
    }

    /**
     * @param param ：TYPE_ONLINE、文本、源语言、目标语言、候选语言
     */
    public void start(HashMap param) {
        // These values are unboxed, so source_language, target_language and type must be present
        // as Integers or this throws NullPointerException.
        String str_param = (String) param.get("text");
        int source_language = (int) param.get("source_language");
        int target_language = (int) param.get("target_language");
        String str_candidate = (String) param.get("candidate");
        mType = (int) param.get("type");
        mContext = (Context) param.get("context");

        Log.e(TAG, "source_language = " + source_language + " target_language = " + target_language);
        // Only the online type sends a request; TYPE_OFFLINE falls through and nothing is
        // reported.
        if (mType == TYPE_ONLINE) {
            // The session id comes from a shared utility rather than a fresh UUID per call.
            String mSessionId = TranslationIDUtil.getCurrentSessionUUID();
            TextTranslatorListener listener = mListener;
            String urlStr = RequestData.getWupUrl();
            AppTextTranslateReq context = new AppTextTranslateReq();
            context.setSessionUuid(mSessionId);
            // Integer language codes are turned into the string names the request carries.
            context.setSource(RequestData.getLangStringName(source_language));
            context.setSourceText(str_param);
            context.setTarget(RequestData.getLangStringName(target_language));
            context.setInputType("");
            // Candidate languages are set only when given and non-empty.
            if (!TextUtils.isEmpty(str_candidate)) {
                context.setCandidateLangs(str_candidate);
            }
            String method_name = "textTranslate";

            // A new response object and callback wrapper are made per call, and results arrive
            // through mListener.
            WupRequester.sendRequest(urlStr, context, method_name, new AppTextTranslateRsp(), new TextTranslateRequest.ResponseCallback(listener));
        }
    }
}
