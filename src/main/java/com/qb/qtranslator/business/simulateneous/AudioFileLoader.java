/*
 * Loads a session's sentence list on a new background thread and reports it through the listener
 * on the main thread. Each loadAudio call starts its own thread, so results reach the listener in
 * the order the reads finish.
 */
package com.qb.qtranslator.business.simulateneous;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.List;

import app.galsalor.GalsaLorManager;
import app.galsalor.SegmentInfo;
import audio.RecordAudio;

/**
 * Reads the sentences of a saved simultaneous-interpretation session (its .txt) off the main
 * thread and hands them to the listener on the main thread.
 */
public class AudioFileLoader {

    public interface AudioLoadListener {

        void onAudioLoaded(List<SegmentInfo> items);

        void onLoadError(String code);

        void onWarning(int warningCode);
    }

    private final AudioLoadListener listener;
    /**
     * Bound to the main looper, so the loader can be created on any thread and its callbacks still
     * run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AudioFileLoader(AudioLoadListener listener) {
        this.listener = listener;
    }

    public void loadAudio(final String audioName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String path = RecordAudio.findSiRecordFile(audioName + ".txt");
                // Existence is checked on the worker thread before posting. A missing file yields
                // onLoadError("no file"), and the list read from that path is not delivered.
                final boolean exists = new File(path).exists();
                final List<SegmentInfo> items = GalsaLorManager.getInstance().readSegmentsFromTxt(path);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!exists) {
                            listener.onLoadError("no file");
                        } else {
                            listener.onAudioLoaded(items);
                        }
                    }
                });
            }
        }).start();
    }
}
