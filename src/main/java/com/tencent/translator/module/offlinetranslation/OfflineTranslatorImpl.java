/*
 * Wraps a native offline translation engine as a lazily created singleton. The first getInstance
 * call builds the instance, whose constructor initialises the JNI engine with two model config
 * files and a bundle folder under a fixed external-storage folder. translate rejects empty input
 * by returning an empty string, records the requested language pair, and passes the text and both
 * languages straight to the native call.
 */
package com.tencent.translator.module.offlinetranslation;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.translator.jni.OfflineTranslateJni;
import com.tencent.translator.utils.LogUtil;

public class OfflineTranslatorImpl {
	private static final String TAG = "OfflineTranslatorImpl";
	private OfflineTranslateJni mOfflineTrans = null;
	private String mSrcLang = "";
	private String mDstLang = "";

	private String mOfflineFolder = "/sdcard/nmt/";
	/**
	 * Both config paths are built from mOfflineFolder when the fields are initialised, so changing
	 * the folder field afterwards would not change these paths.
	 */
	private String mEnConfigPath = mOfflineFolder + "model_en_zh/config.yml";
	private String mZhConfigPath = mOfflineFolder + "model_zh_en/config.yml";
	private String mBundlePath = "/sdcard/nmt/";

	private OfflineTranslatorImpl() {
		mOfflineTrans = new OfflineTranslateJni();
		// The zh-to-en config is passed before the en-to-zh config.
		mOfflineTrans.init(mZhConfigPath, mEnConfigPath, mBundlePath);
	}

	private static class SingletonHolder {
		private static OfflineTranslatorImpl instance = new OfflineTranslatorImpl();
	}

	public static OfflineTranslatorImpl getInstance() {
		return SingletonHolder.instance;
	}

	private void updateEngine(String sourceLanguage, String targetLanguage) {
		mSrcLang = sourceLanguage;
		mDstLang = targetLanguage;
	}

	public String translate(String srcText, String sourceLanguage, String targetLanguage) {
		if (TextUtils.isEmpty(srcText) || TextUtils.isEmpty(sourceLanguage) || TextUtils.isEmpty(targetLanguage)) {
			LogUtil.e(TAG, "srcText, srcLang or dstLang is empty!");
			return "";
		}

		// updateEngine only records the pair; the native call below receives the languages as
		// arguments on every call anyway.
		if (!mSrcLang.equals(sourceLanguage) || !mDstLang.equals(targetLanguage)) {
			updateEngine(sourceLanguage, targetLanguage);
		}

		Log.e(TAG, "srcText = " + srcText + " srcLang = " + sourceLanguage + " dstLang = " + targetLanguage);

		String dstTxt = mOfflineTrans.translate(srcText, sourceLanguage, targetLanguage);

		Log.e(TAG,
				"srcText = " + srcText + " srcLang = " + sourceLanguage + " dstLang = " + targetLanguage + " result = " + dstTxt);

		return dstTxt;
	}
}
