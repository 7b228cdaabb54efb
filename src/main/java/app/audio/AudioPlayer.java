/*
 * Plays one audio URL at a time through a single shared ExoPlayer. Both play and stop post their
 * work to the handler taken at construction, so creating, releasing and clearing the player happen
 * in posting order on that handler's thread. If that handler was null, both calls do nothing. Each
 * play replaces the previous player, and stop releases it.
 */
package app.audio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import logging.Logger;

public class AudioPlayer {
    /**
     * Created eagerly when the class loads, so the constructor's lookup of the UI handler runs at
     * that moment.
     */
    private static final AudioPlayer INSTANCE = new AudioPlayer();
    private Handler handler ;
    /**
     * Null before the first play and after stop; it is read and replaced only inside runnables
     * posted to handler.
     */
    private ExoPlayer player;

    private AudioPlayer() {
        handler = MainActivityUIMgr.getInstance().getUiHandler();
    }

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Releases any existing player first so only one plays at a time. It then builds a new player
     * with an adaptive track selector and a bandwidth meter, streams url progressively, and starts
     * once prepared.
     */
    private void initPlayer(final Context context, String url, float speed) {
        if (player != null) {
            player.release();
        }
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
        AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory();
        player = new ExoPlayer.Builder(context).setTrackSelector(new DefaultTrackSelector(context, factory)).setBandwidthMeter(bandwidthMeter).build();

        // The user agent is built from a string resource.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getResources().getString(R.string.qb_temp_audio_cache_dir_name)));
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(url)));
        // Speed scales the playback rate while pitch stays at 1.0, so 1.5 plays half again as fast
        // at normal pitch.
        PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1.0f);
        player.setPlaybackParameters(playbackParameters);
        player.setMediaSource(mediaSource);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    public void play(final String url, final Context context, final float speed) {
        if (handler != null) {
            // Posting defers the work, so play returns before the player exists, and a stop posted
            // afterwards runs after it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initPlayer(context, url, speed);
                }
            });
        }
    }

    public void stop() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (player != null) {
                        Logger.log("stopAudio", "QTAudioExoPlayer.java", "run", 77);
                        // Pausing, stopping, releasing and then clearing the field lets a later
                        // play start fresh and makes a repeated stop skip this block.
                        player.setPlayWhenReady(false);
                        player.stop();
                        player.release();
                        player = null;
                    }

                }
            });
        }
    }

}
