package com.tencent.translator.service.imagetranslator;

/**
 * One recognised paragraph of an image, its translation and how it is laid out.
 */
public class ImageScanTranslateRecord {
    public String sourceText;
    public String targetText;
    public TranslateRecordRect rect;
    public int rowCount;
    public int fontSize;
    public int lineSpace;
    public String textAlignment;
    public int firstLineHeadIndent;
    public double angle;

    public TranslateRecordRect getRect() {
        return rect;
    }

    public String getTargetText() {
        return targetText;
    }
}
