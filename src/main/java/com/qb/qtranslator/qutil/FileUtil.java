/*
 * Static helpers for local file work: copying, creating, clearing and deleting directory trees,
 * measuring sizes, reading whole files as bytes or text, appending text, hashing an asset with
 * SHA-1, and finding the app's cache and files directories. The tree operations recurse
 * depth-first through java.io.File, and copyFolder relies on deleteFolder to remove the target
 * before recreating it. Most methods report failure by return value (false, null, zero or an empty
 * string) and log or print errors instead of throwing; readStringFromFile and appendToFile pass
 * IOExceptions on to the caller.
 */
package com.qb.qtranslator.qutil;

import android.content.Context;
import android.text.TextUtils;

import com.qb.qtranslator.qactivity.MainActivityUIMgr;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.security.MessageDigest;

import logging.Logger;

public class FileUtil {
    /**
     * Turns each byte into two lowercase hex digits: masking gives 0..255, adding 256 forces a
     * three-digit hex form, and substring(1) drops the leading 1. Example: byte 0x0A gives 266,
     * "10a", then "0a"; byte -1 gives 511, "1ff", then "ff".
     */
    private static String bytesToHex(byte[] bArr) {
        String str = "";
        for (int i = 0; i < bArr.length; i++) {
            str = str + Integer.toString((bArr[i] & 255) + 256, 16).substring(1);
        }
        return str.toLowerCase();
    }

