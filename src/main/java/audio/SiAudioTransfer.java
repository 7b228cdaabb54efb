/*
 * Buffers audio chunks, groups them into packets and streams them over a socket with increasing
 * sequence numbers from a background thread. start3 opens a session with a fresh request id and
 * the first chunk, then starts loopSend; addAudioData appends chunks, setFormat supplies the
 * channel and bit settings sent with every packet, and onRecordStop or setStopPending mark the
 * end. loopSend calls transferAudioData after each idle gap, and it turns the unread chunks into
 * an AudioPacket through readAudioPacket and sends it. Once no chunk is unread and the end has
 * been marked, an end packet is sent and reset stops the loop.
 */
package audio;

import app.galsalor.GalsaLorManager;
import app.ui.TimeRecorder;
import com.qb.qtranslator.qutil.AsyncSocketUtil;
import com.qb.qtranslator.qutil.IdUtils;
import logging.Logger;
import translate2.MainLogicStatusManager;

import java.util.Vector;

/**
 * Works like AudioTransfer2, with three differences. Chunks carry an isLast mark and a sample
 * time, packets say whether they include a marked chunk, and every sent sequence number is
 * recorded with a time in GalsaLorManager.
 */
public class SiAudioTransfer {
    /**
     * isLast cuts a batch short in readAudioPacket and sampleTime becomes the packet time; the
     * remaining descriptive fields are set only by start3.
     */
    private class SiAudioChunk {
        public boolean isFirst = false;
        public byte[] audioData;
        public int length;
        public long timestampStart;
        public long timestampEnd;
        public int sampleRate;
        public int bitDepth;
        public long timestamp;
        public boolean isLast = false;
        public long sampleTime = 0;
    }

    /**
     * One send unit: the joined bytes, whether any included chunk was marked last, and the
     * sampleTime of the final copied chunk.
     */
    private class AudioPacket {
        public byte[] audioData;
        public boolean hasLast = false;
        public long timestamp = 0;
    }

    private Vector<SiAudioChunk> chunks = new Vector<SiAudioChunk>();
    private int batchSize = 15;
    private Object lock = new Object();
    private static long idleTimeout = 200;
    private boolean running = false;
    private boolean recordStopped = false;
    private long lastActivityTime = 0;
    private int startTime = -1;
    private String requestId = "";
    private int sequenceNo = 0;
    private int readIndex = 0;
    /**
     * Newest chunk from addAudioData, cleared once readAudioPacket copies it; if still set when
     * the session ends, its bytes form the end packet.
     */
    private SiAudioChunk lastChunk;

    private int sampleRate = 16000;
    private int encodeType = 0;
    /**
     * Set only through setFormat and passed unchanged with every send.
     */
    private int channelCount = 0;
    private int bitsPerSample = 1;
    /**
     * When true, an empty read ends the session even if onRecordStop was never called.
     */
    private boolean stopPending = false;

    public SiAudioTransfer() {
        Logger.log("open a new SIAudioTransferImpl", "SIAudioTransferImpl.java", "<init>", 91);
    }

    /**
     * Sends buffered audio whenever the idle timeout has passed, until stopped.
     */
    private void loopSend() {

        // Polls without pausing until reset clears running.
        while (true) {
            if(!running) break;

            long duration = System.currentTimeMillis() - lastActivityTime;
            if (duration > idleTimeout) {
                transferAudioData();
            }

        }
        Logger.log("already quit loopsend", "SIAudioTransferImpl.java", "loopSend", 152);
        // Checks running again under the monitor so a session that start3 has just begun is not
        // wiped.
        synchronized (this) {
            if (!running) reset();
        }
    }

