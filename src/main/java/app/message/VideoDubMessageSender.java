/*
 * Sends dubbing-flow events to the Handler registered on the shared instance, each as a pooled
 * Message identified by its what code, with any data carried in a Bundle under fixed upper-case
 * keys. Each send method checks that a handler is set and not yet collected and otherwise does
 * nothing; postTask reports that outcome as a boolean.
 */
package app.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qb.qtranslator.qmodel.VideoDubData;

import java.lang.ref.WeakReference;

public class VideoDubMessageSender {

    private static VideoDubMessageSender instance = null;
    private VideoDubMessageSender() {}
    /**
     * Weak so registering does not keep the handler alive; null until setHandler runs.
     */
    private WeakReference<Handler> handler = null;

    public static synchronized VideoDubMessageSender getInstance() {
        if (instance == null) {
            instance = new VideoDubMessageSender();
        }
        return instance;
    }

    public void sendPause() {
        if (handler != null && handler.get() != null) {
            Message msg = handler.get().obtainMessage();
            // Most methods here carry nothing but the what code, so the receiver tells pause,
            // prepare, finish, stop, retry and start apart purely by number.
            msg.what = 505;
            handler.get().sendMessage(msg);
        }
    }

    public void sendPrepare() {
        if (handler != null && handler.get() != null) {
            Message msg = handler.get().obtainMessage();
            msg.what = 502;
            handler.get().sendMessage(msg);
        }
    }

    public void sendFinish() {
        if (handler != null && handler.get() != null) {
            Message msg = handler.get().obtainMessage();
            msg.what = 510;
            handler.get().sendMessage(msg);
        }
    }


    public void sendStop() {
        if (handler != null && handler.get() != null) {
            Message msg = handler.get().obtainMessage();
            msg.what = 504;
            handler.get().sendMessage(msg);
        }
    }

    public void sendRetry() {
        if (handler != null && handler.get() != null) {
            Message msg = handler.get().obtainMessage();
            msg.what = 503;
            handler.get().sendMessage(msg);
        }
    }

    public void sendRecordResult(String videoPath, String audioPath, boolean isRecordVoice) {
        if (handler != null && handler.get() != null) {
            Message msg = handler.get().obtainMessage();
            msg.what = 501;
            Bundle bundle = new Bundle();
            // Either path may be null; Bundle stores null strings as well, so the receiver gets
            // null back for a missing path.
            bundle.putString("BUNDLE_VIDEO_PATH", videoPath);
            bundle.putString("BUNDLE_AUDIO_PATH", audioPath);
            bundle.putBoolean("BUNDLE_IS_RECORD_VOICE", isRecordVoice);
            msg.setData(bundle);
            handler.get().sendMessage(msg);
        }
    }

    /**
     * True means the runnable was handed to a live handler; false means it is discarded and never
     * run.
     */
    public final boolean postTask(Runnable runnable) {
        if (handler != null && handler.get() != null) {
            handler.get().post(runnable);
            return true;
        }
        return false;
    }

    /**
     * Replaces any earlier target; null turns every later send into a no-op.
     */
    public void setHandler(Handler handler) {
        this.handler = new WeakReference<>(handler);
    }

    public void sendSuccess(boolean success) {
        if (handler != null && handler.get() != null) {
            Message msg = handler.get().obtainMessage();
            // The outcome is carried in the code itself, not in arg1: true sends 509, false sends
            // 508.
            if(success){
                msg.what = 509;
            }else{
                msg.what = 508;
            }
            handler.get().sendMessage(msg);
        }
    }

    public void sendDubData(VideoDubData dubData, String myVideoUrl, boolean isVideo, int shareType) {
        if (handler != null && handler.get() != null) {
            Message msg = handler.get().obtainMessage();
            msg.what = 506;
            Bundle bundle = new Bundle();
            // The dub data goes in as a Parcelable next to the URL, video flag and share type; the
            // receiver reads all four from the same keys.
            bundle.putParcelable("BUNDLE_DUB_DATA", dubData);
            bundle.putString("BUNDLE_MY_VIDEO_URL", myVideoUrl);
            bundle.putBoolean("BUNDLE_IS_VIDEO", isVideo);
            bundle.putInt("BUNDLE_SHARE_TYPE", shareType);
            msg.setData(bundle);
            handler.get().sendMessage(msg);
        }
    }

    public void sendStart() {
        if (handler != null && handler.get() != null) {
            Message msg = handler.get().obtainMessage();
            msg.what = 507;
            handler.get().sendMessage(msg);
        }
    }

}
