/*
 * Extracts a zip archive into a folder with java.util.zip, copying each file entry in 8 KB blocks
 * and creating directories as they are needed. The archive is closed however extraction ends.
 */
package com.tencent.translator.module.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded model archive.
 */
public class ZipFileUtils {
    /**
     * Extracts every entry of zipPath under outFolder.
     */
    public static void UnZipFolder(String zipPath, String outFolder) throws IOException {
        File root = new File(outFolder);
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(root, entry.getName());
                String rootPath = root.getCanonicalPath();
                String outPath = out.getCanonicalPath();
                // An entry whose canonical path is neither outFolder itself nor beneath it, such
                // as "../x", stops extraction with an IOException, and entries already written
                // stay on disk. Appending the separator keeps a sibling folder like "out2" from
                // passing as inside "out".
                if (!outPath.equals(rootPath) && !outPath.startsWith(rootPath + File.separator)) {
                    throw new IOException("Zip entry outside output folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A file entry can come without an entry for its directory, so its parent folders
                // are created here.
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
