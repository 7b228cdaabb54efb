package com.tencent.translator.service.imagetranslator;

/**
 * Receives the result of one image translation.
 */
public interface ImageTranslatorCallback {
    void translateResultImage(ImageTranslateResult result);
}