    /**
     * Copies the files and subdirectories of fromPath into a freshly recreated toPath, returning
     * true only if every level succeeds. Fails with a toast when fromPath cannot be listed
     * (missing or not a directory) or mkdirs returns false, for example when toPath is an existing
     * file that deleteFolder leaves in place.
     */
    public static boolean copyFolder(String fromPath, String toPath) {
        boolean isSuccess = false;
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            String[] fileNames = new File(fromPath).list();
            if (fileNames != null) {
                // 先删除目标文件夹再重新创建
                deleteFolder(toPath);
            }
            // mkdirs runs only when the source was listable; it returns false if the target still
            // exists.
            boolean isDirCreated = fileNames != null && new File(toPath).mkdirs();
            if (!isDirCreated || fileNames == null) {
                ToastUtils.getInstance().showToast("复制整个文件夹内容操作出错");
                return false;
            }
            for (String fileName : fileNames) {
                File file;
                // Avoids a doubled separator when fromPath already ends with one.
                if (fromPath.endsWith(File.separator)) {
                    file = new File(fromPath + fileName);
                } else {
                    file = new File(fromPath + File.separator + fileName);
                }
                if (file.isFile()) {
                    fileInputStream = new FileInputStream(file);
                    fileOutputStream = new FileOutputStream(toPath + "/" + file.getName());
                    byte[] buffer = new byte[5120];
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    // Streams are closed and nulled after each file so the finally block only
                    // closes the ones an exception left open.
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    fileOutputStream = null;
                    fileInputStream.close();
                    fileInputStream = null;
                }
                if (file.isDirectory()) {
                    // A failed nested copy makes this level fail too.
                    if (!copyFolder(fromPath + "/" + fileName, toPath + "/" + fileName)) {
                        // Returning here bypasses the toast at the end; the nested call has
                        // already shown one.
                        return false;
                    }
                }
            }
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!isSuccess) {
            ToastUtils.getInstance().showToast("复制整个文件夹内容操作出错");
        }
        return isSuccess;
    }

    /**
     * Returns true when path already exists, whether as a directory or a file, or when mkdirs
     * creates it along with any missing parents.
     */
    public static boolean createFolder(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        if (file.mkdirs()) {
            return true;
        }
        return false;
    }

    /**
     * Deletes children before their directory, since File.delete removes a directory only when it
     * is empty. Results of delete are not checked.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.exists()) {
            return;
        }
        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
            return;
        }
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files == null || files.length == 0) {
                fileOrDirectory.delete();
            } else {
                for (File child : files) {
                    deleteRecursive(child);
                }
                fileOrDirectory.delete();
            }
        }
    }

    /**
     * Empties the directory but keeps it; returns false when the path is missing, not a directory,
     * or has no listable entries, and true after attempting every child even if some deletions
     * fail.
     */
    public static boolean clearFolder(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return false;
        }
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            return false;
        }
        for (File child : files) {
            deleteRecursive(child);
        }
        return true;
    }

    /**
     * Removes the directory itself; true means only that deletion was attempted on an existing
     * directory.
     */
    public static boolean deleteFolder(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return false;
        }
        deleteRecursive(file);
        return true;
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (!file.exists()) return;
        file.delete();
    }

    /**
     * Returns "" while MainActivityUIMgr has no activity, so callers must handle an empty path
     * before building file names on it.
     */
    public static String getCacheDirPath() {
        if (MainActivityUIMgr.getInstance().getActivity() == null) {
            return "";
        }
        Context context = MainActivityUIMgr.getInstance().getActivity().getApplicationContext();
        if (context == null) {
            return "";
        }
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * Same lookup as getCacheDirPath, for the internal files directory.
     */
    public static String getFilesDirPath() {
        if (MainActivityUIMgr.getInstance().getActivity() == null) {
            return "";
        }
        Context context = MainActivityUIMgr.getInstance().getActivity().getApplicationContext();
        if (context == null) {
            return "";
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Returns the SHA-1 of an asset as 40 lowercase hex characters, or null for a null context, an
     * empty name, or any exception such as a missing asset.
     */
    public static String getAssetSha1(Context context, String assertName) {
        if (null == context || TextUtils.isEmpty(assertName)) {
            return null;
        }
        InputStream stream = null;
        String sha1 = null;
        try {
            //读文件
            stream = context.getAssets().open(assertName);
            //把文件的内容转换为sha1值
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            int len = 0;
            // read returns -1 at end of stream, which ends the loop; only positive counts are fed
            // to the digest.
            while (len != -1) {
                len = stream.read(buffer);
                if (len > 0) {
                    digest.update(buffer, 0, len);
                }
            }
            //转成十六进制
            byte[] digesta = digest.digest();
            sha1 = bytesToHex(digesta);
        } catch (Exception e) {
        } finally {
            if (null != stream) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
        return sha1;
    }

    /**
     * Returns the total byte size of a file or directory tree; any exception below, including one
     * from a subdirectory, makes the whole result 0.
     */
    public static long getFileOrFolderSize(String path) {
        long fileSize = 0L;
        File file = new File(path);
        try {
            if (file.isDirectory()) {
                fileSize = getFolderSize(file);
            } else {
                fileSize = getFileSize(file);
            }
        } catch (Exception e) {
            Logger.log("getAutoFileOrFilesSize has exception " + e.toString(), "FileUtil.java", "getAutoFileOrFilesSizeB", 284);
        }
        return fileSize;
    }

    /**
     * Reads the whole file into memory; returns null if it cannot be opened or read, and closes
     * the streams in every case.
     */
    public static byte[] readBytesFromFile(String filePath) {
        byte[] bytes = null;
        FileInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            File file = new File(filePath);
            inputStream = new FileInputStream(file);
            outputStream = new ByteArrayOutputStream(1024);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            bytes = outputStream.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }

    /**
     * Size comes from available() on a freshly opened stream; a missing file is logged and counts
     * as 0 instead of throwing.
     */
    private static long getFileSize(File file_s) throws Exception {
        long size = 0;
        if (file_s.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file_s);
            size = fis.available();

            fis.close();
        } else {
            Logger.log("getFileSize has exception file not exists", "FileUtil.java", "getFileSize", 373);
        }
        return size;
    }

    /**
     * Sums sizes recursively. If listFiles returns null, the loop throws and getFileOrFolderSize
     * reports 0 for the whole path.
     */
    private static long getFolderSize(File file) throws Exception {
        long size = 0;
        File[] fileList;
        fileList = file.listFiles();
        for (int i = 0; i < fileList.length; i++) {
            // 如果下面还有文件
            if (fileList[i].isDirectory()) {
                size = size + getFolderSize(fileList[i]);
            } else {
                size = size + getFileSize(fileList[i]);
            }
        }
        return size;
    }

    /**
     * False for a null or empty path; otherwise true for any existing file or directory.
     */
    public static boolean hasPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    // Same as hasPath.
    public static boolean fileExists(String path) {
        return hasPath(path);
    }

    // Same as createFolder.
    public static boolean createDir(String path) {
        return createFolder(path);
    }

    // Same as copyFolder.
    public static boolean copyDir(String fromPath, String toPath) {
        return copyFolder(fromPath, toPath);
    }

    public static boolean isPathExist(String path) {
        return hasPath(path);
    }

    /**
     * Joins all lines with their line terminators removed, so a file holding "a\nb" yields "ab",
     * decoded with the platform default charset. A missing file throws before the try, while a
     * read error is logged and the text read so far is returned.
     */
    public static String readStringFromFile(String filePath) throws IOException {
        InputStream inputStream = new FileInputStream(filePath);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder allStringBuilder = new StringBuilder();
        boolean EOF = false;
        String line;
        try {
            while (!EOF) {
                try {
                    line = bufferedReader.readLine();
                    EOF = (line == null);
                    if (line != null) {
                        allStringBuilder.append(line);
                    }
                } catch (Exception e) {
                    Logger.log("readStrFromFile has exception " + e.toString(), "FileUtil.java", "readStrFromFile", 259);
                    break;
                }
            }
        } finally {
            bufferedReader.close();
            inputStream.close();
        }
        return allStringBuilder.toString();
    }

    /**
     * Opens in append mode, creating the file if it is missing; closing in finally writes out the
     * buffered text and releases the file even when write throws.
     */
    public static void appendToFile(String filePath, String writeStr) throws IOException {
        Writer writer = new FileWriter(filePath, true);
        try {
            writer.flush();
            writer.write(writeStr);
        } finally {
            writer.close();
        }
    }

}
