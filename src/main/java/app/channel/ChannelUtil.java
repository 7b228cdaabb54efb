/*
 * Resolves the app's channel name and id and keeps them in one static ChannelInfo shared by every
 * call. getChannel tries three sources in order: the values already cached, a one-line file in the
 * app cache directory, and finally the first entry in the app's package archive
 * (ApplicationInfo.sourceDir) whose name starts with META-INF/channel. When the archive is used,
 * the parsed values are written back to the cache file for later runs. readInfoFile and
 * writeInfoFile share the same path and the "name|id" line format.
 */
package app.channel;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import logging.Logger;

public class ChannelUtil {

    /**
     * Callers all receive this same object, and it is filled in place, so a reference obtained
     * earlier reflects later updates.
     */
    private static ChannelInfo cachedInfo = new ChannelInfo();

    public static ChannelInfo getChannel(Context ctx) throws SecurityException {

        // Without a context nothing can be read, so the current cache is returned, possibly still
        // holding empty strings.
        if (ctx == null) {
            return cachedInfo;
        }

        // Both fields must be non-empty to count as resolved; an id without a name sends the call
        // on to the file and archive again.
        if (!TextUtils.isEmpty(cachedInfo.getChannelName())
                && !TextUtils.isEmpty(cachedInfo.getChannelId())) {
            Logger.log("===channel model have exist====", "AppChannelUtil.java", "getChannel", 37);
            return cachedInfo;
        }

        ChannelInfo info = ChannelUtil.readInfoFile(ctx);
        if (!TextUtils.isEmpty(info.getChannelId()) && !TextUtils.isEmpty(info.getChannelName())) {
            Logger.log("===read channel info from file****", "AppChannelUtil.java", "getChannel", 43);
            cachedInfo.setChannelId(info.getChannelId());
            cachedInfo.setChannelName(info.getChannelName());
            return cachedInfo;
        }

        String sourceDir = ctx.getApplicationInfo().sourceDir;
        String ret = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                // Any entry name containing "../" aborts the whole scan with SecurityException,
                // which is not caught here and reaches the caller; the finally block still closes
                // the archive.
                if (entryName.contains("../")) {
                    throw new SecurityException("unsecurity zip file");
                }

                // Only the first matching entry is used; if none matches, ret stays "" and the
                // parsing below sets nothing.
                if (entryName.startsWith("META-INF/channel")) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Example: entry "META-INF/channel_abc|42" splits into "META-INF/channel_abc" and "42";
        // the name is the text after the first underscore, "abc", so "META-INF/channel_a_b|42"
        // yields "a_b".
        String[] split = ret.split("\\|");
        if (split.length >= 2) {
            String info1 = split[0];
            String id = split[1];

            // The id is stored even when no name can be parsed, leaving an id with an empty name.
            cachedInfo.setChannelId(id);

            if (!TextUtils.isEmpty(info1)) {
                String[] name = info1.split("_");
                if (name.length >= 2) {
                    cachedInfo.setChannelName(info1.substring(name[0].length() + 1));
                }
            }

            // Written whenever an id was found; with an empty name the line is "|42", which
            // readInfoFile reads back as an empty name that getChannel then rejects.
            ChannelUtil.writeInfoFile(ctx, cachedInfo.getChannelName() + "|" + id);
        }
        return cachedInfo;
    }

    private static ChannelInfo readInfoFile(Context context) {
        ChannelInfo info = new ChannelInfo();
        // Only the first line, "name|id", is read. Any I/O error yields an empty ChannelInfo.
        String path = context.getCacheDir().getAbsolutePath() + "/info.in";
        File file = new File(path);
        if (file.exists()) {
            try {
                FileInputStream input = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(input));

                String line = reader.readLine();
                reader.close();
                if (!TextUtils.isEmpty(line)) {
                    String[] split = line.split("\\|");
                    // A line with more than one "|" keeps only the first two parts; a line without
                    // "|" leaves both fields empty.
                    if (split.length >= 2) {
                        info.setChannelName(split[0]);
                        info.setChannelId(split[1]);
                    }
                }
            } catch (Exception e) {
            }
        }

        return info;
    }

    /**
     * Writes only when the file does not exist yet, so an existing file is never replaced, even
     * one holding a line getChannel rejects.
     */
    private static void writeInfoFile(Context context, String info) {
        String path = context.getCacheDir().getAbsolutePath() + "/info.in";
        File file = new File(path);
        if (!file.exists()) {
            try {
                Logger.log("ssss===write channel info to file====", "AppChannelUtil.java", "writeChannelInfoToFile", 108);
                PrintStream pos = new PrintStream(new FileOutputStream(file));
                pos.println(info);
                pos.flush();
                pos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
