/*
 * Plays, prepares and measures local audio files through one shared MediaPlayer held by a lazily
 * created singleton. playMedia, prepareMedia and getMediaDuration each first release any current
 * player via stopMedia, then open the file, set it as the data source of a new player and prepare
 * it synchronously. The pause, resume, seek and position methods act on whatever player is current
 * and do nothing while it is null. Every instance method is synchronized on the singleton, so
 * these steps never interleave across threads.
 */
package com.qb.qtranslator.qutil;

import android.media.AudioManager;
import android.media.MediaPlayer;

import logging.Logger;
import playback.PlaybackListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MediaPlayerUtil {
    // 播放工具唯一类
    private static MediaPlayerUtil instance = null;

    private MediaPlayerUtil() {
    }

    /**
     * Synchronized on the class so two first callers cannot create two instances; every later call
     * returns the same object.
     */
    public static synchronized MediaPlayerUtil getInstance() {
        if (instance == null) {
            instance = new MediaPlayerUtil();
        }

        return instance;
    }

    // 播放器
    private MediaPlayer player = null;

    // 函数：获取音频文件的时长
    // 参数：playUrl - 音频文件路径
    // 返回值：播放文件的毫秒时长
    public synchronized int getMediaDuration(String playUrl) {
        // 句柄检查
        if (playUrl.isEmpty()) return 0;

        // 文件存在性检查
        if (!FileUtil.isPathExist(playUrl)) return 0;

        // 停止上一次播放
        if (player != null) stopMedia();

        // A fresh player is made on each call, and the previous one has just been stopped and
        // released, so this class holds one native player at a time.
        player = new MediaPlayer();
        File file = new File(playUrl);
        file.setReadable(true);
        file.setWritable(true);
        file.setExecutable(true);
        FileInputStream fis = null;
        try {
            // The inner try handles failures from opening the file and setting the source, while
            // the outer finally closes the stream on every path, both after success and after the
            // early returns below.
            try {
                fis = new FileInputStream(file);
                // The player takes the descriptor, and closing the stream once setDataSource has
                // returned leaves the source usable by the player.
                player.setDataSource(fis.getFD());
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } catch (FileNotFoundException ex) {
                // 文件未找到
                Logger.log("media player setDataSource exception is " + ex.toString(), "MediaPlayerUtil.java",
                        "getMediaDuration", 61);
                // stopMedia releases the half-set-up player and clears the field, so later calls
                // see no player.
                stopMedia();
                return 0;
            } catch (Exception ex) {
                // 设置数据源 异常处理
                Logger.log("media player setDataSource exception is " + ex.toString(), "MediaPlayerUtil.java",
                        "getMediaDuration", 66);
                stopMedia();
                return 0;
            }
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }

        // prepare blocks until the file is parsed, and only after it succeeds can getDuration
        // report a length; on failure 0 is returned and the unprepared player remains current.
        try {
            player.prepare();
        } catch (Exception ex) {
            // 准备 异常处理
            Logger.log("media player prepare exception is " + ex.toString(), "MediaPlayerUtil.java",
                    "getMediaDuration", 85);
            return 0;
        }

        // Duration in milliseconds, or -1 when the format gives none; the prepared player stays
        // current, so resumeMedia can start it.
        return player.getDuration();
    }

    // 函数：获取当前播放位置（毫秒）
    // 参数：无
    // 返回值：播放到的毫秒位置
    public synchronized int getPlayPosition() {
        // 句柄检查
        if (player == null) return 0;

        // Reads the player left current by the last play, prepare or duration call.
        return player.getCurrentPosition();
    }

    // 函数：暂停当前播放
    public synchronized void pauseMedia() {
        // 句柄检查
        if (player == null) return;

        // pause is only called while playing, so a prepared but not started or an already paused
        // player is left as it is.
        if (player.isPlaying()) {
            // 暂停当前播放
            player.pause();
        }
    }

    // 函数：播放音频文件
    // 参数：playUrl - 音频文件路径
    // 返回值：无
    public synchronized void playMedia(String playUrl, final PlaybackListener listener) {
        // 句柄检查
        if (playUrl.isEmpty()) return;

        // 停止上一次播放
        if (player != null) stopMedia();

        player = new MediaPlayer();
        File file = new File(playUrl);
        file.setReadable(true);
        file.setWritable(true);
        file.setExecutable(true);
        FileInputStream fis = null;
        try {
            try {
                fis = new FileInputStream(file);
                player.setDataSource(fis.getFD());
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } catch (FileNotFoundException ex) {
                // 文件未找到
                Logger.log("media player setDataSource exception is " + ex.toString(), "MediaPlayerUtil.java",
                        "playMedia", 218);
                stopMedia();
                // The listener is optional: every callback in this method is null-checked, so
                // passing null just plays without notifications.
                if (listener != null) {
                    listener.onError();
                }
                return;
            } catch (Exception ex) {
                // 设置数据源 异常处理
                Logger.log("media player setDataSource exception is " + ex.toString(), "MediaPlayerUtil.java",
                        "playMedia", 227);
                stopMedia();
                if (listener != null) {
                    listener.onError();
                }
                return;
            }
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }

        // Playback starts here rather than after prepare returns: start and the onPrepared
        // duration notification both run when the player reports that it is prepared.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 准备完毕，开始播放
                mp.start();
                if (listener != null) {
                    listener.onPrepared(mp.getDuration());
                }
            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });

        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    listener.onError();
                }

                // Returning true marks the error as handled, so the player does not also call the
                // completion listener.
                return true;
            }
        });

        try {
            // A failure here is logged and reported to the listener through onError.
            player.prepare();
        } catch (Exception ex) {
            // 准备 异常处理
            Logger.log("media player prepare exception is " + ex.toString(), "MediaPlayerUtil.java",
                    "playMedia", 284);
            // Releasing on failure means a later pauseMedia or resumeMedia finds no player and
            // returns early.
            stopMedia();
            if (listener != null) {
                listener.onError();
            }
        }
    }

    // 函数：准备音频文件
    // 参数：playUrl - 音频文件路径
    // 返回值：音频文件的毫秒时长
    public synchronized int prepareMedia(String playUrl, final PlaybackListener listener) {
        // 句柄检查
        if (playUrl.isEmpty()) return 0;

        // 停止上一次播放
        if (player != null) stopMedia();

        player = new MediaPlayer();
        File file = new File(playUrl);
        file.setReadable(true);
        file.setWritable(true);
        file.setExecutable(true);
        FileInputStream fis = null;
        try {
            try {
                fis = new FileInputStream(file);
                player.setDataSource(fis.getFD());
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } catch (FileNotFoundException ex) {
                // 文件未找到
                Logger.log("media player setDataSource exception is " + ex.toString(), "MediaPlayerUtil.java",
                        "preparedMedia", 118);
                stopMedia();
                return 0;
            } catch (Exception ex) {
                // 设置数据源 异常处理
                Logger.log("media player setDataSource exception is " + ex.toString(), "MediaPlayerUtil.java",
                        "preparedMedia", 123);
                stopMedia();
                return 0;
            }
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }

        // Unlike playMedia, nothing is started here; the caller starts playback later, for example
        // with resumeMedia, and learns the duration through onPrepared.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 准备完毕
                if (listener != null) {
                    listener.onPrepared(mp.getDuration());
                }
            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });

        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
            }
        });

        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // The percent argument is ignored; onProgress receives the current playback
                // position in milliseconds instead.
                if (listener != null) listener.onProgress(mp.getCurrentPosition());
            }
        });

        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    listener.onError();
                }

                return true;
            }
        });

        try {
            player.prepare();
        } catch (Exception ex) {
            // 准备 异常处理
            Logger.log("media player prepare exception is " + ex.toString(), "MediaPlayerUtil.java",
                    "preparedMedia", 187);
            stopMedia();
            if (listener != null) {
                listener.onError();
            }
            return 0;
        }

        // Returns the same duration synchronously, so callers can use either this value or the
        // onPrepared callback.
        return player.getDuration();
    }

    // 函数：继续播放
    public synchronized void resumeMedia() {
        if (player == null) return;

        try {
            // Calling start from a state that does not allow it, such as a player whose prepare
            // failed, throws IllegalStateException, which is logged and otherwise ignored.
            player.start();
        } catch (IllegalStateException ex) {
            Logger.log("replayMedia prepare exception is " + ex.toString(), "MediaPlayerUtil.java",
                    "reStartMedia", 373);
        }
    }

    // 函数：停止当前播放
    public synchronized void stopMedia() {
        // 句柄检查
        if (player == null) return;

        try {
            // stop throws IllegalStateException in states such as idle, and that is ignored; the
            // finally block still releases native resources and nulls the field, so each player is
            // released once. The lock is reentrant, so the other synchronized methods can call
            // this while they hold it.
            player.stop();
        } catch (IllegalStateException ex) {
        } finally {
            player.release();
            player = null;
        }
    }

    // 函数：设置当前播放的毫秒时长
    public synchronized void seekToMediaTime(int millMs) {
        if (player == null) {
            return;
        }
        try {
            // millMs is the target position in milliseconds; an invalid player state is logged
            // instead of thrown.
            player.seekTo(millMs);
        } catch (IllegalStateException ex) {
            Logger.log("seekToMediaTime has exception " + ex.toString(), "MediaPlayerUtil.java",
                    "seekToMediaTime", 385);
        }
    }
}
