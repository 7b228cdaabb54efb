/*
 * Owns one Speex instance opened at construction and passes each encode call's arguments straight
 * to the native encode, returning its result.
 */
package com.qb.qtranslator.qspeex;

public class SpeexEncoder {

    private Speex speex;

    public SpeexEncoder(){

        speex = new Speex();
        speex.init();

    }

    //pcmFrame:输入的pcm数据
    //pcmFrameSize:pcm数据有效长度
    //encodedFrame:输出的编码数据
    //返回编码后的数据有效长度
    public int encode(short[] pcmFrame, int pcmFrameSize, byte[] encodedFrame, int maxEncodedFrameSize){


        return speex.encode(pcmFrame, pcmFrameSize, encodedFrame, maxEncodedFrameSize);

    }


}