    /**
     * Builds the next packet from readIndex on, or returns null when nothing is unread. While
     * recording, a batch holds at most batchSize chunks and stops after the first isLast chunk;
     * once recording has stopped it takes every remaining chunk whatever their marks.
     */
    private AudioPacket readAudioPacket() {
        int total = chunks.size();
        if(total <= 0 || readIndex > total - 1) return null;

        int remainSize = total - readIndex;
        int batchCount = batchSize < remainSize ? batchSize : remainSize;

        // a batch ends with the first chunk marked as last
        for (int i = 0; i < batchCount; i++) {
            if(readIndex + i >= total) break;

            SiAudioChunk chunk = chunks.get(readIndex + i);
            if (chunk != null && chunk.isLast) {
                // Example: batchSize 15, readIndex 10 and chunk 13 marked last give i 3, so
                // batchCount becomes 4 and chunks 10 to 13 form the packet.
                batchCount = i + 1;
                break;
            }
        }

        // After onRecordStop both the isLast cut and batchSize are ignored.
        int readCount = remainSize;
        if( !recordStopped) {
            readCount = batchCount;
        }

        int dataLen = 0;
        for (int i = 0; i < readCount; i++) {
            if(readIndex + i >= total) break;

            SiAudioChunk chunk = chunks.get(readIndex + i);
            if (chunk != null) {
                dataLen += chunk.length;
            }
        }

        byte[] audioData = new byte[dataLen];

        int copyed = 0;
        boolean hasLast = false;
        long timestamp = 0;
        for (int i = 0; i < readCount; i++) {
            SiAudioChunk chunk = chunks.get(readIndex++);
            if (chunk != null) {
                // hasLast is true when any copied chunk is marked, not only the final one.
                if (chunk.isLast) {
                    hasLast = true;
                }

                System.arraycopy(chunk.audioData, 0, audioData, copyed, chunk.length);
                copyed += chunk.length;
                // Clearing lastChunk here keeps the end packet from repeating audio that a data
                // packet already carried.
                if (chunk == lastChunk) lastChunk = null;

                // Each copied chunk overwrites this, so the packet keeps the sampleTime of the
                // last one read.
                timestamp = chunk.sampleTime;
            }
        }


        AudioPacket packet = new AudioPacket();
        packet.audioData = audioData;
        packet.hasLast = hasLast;
        packet.timestamp = timestamp;
        return packet;

    }

    /**
     * Leaves requestId, sequenceNo, lastChunk, stopPending and the format untouched; start3 sets
     * the first three afresh, and stopPending changes only through setStopPending.
     */
    private void reset() {
        recordStopped = false;
        running = false;
        readIndex = 0;
        chunks.clear();
    }

    // stream states: 1 = begin, 2 = continue, 4 = end
    private synchronized  void transferAudioData() {
        // Runs under the instance monitor shared with addAudioData, setFormat, getChannelCount and
        // start3, so no chunk is appended during a read.
        AudioPacket packet = readAudioPacket();
        int total = chunks.size();
        // With no unread data, return and wait unless stopPending or recordStopped is set.
        if (packet == null || packet.audioData == null) {
            if ( !stopPending) {
                if (!recordStopped)
                    return;
            }

            // The end packet carries the audio of the chunk most recently passed to addAudioData
            // if it has not been sent yet, or an empty array otherwise.
            if (lastChunk != null) {
                AsyncSocketUtil.getInstance().sendSiAudioData(lastChunk.audioData, encodeType, channelCount, bitsPerSample, 4, requestId, sequenceNo,
                        true,
                        TranslationCallback.getInstance(),
                        TranslationCallback.getInstance(), TranslationCallback.getInstance());

            }
            else {
                AsyncSocketUtil.getInstance().sendSiAudioData(new byte[0], encodeType, channelCount, bitsPerSample, 4, requestId, sequenceNo,
                        true,
                        TranslationCallback.getInstance(),
                        TranslationCallback.getInstance(), TranslationCallback.getInstance());
            }

            // The end packet's time comes from the AUDIO_RECORD_KEY timer, while data packets
            // record their own packet timestamp.
            GalsaLorManager.getInstance().addSeqTime(requestId, sequenceNo,
                    TimeRecorder.getInstance().getElapsed(TimeRecorder.AUDIO_RECORD_KEY));

            ++sequenceNo;
            Logger.log("last audio data", "SIAudioTransferImpl.java", "transferAudioData", 295);
            reset();
            return ;
        }

        // Only a data send delays the next poll by idleTimeout.
        lastActivityTime = System.currentTimeMillis();

        // Sequence 0 goes out as begin; begin and continue packets forward hasLast as read, while
        // end packets pass true.
        if (sequenceNo == 0) {

            AsyncSocketUtil.getInstance().sendSiAudioData(packet.audioData, encodeType, channelCount, bitsPerSample, 1, requestId, sequenceNo,
                    packet.hasLast,
                    TranslationCallback.getInstance(),
                    TranslationCallback.getInstance(), TranslationCallback.getInstance());

            GalsaLorManager.getInstance().addSeqTime(requestId, sequenceNo, packet.timestamp);
            ++sequenceNo;
        } else if (recordStopped && total < readIndex) {
            AsyncSocketUtil.getInstance().sendSiAudioData(packet.audioData, encodeType, channelCount, bitsPerSample, 4, requestId, sequenceNo,
                    true,
                    TranslationCallback.getInstance(),
                    TranslationCallback.getInstance(), TranslationCallback.getInstance());
            GalsaLorManager.getInstance().addSeqTime(requestId, sequenceNo, packet.timestamp);
            ++sequenceNo;
            reset();
            Logger.log("last audio data", "SIAudioTransferImpl.java", "transferAudioData", 337);
        } else {
            // Any other data packet goes out in the continue state.
            AsyncSocketUtil.getInstance().sendSiAudioData(packet.audioData, encodeType, channelCount, bitsPerSample, 2, requestId, sequenceNo,
                    packet.hasLast,
                    TranslationCallback.getInstance(),
                    TranslationCallback.getInstance(), TranslationCallback.getInstance());
            GalsaLorManager.getInstance().addSeqTime(requestId, sequenceNo, packet.timestamp);
            ++sequenceNo;
        }


    }


