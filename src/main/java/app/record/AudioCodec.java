/*
 * Converts little-endian 16-bit PCM bytes into Speex data by encoding fixed-size slices with one
 * SpeexEncoder and concatenating each slice's valid output bytes, and offers a file-write helper
 * that ignores null input and swallows write errors.
 */
package app.record;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import audio.buffer.AudioChunk;
import com.qb.qtranslator.qspeex.SpeexEncoder;

public class AudioCodec {

    /**
     * Encode pcm to speex
     */
    public static byte[] encode(byte[] pcm, int pcmLength) {
        // Each pair of bytes becomes one sample, low byte first; an odd trailing byte is dropped.
        short[] shorts = new short[pcmLength / 2];
        ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);

        // The number of slices is pcmLength divided by AudioConfig.frameSize, but at least one, so
        // input shorter than a frame is still encoded once.
        int count = pcmLength / AudioConfig.frameSize;
        if (count == 0) {
            count = 1;
        }

        SpeexEncoder speexEncoder = new SpeexEncoder();

        //分段编码
        List list = new ArrayList();
        int totalLength = 0;
        for (int i = 0; i < count; i++) {
            int offset = AudioConfig.halfFrameSize;
            byte[] encoded = new byte[160];
            // Slice i starts at sample i * halfFrameSize and covers halfFrameSize samples; each
            // result lands in a fresh 160-byte buffer, of which only encodedLen bytes are valid.
            int encodedLen = speexEncoder.encode(shorts, i * offset, encoded, offset);

            AudioChunk ck = new AudioChunk();
            ck.data = encoded;
            ck.length = encodedLen;
            ck.offset = AudioConfig.halfFrameSize;
            list.add(ck);

            totalLength += encodedLen;
        }

        //拼接
        int size = list.size();
        // Sized to the sum of the encoded lengths so only valid bytes of each chunk are copied, in
        // slice order.
        byte[] encoded = new byte[totalLength];
        int offset = 0;
        for (int i = 0; i < size; i++) {
            AudioChunk ck = (AudioChunk) list.get(i);
            System.arraycopy(ck.data, 0, encoded, offset, ck.length);
            offset += ck.length;
        }
        list.clear();

        return encoded;
    }

    /**
     * A null stream or buffer is ignored, and write errors are printed rather than thrown.
     */
    public static void writeBytes(FileOutputStream fos, byte[] buff) {
        if (fos == null) {
            return;
        }
        if (buff == null) {
            return;
        }
        try {
            fos.write(buff);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
