/*
 * Callback pair through which AudioCache delivers loaded audio bytes or a failure.
 */
package audio.playback;

public interface AudioLoadListener {
    void onLoaded(byte[] data);
    void onError();
}
