/*
 * Creates its own Speex instance and opens it during construction.
 */
package com.qb.qtranslator.qspeex;

public class SpeexDecoder {

    private Speex speex;

    public SpeexDecoder(){

        speex = new Speex();
        speex.init();

    }


}
