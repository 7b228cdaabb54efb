package com.tencent.translator.service;

/**
 * Result codes the translator services report, with the text they carry.
 */
public enum TRANSLATOR_ERROR {
    ERROR_OK("ok"),
    ERROR_BITMAP_RECYCLED("bitmap is null or recycled"),
    ERROR_FILE_NOT_FOUND("file not found");

    public final String value;

    TRANSLATOR_ERROR(String value) {
        this.value = value;
    }
}
