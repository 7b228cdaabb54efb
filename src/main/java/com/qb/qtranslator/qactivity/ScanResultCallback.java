/*
 * Receives the outcome of an OCR translation request and writes timing and language results into
 * fields of the owning PhotoActivity. Both paths stamp activity.responseTime and build a language
 * direction: they use the activity's pair when the requested source is "auto", and otherwise join
 * fromLang, "2" and toLang, so "en" and "zh" give "en2zh". An error is shown on the UI thread and
 * reported as a failure event and a monitor record. A success stores the returned languages,
 * reports the cost and passes the records and bitmap to showDocumentResult on the UI thread.
 */
package com.qb.qtranslator.qactivity;

import android.graphics.Bitmap;

import com.qb.qtranslator.qutil.EventReporter;

import java.util.ArrayList;
import java.util.HashMap;

import drabevia.QB.AppImageScanTranslateRecord;

import app.camera.OcrTranslatorRequest;

class ScanResultCallback implements OcrTranslatorRequest.OcrCallback {
    final PhotoActivity activity;
    final String fromLang;
    final String toLang;
    final String ocrMode;
    final long startTime;
    final Bitmap bitmap;

    ScanResultCallback(PhotoActivity photoActivity, String src, String target, String ocrMode, long startTime, Bitmap bitmap) {
        activity = photoActivity;
        this.fromLang = src;
        this.toLang = target;
        this.ocrMode = ocrMode;
        this.startTime = startTime;
        this.bitmap = bitmap;
    }

    @Override
    public void onError(final String detail) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showOcrError();
            }
        });
        // The activity's shared eventParams map is cleared and refilled on the callback's own
        // thread, while the error display runs later on the UI thread.
        activity.eventParams.clear();
        activity.eventParams.put("lang_type", activity.getLangPair());
        activity.eventParams.put("errMsg", detail);
        EventReporter.getInstance().sendEvent(EventReporter.ocrPhotoTranslationFail, activity.eventParams);
        
        activity.responseTime = System.currentTimeMillis();
        // Both the error path and the success path measure from the startTime passed in.
        long cost = activity.responseTime - startTime;
        String langDirection = "auto".equals(fromLang) ? activity.getLangPair() : fromLang + "2" + toLang;
        // The same cost is passed for both durations, with 0 and -1 in the remaining numeric
        // fields.
        EventReporter.getInstance().trackTranslateMonitor(cost, cost, 0L, -1, langDirection, 
        		activity.getSourceLabel(ocrMode), activity.sessionId);
    }

    @Override
    public void onSuccess(final ArrayList<AppImageScanTranslateRecord> records, String srcLang, String targetLang) {
        activity.responseTime = System.currentTimeMillis();
        activity.srcLang = srcLang;
        activity.targetLang = targetLang;
        
        long cost = System.currentTimeMillis() - startTime;
        String langDirection = "auto".equals(fromLang) ? activity.getLangPair() : fromLang + "2" + toLang;
        activity.reportOcrTimeCost(cost, ocrMode, langDirection);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// Only modes "2" and "3" report the switch event: show_type 1 for "3" and 0 for
            	// "2".
            	if ("2".equals(ocrMode) || "3".equals(ocrMode)) {
            		HashMap<String, String> switchEventParams = new HashMap<String, String>();
            		if ("3".equals(ocrMode)) {
            			switchEventParams.put("show_type", "1");
            		} else {
            			switchEventParams.put("show_type", "0");
            		}
            		
	            	EventReporter.getInstance().sendEvent("trans_h_toast_ocr_switch_image_sw",
	        				switchEventParams);
            	}
            	
        		String langDirection = "auto".equals(fromLang) ? activity.getLangPair() : fromLang + "2" + toLang;
            	// activity.srcLang is read here on the UI thread, after being set above from the
            	// result's language.
            	activity.showDocumentResult(records, bitmap, activity.srcLang, langDirection, ocrMode);
            }
        });
    }
}
