/*
 * Wraps the OpenGL ES 2 steps for building shader programs and checking errors, and must run on a
 * thread with a current GL context. createProgram compiles both shaders through loadShader and
 * then links them. Each build failure is logged and reported as handle 0 rather than thrown, so
 * callers test for 0. checkGLError, by contrast, throws.
 */
package com.tencent.tar.application.render;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Shader and error helpers for the GL renderers.
 */
public class GLHelper {

    private static final String TAG = "GLHelper";

    /** A compiled shader of the given type, or 0 when it doesn't compile. */
    public static int loadShader(int type, String code) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // The status comes back in a one-element array, and 0 means compilation failed. The info
        // log is read before the shader is deleted because deleting it discards the log.
        if (compiled[0] == 0) {
            Log.e(TAG, "shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** A linked program of the two shaders, or 0 when they don't compile or link. */
    public static int createProgram(String vertexCode, String fragmentCode) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexCode);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentCode);
        // If either shader fails, this returns 0 before any program object is created.
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // This follows the same pattern as the compile check: log first, then delete the program
        // so a half-built handle is never returned.
        if (linked[0] == 0) {
            Log.e(TAG, "program link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /** Logs and throws when the last GL call failed. */
    public static void checkGLError(String tag, String op) {
        int error = GLES20.glGetError();
        // Each glGetError call reports one recorded error flag. A non-zero code is logged under
        // the caller's tag and also thrown as an unchecked exception, which propagates out of the
        // current GL call site.
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(tag, op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    /** Logs the program's active vertex attributes. */
    public static void logActiveAttribInfo(String tag, int program) {
        int[] count = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_ATTRIBUTES, count, 0);
        int[] length = new int[1];
        int[] size = new int[1];
        int[] type = new int[1];
        byte[] name = new byte[256];
        // Attributes are indexed 0 to count-1. length receives the number of bytes written into
        // name, so only that prefix becomes the string. Names longer than the 256-byte buffer come
        // back cut short.
        for (int i = 0; i < count[0]; i++) {
            GLES20.glGetActiveAttrib(program, i, name.length, length, 0, size, 0, type, 0, name, 0);
            String attrib = new String(name, 0, length[0]);
            Log.d(tag, "attrib " + attrib + " at " + GLES20.glGetAttribLocation(program, attrib));
        }
    }
}
