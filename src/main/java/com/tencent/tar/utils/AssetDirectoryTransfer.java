/*
 * Copies a directory tree from the app's bundled assets into a filesystem directory.
 * beginCopyFolder creates the target root and starts copyFolderFromAssets, which lists each asset
 * directory. Entries whose names contain a dot are copied as files with CopyAssetsFile; for every
 * other entry the matching folder is created and the method recurses into it. Failures are logged
 * and do not stop the rest of the walk.
 */
package com.tencent.tar.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetDirectoryTransfer {
  
  public static final String TAG = "AssetDirectoryTransfer";
  

  /**
   * 这里的这个函数就是利用AssetManager复制文件的函数
   *  infilepath --> assets 中的文件路径
   *  outfilepath --> 复制到的目标文件路径
   * */
  public static Boolean CopyAssetsFile(Context context, String infilepath, String outfilepath) {
    // Stays TRUE only if the whole stream was copied; any exception, such as a missing asset or an
    // unwritable target, yields FALSE.
    Boolean result = Boolean.TRUE;
    AssetManager assetManager = context.getAssets();
    
    InputStream in = null;
    OutputStream out = null;
    try {
      in= assetManager.open(infilepath);
      out = new FileOutputStream(outfilepath);  
      byte[] buf = new byte[1024];  
      int len=0;  
      // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
      while ((len = in.read(buf)) != -1){  
          out.write(buf, 0, len);  
      }
      in.close();
      out.flush();
      out.close();


    } catch (Exception e) {
      e.printStackTrace();
      result = Boolean.FALSE;
    } finally {
      // Closes the streams on the failure path; on success they were already closed above.
      try { if (in != null) in.close(); } catch (IOException ignored) {}
      try { if (out != null) out.close(); } catch (IOException ignored) {}
    }
    
    return result;
  }
  
  // 开始拷贝文件
  public static  void beginCopyFolder(Context context, String rootDirFullPath, String targetDirFullPath) {
    File f1 = new File(targetDirFullPath);
    // The target root is created first because FileOutputStream does not create missing parent
    // folders.
    f1.mkdirs();
    
    AssetDirectoryTransfer.copyFolderFromAssets(context, rootDirFullPath, targetDirFullPath);
  }
  
  // 核心进行拷贝文件
  public static void copyFolderFromAssets(Context context, String rootDirFullPath, String targetDirFullPath) {
    Log.d(TAG, "copyFolderFromAssets rootDirFullPath-" + rootDirFullPath + " targetDirFullPath-" + targetDirFullPath);
    AssetManager assetManager = context.getAssets();
    String[] files = null;
    try {
      // 获取该子目录下的文件
      files = assetManager.list(rootDirFullPath);

      // 对当前的子目录下面的文件进行路径的拼接
      for (String name : files) {
        Log.d(TAG, "name-" + rootDirFullPath + "/" + name);

        // 如果是文件则复制 -- 否则创建文件夹并递归拷贝
        if (isFileByName(name)) {
          // A name like config.json is copied as a file, while a name like models is treated as a
          // folder.
          AssetDirectoryTransfer.CopyAssetsFile(context, rootDirFullPath + "/" + name,
              targetDirFullPath + "/" + name);
        } else {
          String localHardCodeRootDirFullPath = rootDirFullPath + "/" + name;
          String localHardCodeTargetDirFullPath = targetDirFullPath + "/" + name;

          // 创建文件夹
          File folderFile = new File(localHardCodeTargetDirFullPath);

          // The folder is created before recursing so that copied files have a parent; a dot-less
          // asset that is actually a file lists as empty, so it leaves only an empty folder.
          folderFile.mkdirs();

          copyFolderFromAssets(context, localHardCodeRootDirFullPath, localHardCodeTargetDirFullPath);
        }
      }
    } catch (IOException e) {
      // Listing failed, so the walk stops for this directory only, and the caller's loop continues
      // with its siblings.
      Log.d(TAG, "copyFolderFromAssets IOException-" + e.getMessage());
      Log.d(TAG, "copyFolderFromAssets IOException-" + e.getLocalizedMessage());
      e.printStackTrace();
    }
  }
  
  // 根据文件名判断是否为文件
  private static boolean isFileByName(String fileName) {
    // Only the presence of a dot decides this, anywhere in the name.
    if (fileName.contains(".")) {
      return true;
    }
    
    return false;
  }
}
