/*
 * Events AudioPlayer sends: audio prepared and started, or playback over.
 */
package audio.playback;

public interface PlayerListener {
    /**
     ** 音频准备好
     */
    void onReady();
    /**
     ** 音频播放完毕
     */
    void onFinished();
}
