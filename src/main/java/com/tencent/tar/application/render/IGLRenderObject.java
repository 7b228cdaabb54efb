package com.tencent.tar.application.render;

import android.content.Context;

import com.tencent.tar.Frame;

/**
 * Something drawn with OpenGL ES 2 on the GL thread: created once, updated from each frame, drawn
 * with a matrix.
 */
public interface IGLRenderObject {

    void glInit(Context context);

    void glUpdate(Frame frame);

    void glDraw(float[] matrix);

    void onViewportChanged(int x, int y, int width, int height);
}
