/*
 * Runs FFmpeg command lines that encode raw PCM into MP3, put an audio track over a video, and mix
 * two audio files, and reports each outcome through the one callback given at construction. Each
 * command is built with String.format and split on single spaces, so every path must be one token
 * with no spaces. convertPcmToMp3 and mergeAudioVideo run FFmpeg on new threads, so their success
 * or failure callbacks arrive on those threads. mixAudio runs FFmpeg on the caller's thread. Input
 * checks that fail call onFailure on the caller's thread before any thread starts.
 */
package media.ffmpeg;

import android.text.TextUtils;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.qutil.FileUtil;

import java.io.File;

import ffmpeg.FFmpegExecutor;
import logging.Logger;

public class FFmpegHelper {
    /**
     * May be null. Every callback site checks for null first, so a null listener just means
     * results are dropped.
     */
    private FFmpegCallback listener;

    public FFmpegHelper(FFmpegCallback listener) {
        this.listener = listener;
    }

    /**
     * Expects headerless signed 16-bit little-endian mono PCM at 16 kHz, which the -f, -ar and -ac
     * options declare. The audio is encoded with libmp3lame.
     */
    public void convertPcmToMp3(final String pcmPath, final String mp3Path) {
        // 音频地址不存在
        if (!FileUtil.fileExists(pcmPath)) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        String cmd = String.format("ffmpeg -f s16le -ar 16k -ac 1 -i %s -acodec libmp3lame %s", pcmPath, mp3Path);
        final String[] ffmpegCommand = cmd.split(" ");
        // The worker thread treats an FFmpeg exit code of 0 as success and any other value as
        // failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FFmpegExecutor fFmpegExecutor = new FFmpegExecutor();
                int result = fFmpegExecutor.execute(ffmpegCommand);

                if (listener != null) {
                    if (result == 0) {
                        listener.onSuccess(mp3Path);
                    } else {
                        listener.onFailure();
                    }
                }

                Logger.log("ffmpeg result====result===" + result, "FFmpegHelper.java", "run", 267);
            }
        }).start();
    }

    /**
     * Picks one of four paths depending on which of the two audio inputs are empty. With neither,
     * nothing runs. With one, a single FFmpeg pass runs. With both, a mix pass writes an
     * intermediate file and a mux pass then combines it with the video.
     */
    public void mergeAudioVideo(final String outputPath, final String videoPath, final String originalAudioPath, final String backgroundPath) {
        if (TextUtils.isEmpty(outputPath) || TextUtils.isEmpty(videoPath)) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        // No audio to add, so onSuccess gets the untouched videoPath rather than outputPath, and
        // no output file is written.
        if ((TextUtils.isEmpty(originalAudioPath) && TextUtils.isEmpty(backgroundPath))) {
            if (listener != null) {
                listener.onSuccess(videoPath);
            }
        } else if (TextUtils.isEmpty(originalAudioPath)) {
            // Copies the video stream without re-encoding and encodes the audio as AAC. The maps
            // take only the first video stream of the video file and the first audio stream of the
            // second input, so any audio already in the video is dropped.
            String cmd = String.format("ffmpeg -i %s -i %s -c:v copy -c:a aac -strict experimental -map 0:v:0 -map 1:a:0 %s", videoPath, backgroundPath, outputPath);
            final String[] ffmpegCommand = cmd.split(" ");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FFmpegExecutor fFmpegExecutor = new FFmpegExecutor();
                    int result = fFmpegExecutor.execute(ffmpegCommand);

                    if (listener != null) {
                        if (result == 0) {
                            listener.onSuccess(outputPath);
                        } else {
                            listener.onFailure();
                        }
                    }

                    Logger.log("ffmpeg result====result===" + result, "FFmpegHelper.java", "run", 152);
                }
            }).start();
        } else if (TextUtils.isEmpty(backgroundPath)) {
            String cmd = String.format("ffmpeg -i %s -i %s -c:v copy -c:a aac -strict experimental -map 0:v:0 -map 1:a:0 %s", videoPath, originalAudioPath, outputPath);
            final String[] ffmpegCommand = cmd.split(" ");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FFmpegExecutor fFmpegExecutor = new FFmpegExecutor();
                    int result = fFmpegExecutor.execute(ffmpegCommand);

                    if (listener != null) {
                        if (result == 0) {
                            listener.onSuccess(outputPath);
                        } else {
                            listener.onFailure();
                        }
                    }

                    Logger.log("ffmpeg result====result===" + result, "FFmpegHelper.java", "run", 168);
                }
            }).start();
        } else { // 需要视频、声音、背景音乐都重合，就要先先把原声和背景音乐整合一下
            //原声和背景音乐融合后的路径
            final String midPath = MyApplication.getInstance().getCacheDir().getAbsolutePath() + "/mid.mp3";

            // Clears a leftover file so the existence check after mixing passes only if this run
            // produced it.
            if (FileUtil.fileExists(midPath)) {
                FileUtil.deleteFile(midPath);
            }

            // amix with duration=longest makes the mix as long as the longer input.
            // dropout_transition=2 gives a two-second volume adjustment when the shorter input
            // ends.
            String cmd = String.format("ffmpeg -i %s -i %s -filter_complex amix=inputs=2:duration=longest:dropout_transition=2 -strict -2 %s", originalAudioPath, backgroundPath, midPath);
            final String[] ffmpegCommand = cmd.split(" ");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final FFmpegExecutor fFmpegExecutor = new FFmpegExecutor();
                    // The exit code is ignored here. Success of the mix stage is judged only by
                    // whether midPath exists afterwards.
                    fFmpegExecutor.execute(ffmpegCommand);

                    File mid = new File(midPath);
                    if (!mid.exists()) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                        return;
                    }

                    String cmd = String.format("ffmpeg -i %s -i %s -c:v copy -c:a aac -strict experimental -map 0:v:0 -map 1:a:0 %s", videoPath, midPath, outputPath);
                    final String[] ffmpegCommand = cmd.split(" ");
                    // The mux stage starts on a further thread after the mix finishes, so the
                    // callback comes from that innermost thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            FFmpegExecutor fFmpegExecutor = new FFmpegExecutor();
                            int result = fFmpegExecutor.execute(ffmpegCommand);

                            if (listener != null) {
                                if (result == 0) {
                                    listener.onSuccess(outputPath);
                                } else {
                                    listener.onFailure();
                                }
                            }

                            Logger.log("ffmpeg result====result===" + result, "FFmpegHelper.java", "run", 201);
                        }
                    }).start();
                }
            }).start();
        }
    }

    /**
     * Blocks the calling thread until FFmpeg exits, and invokes the callback on that same thread.
     */
    public void mixAudio(String outputPath, String audioPath1, String audioPath2) {
        if (TextUtils.isEmpty(outputPath) || TextUtils.isEmpty(audioPath1) || TextUtils.isEmpty(audioPath2)) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        if (!FileUtil.fileExists(audioPath1) || !FileUtil.fileExists(audioPath2)) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        if (!FileUtil.fileExists(audioPath1)) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        // Removes an existing output first, so an earlier result at outputPath is lost even if
        // this mix then fails.
        if (FileUtil.fileExists(outputPath)) {
            FileUtil.deleteFile(outputPath);
        }

        String cmd = String.format("ffmpeg -i %s -i %s -filter_complex amix=inputs=2:duration=longest:dropout_transition=2 -strict -2 %s", audioPath1, audioPath2, outputPath);
        final String[] ffmpegCommand = cmd.split(" ");
        FFmpegExecutor fFmpegExecutor = new FFmpegExecutor();
        int result = fFmpegExecutor.execute(ffmpegCommand);

        if (listener != null) {
            if (result == 0) {
                listener.onSuccess(outputPath);
            } else {
                listener.onFailure();
            }
        }
    }

    /**
     * onSuccess receives the path of the usable result. For mergeAudioVideo with no audio inputs,
     * this is the input video path itself.
     */
    public interface FFmpegCallback {
        void onFailure();

        void onSuccess(String outputPath);
    }
}
