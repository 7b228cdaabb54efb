package com.tencent.translator.service.imagetranslator;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The outcome of an image translation: the image with the translations drawn in, the records,
 * and the error text (TRANSLATOR_ERROR.ERROR_OK's on success).
 */
public class ImageTranslateResult {
    private String errMsg;
    private Bitmap fusionBitmap;
    private ArrayList<ImageScanTranslateRecord> resultArray;

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public Bitmap getFusionBitmap() {
        return fusionBitmap;
    }

    public void setFusionBitmap(Bitmap fusionBitmap) {
        this.fusionBitmap = fusionBitmap;
    }

    public ArrayList<ImageScanTranslateRecord> getResultArray() {
        return resultArray;
    }

    public void setResultArray(ArrayList<ImageScanTranslateRecord> resultArray) {
        this.resultArray = resultArray;
    }
}
