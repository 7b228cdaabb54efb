/*
 * Buffers recorded audio chunks and streams them over a socket in numbered packets from a
 * background thread. start2 resets the state, queues the first chunk, stores the request id and
 * launches loopSend, while addAudioData appends further chunks to the shared vector. loopSend
 * polls, and once more than idleTimeout milliseconds have passed since the last send it calls
 * transferAudioData. That method reads up to batchSize chunks from readIndex and sends them as a
 * begin (1), continue (2) or end (4) packet with an increasing sequence number. After
 * onRecordStop, reads take every remaining chunk, and an empty read sends the end packet and
 * resets, which ends the loop.
 */
package audio;

import app.ui.TimeRecorder;
import com.qb.qtranslator.qutil.AsyncSocketUtil;
import com.qb.qtranslator.qutil.IdUtils;
import logging.Logger;
import translate2.MainLogicStatusManager;

import java.util.Vector;

public class AudioTransfer2 {
    /**
     * Holds one copied piece of audio; sending reads only audioData and length, and the other
     * fields are filled only by start2 for the first chunk.
     */
    private class AudioChunk {
        public boolean isFirst = false;
        public byte[] audioData;
        public int length;
        public long timestampStart;
        public long timestampEnd;
        public int sampleRate;
        public int bitDepth;
        public long timestamp;
    }

    /**
     * Every chunk of the session in arrival order; sent chunks stay in the vector, readIndex marks
     * the next unsent one, and only reset or a new start2 clears it.
     */
    private Vector<AudioChunk> chunks = new Vector<AudioChunk>();
    /**
     * Maximum number of chunks per packet while recording is still running.
     */
    private int batchSize = 15;
    private Object lock = new Object();
    /**
     * Milliseconds that must pass since lastActivityTime before loopSend triggers another send.
     */
    private static long idleTimeout = 200;
    private boolean running = false;
    private boolean recordStopped = false;
    /**
     * Updated at start and after each non-empty read, so the next send waits idleTimeout; an empty
     * read leaves it unchanged, so loopSend calls transferAudioData again on every pass until data
     * arrives.
     */
    private long lastActivityTime = 0;
    private int startTime = -1;
    private String requestId = "";
    /**
     * Sequence number of the next packet; the value 0 selects the begin state.
     */
    private int sequenceNo = 0;
    private int readIndex = 0;
    private AudioChunk lastChunk;

    private int sampleRate = 16000;
    private int encodeType = 0;

    /**
     * Sends buffered audio whenever the idle timeout has passed, until stopped.
     */
    private void loopSend() {

        // Polls without pausing; running becomes false only in reset, which transferAudioData
        // calls after sending the end packet.
        while (true) {
            if(!running) break;

            long duration = System.currentTimeMillis() - lastActivityTime;
            if (duration > idleTimeout) {
                transferAudioData();
            }

        }
        TimeRecorder.getInstance().begin(TimeRecorder.AUDIO_WEBSOCKET_SEND_KEY);
        TimeRecorder.getInstance().start(TimeRecorder.AUDIO_WEBSOCKET_SEND_KEY);

        Logger.log("already quit loopsend", "AudioTransferImpl.java", "loopSend", 128);
        // Takes the instance monitor so the final reset cannot interleave with transferAudioData,
        // addAudioData or start2, and checks running again because start2 may already have begun a
        // new session.
        synchronized (this) {
            if (!running) reset();
        }
    }

    /**
     * Joins the chunks from readIndex on into one array and moves readIndex past them, returning
     * null when none are unread. Example: with 40 chunks, readIndex 15 and recording ongoing,
     * chunks 15 to 29 are read and readIndex becomes 30; after onRecordStop all 25 remaining
     * chunks would be read.
     */
    private byte[] readAudioData() {

        int readCount = 0;
        int dataLen = 0;
        int total = chunks.size();
        if(total <= 0 || readIndex > total - 1) return null;

        int remainSize = total - readIndex;
        readCount = remainSize;

        // while still recording, read at most one batch
        if( !recordStopped) {
            readCount = batchSize < remainSize ? batchSize : remainSize;
        }

        // The first pass only sums lengths so the result array is sized exactly; null entries add
        // nothing.
        for (int i = 0; i < readCount; i++) {
            if(readIndex + i >= total) break;

            AudioChunk chunk = chunks.get(readIndex + i);
            if (chunk != null) {
                dataLen += chunk.length;
            }
        }


        byte[] audioData = new byte[dataLen];

        int copyed = 0;
        Logger.log("read audio ,begin index is : " + readIndex, "AudioTransferImpl.java", "readAudioData", 194);

        for (int i = 0; i < readCount; i++) {
            // readIndex advances for every slot, null ones included, so each slot is visited once.
            AudioChunk chunk = chunks.get(readIndex++);
            if (chunk != null) {

                // Copies chunk.length bytes, the count the caller passed to addAudioData, not the
                // array length.
                System.arraycopy(chunk.audioData, 0, audioData, copyed, chunk.length);
                copyed += chunk.length;

            }
        }


        Logger.log("read audio num is : " +  readCount + "length is : " + dataLen + "; next read index is : " + readIndex, "AudioTransferImpl.java", "readAudioData", 210);
        return audioData;

    }