    /**
     * Queues a copy of the data with its mark and sample time; returns false when the array is
     * empty or its length differs from audioLen, so each stored chunk is copied whole, and a null
     * array throws.
     */
    public synchronized boolean addAudioData(byte[] audioData, int audioLen, boolean isLast, long timestamp) {

        if (audioData.length <= 0 || audioData.length != audioLen) {
            return false;
        }
        SiAudioChunk audioChunk = new SiAudioChunk();

        audioChunk.audioData = audioData.clone();
        audioChunk.length = audioLen;

        audioChunk.isLast = isLast;
        audioChunk.sampleTime = timestamp;

        chunks.add(audioChunk);
        // Kept for the end packet until readAudioPacket copies it.
        lastChunk = audioChunk;

        return true;
    }

    public synchronized int getChannelCount() {
        return channelCount;
    }

    /**
     * Only sets the flag; later reads take every remaining chunk, and the next empty read sends
     * the end packet.
     */
    public boolean onRecordStop() {
        Logger.log("on record stopped", "SIAudioTransferImpl.java", "onRecordStop", 356);
        recordStopped = true;
        return true;
    }

    /**
     * Lets the caller end the session on the next empty read without marking recording stopped;
     * unlike onRecordStop it leaves the batchSize and isLast limits in force.
     */
    public void setStopPending(boolean v) {
        stopPending = v;
    }
    /**
     * Takes effect on the next send, since every send reads the current values.
     */
    public synchronized void  setFormat(int ch, int bit) {
        channelCount = ch;
        bitsPerSample = bit;
    }
    /**
     * Unlike start2, this generates its own request id. It shares the instance monitor with
     * transferAudioData. time becomes the
     * first chunk's sampleTime, which is recorded for sequence 0.
     */
    public synchronized boolean start3(byte[] data, int len, long timestampStart, long timestampEnd, int sampleRate, int bitDepth, long timestamp, int type, long time) {

        lastActivityTime = System.currentTimeMillis();
        running = true;
        startTime = IdUtils.nextId();
        requestId = IdUtils.randomUuid();
        readIndex = 0;
        chunks.clear();
        // Clearing lastChunk keeps audio from an earlier session out of this session's end packet.
        lastChunk = null;

        MainLogicStatusManager.getInstance().setUuid(requestId);
        sequenceNo = 0;
        this.sampleRate = sampleRate;
        this.encodeType = type;

        synchronized (lock) {
            SiAudioChunk chunk = new SiAudioChunk();
            chunk.audioData = data.clone();
            chunk.length = len;
            chunk.timestampStart = timestampStart;
            chunk.timestampEnd = timestampEnd;
            chunk.sampleRate = sampleRate;
            chunk.bitDepth = bitDepth;
            chunk.timestamp = timestamp;
            chunk.isFirst = true;
            chunk.isLast = false;
            chunk.sampleTime = time;
            chunks.add(chunk);
        }

        Logger.log("start loopSend", "SIAudioTransferImpl.java", "start", 133);

        // loopSend runs on a new thread, so this method returns without waiting for a send.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loopSend();
            }
        }).start();
        return true;
    }

}
