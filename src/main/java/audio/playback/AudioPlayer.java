/*
 * Plays the audio at a URL with a MediaPlayer. play asks an AudioCache for the bytes, writes them
 * to one temp file and prepares the player from that file asynchronously. When preparation ends,
 * the player starts, seeks if asked and the PlayerListener gets onReady. Completion, a load
 * failure, a data-source error and stop each end in onFinished. The MediaPlayer and the AudioCache
 * are created together in initPlayer and torn down together in release.
 */
package audio.playback;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import translate2.MainLogicStatusManager;

public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener {
    private PlayerListener listener;
    /**
     * Static, so every AudioPlayer writes and plays the same file; its QTAudio parent folder is
     * the one AudioCache's constructor creates when both read the same getCacheDirPath().
     */
    private final static String TEMP_FILE_PATH = MainLogicStatusManager.getInstance().getCacheDirPath() + "/QTAudio/temp.mp3";
    private String url;
    private MediaPlayer mediaPlayer;
    private AudioCache audioCache;

    public AudioPlayer(String url, PlayerListener listener) {
        setUrl(url);
        setListener(listener);
        initPlayer();
    }

    /**
     * Leaves url and listener null, so setUrl is needed before play.
     */
    public AudioPlayer() {
        initPlayer();
    }

    /**
     * Replaces any old temp file; write errors are only printed, and playback still goes ahead
     * from this path.
     */
    private void writeTempFile(byte[] data) {
        File file = new File(TEMP_FILE_PATH);
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream os = null;
        try {
            os = new FileOutputStream(TEMP_FILE_PATH);
            os.write(data);
            os.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The AudioCache is created before the MediaPlayer, so it exists even if creating the player
     * throws.
     */
    private void initPlayer() {
        audioCache = new AudioCache();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MediaPlayer通过IO读取数据完毕回调此方法
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        // Fires when playback reaches its natural end.
        if (listener != null)
            listener.onFinished();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
    }

    /**
     * Default prepared handler, used until loadAndPlay installs a SeekOnPreparedListener.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prepared handler for one playback: it tells the listener it is ready, starts the shared
     * mediaPlayer and seeks to startPosition milliseconds when that is above zero, so 0 plays from
     * the start.
     */
    private final class SeekOnPreparedListener implements MediaPlayer.OnPreparedListener {
        private int startPosition = 0;

        public SeekOnPreparedListener(int startPosition) {
            super();
            this.startPosition = startPosition;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (listener != null)
                listener.onReady();

            mediaPlayer.start();
            if (startPosition > 0) {
                mediaPlayer.seekTo(startPosition);
            }
        }
    }

    private void loadAndPlay(final int startPosition) {
        audioCache.loadWithListener(url, new AudioLoadListener() {
            @Override
            public void onLoaded(byte[] data) {
                // The bytes go to disk first because the player reads from TEMP_FILE_PATH.
                writeTempFile(data);
                try {
                    // stop and reset return the player to idle, so setDataSource is allowed even
                    // while an earlier clip is playing.
                    mediaPlayer.stop();
                    mediaPlayer.reset();

                    mediaPlayer.setDataSource(TEMP_FILE_PATH);
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new SeekOnPreparedListener(startPosition));
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onFinished();
                    }
                    e.printStackTrace();
                }
            }

            // A load failure is reported as onFinished; the listener gets no separate error
            // callback.
            @Override
            public void onError() {
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public void play() {
        loadAndPlay(0);
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (audioCache != null) {
            audioCache.release();
        }
    }

    /**
     * onFinished is sent before stopping, even if nothing was playing, and any pending download is
     * cancelled too.
     */
    public void stop() {
        if (listener != null) {
            listener.onFinished();
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (audioCache != null) {
            audioCache.cancelRequest();
        }
    }
}
