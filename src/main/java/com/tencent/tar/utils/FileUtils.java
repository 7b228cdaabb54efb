/*
 * Moves JPEG data between bitmaps, camera frame bytes, byte arrays and files. Each method catches
 * its own I/O errors and logs or prints them instead of throwing. getBytesFromJpgFile returns null
 * and saveJpgByteToFile returns false on failure. All of them release their streams through
 * closeQuietly in a finally block.
 */
package com.tencent.tar.utils;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
	public final static String TAG = "FileUtils";


	/**
	 * 将Bitmap转换成byte数组
	 *
	 * @param bitmap  图片
	 * @param quality JPEG压缩质量
	 */
	public static byte[] getBytesFromBitmap(Bitmap bitmap, int quality) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Bitmap.compress takes quality from 0 to 100, so the caller's value sets the
		// size-versus-fidelity trade-off of the returned bytes.
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		return baos.toByteArray();
	}

	/**
	 * 读取 path + filename 指定的文件, 将其内容变换成byte数组
	 * @return byte[], 读取失败时可能为null
	 */
	public static byte[] getBytesFromJpgFile(String path, String filename) {
		byte[] buffer = null;
		try {
			// path and filename are joined with no separator, so path must already end in one;
			// saveBitmap inserts "/" itself.
			String jpegName = path + filename;// 创建jpg文件全路径名
			File file = new File(jpegName);// 创建文件对象
			InputStream inputStream = new FileInputStream(file); // 创建一个输入流
			try {
				// The buffer is sized from the file length, narrowed to int, and filled by one
				// read call.
				byte[] data = new byte[(int) file.length()];// 为字节数组确定大小
				inputStream.read(data);// 读数据
				inputStream.close();
				buffer = data;
			} finally {
				// This close also runs when the read throws, so the stream is released on failure;
				// after the explicit close above it has no further effect.
				closeQuietly(inputStream);
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception : " + e);
		}
		return buffer;
	}

	/**
	 * 保存BitMap图片
	 *
	 * @param path    文件路径
	 * @param fileName 文件名
	 * @param bitmap  图片
	 */
	public static void saveBitmap (String path, String fileName, Bitmap bitmap) {
		String jpegName = path + "/" + fileName;//创建图片全路径名
		Log.i(TAG, "saveBitmap:jpegName = " + jpegName);

		try {
			FileOutputStream fout = new FileOutputStream(jpegName);
			BufferedOutputStream bos = new BufferedOutputStream(fout);
			try {
				// Quality 100 gives the least lossy JPEG; any IOException from the stream lands in
				// the catch below and is only logged.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

				bos.flush();
				bos.close();
			} finally {
				closeQuietly(bos);
			}

			Log.i(TAG, "saveBitmap成功");
		} catch (IOException e) {
			Log.i(TAG, "saveBitmap:失败 : " + e);
		}
	}

	/**
	 * 保存摄像头帧数据
	 *
	 * @param path    文件路径
	 * @param fileName 文件名
	 * @param data  图片
	 * @param width 宽
	 * @param height 高
	 * @param format 帧格式, 只有 3 时才会保存
	 */
	public static void saveCameraFrame(String path, String fileName, byte[] data, int width, int height, int format) {
		File dir = new File(path);
		if(!dir.exists()){
			// mkdir creates only the last path level; if a parent is missing it fails and the
			// FileOutputStream below throws FileNotFoundException.
			dir.mkdir();
		}
		try{
			if (!fileName.endsWith(".jpg")) {
				fileName += ".jpg";
			}
			final File frame = new File(dir, fileName);
			// 帧数据按 NV21 格式压缩成 JPEG
			if (format == 3) {
				FileOutputStream out = new FileOutputStream(frame);
				try {
					new YuvImage(data, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 100, out);
				} finally {
					closeQuietly(out);
				}
			}
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}
	}

	public static boolean saveJpgByteToFile(byte[] data, String filePath) {
		boolean flag = false;
		try {
			File file = new File(filePath);
			// The result of createNewFile is ignored; FileOutputStream creates or truncates the
			// file either way.
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(data);
				fos.close();
			} finally {
				closeQuietly(fos);
			}
			// Set only after both write and close succeed, so any exception leaves the method
			// returning false.
			flag = true;
		} catch (Exception e) {
			Log.e(TAG, "saveJpgByteToFile Exception: " + e);
			flag = false;
		}
		return flag;
	}

	/**
	 * Logs an IOException from close instead of throwing it, so cleanup in finally blocks cannot
	 * mask the original outcome; c must not be null.
	 */
	private static void closeQuietly(Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			Log.e(TAG, "close Exception: " + e);
		}
	}
}
