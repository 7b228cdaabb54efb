/*
 * Declares native Speex codec methods from the speex library, which the static block loads when
 * the class initializes; init calls the native open with mode 7.
 */
package com.qb.qtranslator.qspeex;

public class Speex {
    static {
        System.loadLibrary("speex");
    }

    private int mode = 7;
    private static boolean libraryLoaded = false;

    Speex(){

    }

    public void init(){

        open(mode);
    }


    public native int decode(byte[] encodedData, short[] lin, int size);

    public native int encode(short[] lin, int offset, byte[] encoded, int size);

    public native int open(int compression);

    public native void close();

    public native int getFrameSize();

}
