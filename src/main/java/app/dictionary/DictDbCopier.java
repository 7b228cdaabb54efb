/*
 * Streams the bundled dict.db asset from the application's AssetManager into the given path,
 * replacing any file already there, and logs how long the copy took.
 */
package app.dictionary;

import android.content.res.AssetManager;

import com.qb.qtranslator.MyApplication;

import logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DictDbCopier {
    public static void copyDictFromAssets(String desFilePath) throws IOException {
        long startMs = System.currentTimeMillis();
        AssetManager aManager = MyApplication.getInstance().getAssets();
        InputStream open = aManager.open("dict.db");
        try {
            OutputStream output = new FileOutputStream(desFilePath);
            try {


                // Copies in 1 KB chunks until read reports no more bytes.
                int length = 1024;
                byte[] buffer = new byte[length];
                int size = 0;
                while ((size = open.read(buffer)) > 0) {
                    output.write(buffer, 0, size);
                }
                output.flush();
            } finally {
                // The nested finally blocks close the output and then the asset stream even when a
                // read or write throws, and the IOException still reaches the caller.
                output.close();
            }
        } finally {
            open.close();
        }


        File file = new File(desFilePath);
        boolean result = file.exists();

        Logger.log(" merge time" + (System.currentTimeMillis() - startMs) + "毫秒", "SplitDictDBUtil.java", "mergeFile", 60);
    }
}