    /**
     * Returns to idle by clearing the chunks and read position and setting running to false, which
     * ends loopSend; requestId and sequenceNo keep their values until the next start2.
     */
    private void reset() {
        recordStopped = false;
        running = false;
        readIndex = 0;
        chunks.clear();
    }

    // stream states: 1 = begin, 2 = continue, 4 = end
    private synchronized void transferAudioData() {
        // Runs under the instance monitor, so no chunk is appended by addAudioData or start2
        // between this read and the size taken below.
        byte[] audioData = readAudioData();
        int total = chunks.size();

        // Nothing unread: while recording, simply wait for more data; once recording has stopped,
        // send an empty end packet and reset, which stops loopSend.
        if (audioData == null) {
            if (recordStopped)  {
                AsyncSocketUtil.getInstance().sendAudioData(new byte[0], encodeType, 4, requestId, sequenceNo,
                        false,
                        TranslationCallback.getInstance(),
                        TranslationCallback.getInstance(), TranslationCallback.getInstance());

                ++sequenceNo;

                Logger.log("last audio data", "AudioTransferImpl.java", "transferAudioData", 245);
                reset();
            }
            return;
        }


        // Only a non-empty send delays the next poll by idleTimeout.
        lastActivityTime = System.currentTimeMillis();

        // The first data packet goes out as begin, even after onRecordStop, so the end packet then
        // follows on a later pass.
        if (sequenceNo == 0) {

            AsyncSocketUtil.getInstance().sendAudioData(audioData, encodeType, 1, requestId, sequenceNo,
                    false,
                    TranslationCallback.getInstance(),
                    TranslationCallback.getInstance(), TranslationCallback.getInstance());

            ++sequenceNo;
            return;
        }


        if (recordStopped && total < readIndex) {
            AsyncSocketUtil.getInstance().sendAudioData(audioData, encodeType, 4, requestId, sequenceNo,
                    false,
                    TranslationCallback.getInstance(),
                    TranslationCallback.getInstance(), TranslationCallback.getInstance());
            ++sequenceNo;
            reset();
            Logger.log("last audio data", "AudioTransferImpl.java", "transferAudioData", 281);
        } else {
            // Any other data packet goes out in the continue state.
            AsyncSocketUtil.getInstance().sendAudioData(audioData, encodeType, 2, requestId, sequenceNo,
                    false,
                    TranslationCallback.getInstance(),
                    TranslationCallback.getInstance(), TranslationCallback.getInstance());
            ++sequenceNo;
        }


    }


    /**
     * Queues a copy of the data so the caller may reuse its buffer; returns false for null or
     * empty input, and stores audioLen as given to decide how many bytes are later sent.
     */
    public synchronized boolean addAudioData(byte[] audioData, int audioLen ) {

        if (audioData == null || audioData.length <= 0) {
            return false;
        }
        AudioChunk audioChunk = new AudioChunk();

        audioChunk.audioData = audioData.clone();
        audioChunk.length = audioLen;

        chunks.add(audioChunk);
        lastChunk = audioChunk;

        Logger.log("addAudioData , length is " + audioData.length + "; the size is :" + chunks.size(), "AudioTransferImpl.java", "addAudioData", 156);

        return true;
    }

    /**
     * Only sets the flag; from then on reads take every remaining chunk, and the next empty read
     * sends the end packet.
     */
    public boolean onRecordStop() {
        Logger.log("on record stopped", "AudioTransferImpl.java", "onRecordStop", 297);
        recordStopped = true;
        return true;
    }

    /**
     * Starts a session: clears the buffer and sequence, takes uuid as the request id, queues data
     * as the first chunk and starts loopSend, returning true; data must not be null, since it is
     * cloned.
     */
    public synchronized boolean start2(byte[] data, int len, long timestampStart, long timestampEnd, int sampleRate, int bitDepth, long timestamp, int type, String uuid) {
        lastActivityTime = System.currentTimeMillis();
        running = true;
        startTime = IdUtils.nextId();
        requestId = uuid;
        readIndex = 0;
        chunks.clear();

        // The status manager receives the same request id used on every packet.
        MainLogicStatusManager.getInstance().setUuid(requestId);
        sequenceNo = 0;
        this.sampleRate = sampleRate;
        this.encodeType = type;
        AudioChunk chunk = new AudioChunk();
        chunk.audioData = data.clone();
        chunk.length = len;
        chunk.timestampStart = timestampStart;
        chunk.timestampEnd = timestampEnd;
        chunk.sampleRate = sampleRate;
        chunk.bitDepth = bitDepth;
        chunk.timestamp = timestamp;
        chunk.isFirst = true;
        chunks.add(chunk);

        Logger.log("start loopSend", "AudioTransferImpl.java", "start", 106);

        // loopSend runs on its own thread, so this method returns without waiting for any send.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loopSend();
            }
        }).start();
        return true;
    }

}
