package com.tencent.translator.utils;

import java.io.File;

/**
 * File helpers of the translator SDK.
 */
public class FileUtil {
    /**
     * Removes the file at path, so a download starts from nothing.
     */
    public static void clearFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }
}
