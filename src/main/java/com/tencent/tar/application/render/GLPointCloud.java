/*
 * Keeps a copy of up to 1000 xyz points from a PointCloud and uploads them to a GL array buffer
 * chosen by the caller. updateAttribBuffer and reset write the copy and uploadVertexAttrib reads
 * it, all under mBufferLock, so an upload never sees a half-copied set.
 */
package com.tencent.tar.application.render;

import android.opengl.GLES20;

import com.tencent.tar.PointCloud;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GLPointCloud
{
  private static final float[] POINT_COLOR = { 0.0F, 1.0F, 0.0F };
  private static final float POINT_SIZE = 4.0F;
  private static final int MAX_NUM_OF_POINTS = 1000;
  private float[] mColor = POINT_COLOR;

  private float mPointSize = POINT_SIZE;

  private final Object mBufferLock = new Object();

  /**
   * 12000 bytes hold 1000 points × 3 floats × 4 bytes.
   */
  private FloatBuffer mVertexAttribBuffer = ByteBuffer.allocateDirect(12000).order(ByteOrder.nativeOrder()).asFloatBuffer();
  private int mNumOfPoints;

  public float[] getColor() {
    return this.mColor;
  }

  public float getPointSize() {
    return this.mPointSize;
  }

  public void reset() {
    synchronized (this.mBufferLock) {
      ((Buffer) this.mVertexAttribBuffer).position(0);
      // Zero points makes the next upload send an empty buffer.
      this.mNumOfPoints = 0;
      this.mVertexAttribBuffer.put(new float[0], 0, 3 * 0);
      return;
    }

  }

  void setColor(float[] color) {
    this.mColor = color;
  }

  void setPointSize(float pointSize) {
    this.mPointSize = pointSize;
  }

  public boolean updateAttribBuffer(PointCloud nowPointCloud) {
    synchronized (this.mBufferLock) {
      ((Buffer) this.mVertexAttribBuffer).position(0);
      FloatBuffer localFloatBuffer = nowPointCloud.getPoints();
      ((Buffer) localFloatBuffer).position(0);
      // Three floats per point, clamped to the buffer's room; e.g. a capacity of 4500 gives 1500
      // points, cut to 1000.
      this.mNumOfPoints = Math.min(1000, localFloatBuffer.capacity() / 3);
      this.mVertexAttribBuffer.put(localFloatBuffer.array(), 0, 3 * this.mNumOfPoints);
      return true;
    }
  }

  /**
   * Uploads 12 bytes per point with dynamic usage and returns the point count as the draw count.
   */
  public int uploadVertexAttrib(int buffer)
  {
    int i = 0;
    synchronized (this.mBufferLock) {
      GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer);
      ((Buffer) this.mVertexAttribBuffer).position(0);
      GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 4 * (3 * this.mNumOfPoints), this.mVertexAttribBuffer, GLES20.GL_DYNAMIC_DRAW);
      GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
      i = this.mNumOfPoints;
    }
    return i;
  }
}
