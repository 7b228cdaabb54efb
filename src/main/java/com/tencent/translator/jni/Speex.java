/*
 * Encodes 16-bit little-endian PCM bytes into frames through the native library loaded from
 * "speex" when the class initialises. encodeBuffer turns the bytes into samples, puts samples left
 * over from the previous call in front, sends each full 320-sample frame to the native encode and
 * appends its output to the caller's array. encodeBuffer and release lock the same object, so
 * release cannot clear leftover samples during an encode.
 */
package com.tencent.translator.jni;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Speex {
  private static boolean loaded = false;

  private int quality = 7;
  private Object loopObject;
  private short[] loopData;
  int loopIndex;

  static {
    System.loadLibrary("speex");
    loaded = false;
  }

  public Speex() {
    loopObject = new Object();
    loopData = new short[640];
    loopIndex = 0;
  }

  public final int encodeBuffer(final byte[] data, final byte[] encodedData) {
    synchronized(loopObject) {
      int dataLength = data.length;

      if (dataLength == 0) {
        return 0;
      }

      // An odd byte count drops the final byte.
      short[] pcmSample = new short[dataLength / 2];
      ByteBuffer byteBuf = ByteBuffer.wrap(data);
      byteBuf.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcmSample);

      // Example: 100 leftover samples plus 1000 bytes (500 samples) make 600. One frame is encoded
      // from offset 0, and the loop stops with 280 left, since 280 is not above 320.
      int alLength = loopIndex + pcmSample.length;
      short[] dataAll = new short[alLength];
      System.arraycopy(loopData, 0, dataAll, 0, loopIndex);
      System.arraycopy(pcmSample, 0, dataAll, loopIndex, pcmSample.length);

      int allEncodeLength = 0;

      int offset = 0;
      int available = 0;
      while ((alLength - offset) > 320) {
        // Each frame gets a 160-byte buffer, and encodedData must have room for every frame
        // written in one call.
        byte[] encodedBuffer = new byte[160];
        int encodedLength = encode(dataAll, offset, encodedBuffer, 320);
        System.arraycopy(encodedBuffer, 0, encodedData, allEncodeLength, encodedLength);
        allEncodeLength += encodedLength;
        offset += 320;
      }

      // Samples not yet encoded are kept for the next call
      available = alLength - offset;
      // After the loop at most 320 samples remain, so they fit in the 640-sample loopData.
      if (available > 0) {
        System.arraycopy(dataAll, offset, loopData, 0, alLength - offset);
        loopIndex = alLength - offset;
      }

      Log.e("ssss", "allEncodeLength = " + allEncodeLength + " dataLength = " + dataLength + " loopIndex = " + (loopIndex));

      return allEncodeLength;
    }
  }

  public native int open(int quality);

  public native int encode(short[] pcm, int offset, byte[] encoded, int size);

  public native void close();

  public final void release() {
    Log.e("ssss", "======= exit ========");
    synchronized(loopObject) {
      this.loopIndex = 0;
      this.close();
    }
  }
}
