/*
 * Supplies the andy model to the GLObjModel base: the OBJ mesh and PNG texture from the
 * RenderModels assets folder, a fixed rotation and a scale of 3.
 */
package com.tencent.tar.application.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.Matrix;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class GLAndy extends GLObjModel {

    private static final String TAG = "GLAndy";
    private float[] mLocalRotation = new float[16];

    /**
     * rotateM multiplies on the right, so vertices are turned -90° about Y first and then 90°
     * about X.
     */
    public GLAndy(Context context) {
        super(context);
        Matrix.setIdentityM(mLocalRotation, 0);
        Matrix.rotateM(mLocalRotation, 0, 90, 1.0f, 0.0f, 0.0f);
        Matrix.rotateM(mLocalRotation, 0, -90, 0.0f, 1.0f, 0.0f);
    }

    @Override
    protected InputStream loadObjFile(Context context) throws IOException {
        return context.getAssets().open("RenderModels" + File.separator + "andy.obj");
    }

    @Override
    protected Bitmap loadTexture(Context context) throws IOException {
        // try-with-resources closes the asset stream once decoding finishes; decodeStream returns
        // null for data it cannot decode.
        try (InputStream in = context.getAssets().open("RenderModels" + File.separator + "andy.png")) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Override
    protected float[] tuneModelRotation() {
        return mLocalRotation;
    }

    @Override
    protected float tuneModelScale() {
        return 3.f;
    }

}
