package picdict;

import app.config.AudioTranslateEntity;

/** Receives the image a picture-dictionary request asked for, as the WebSocket answers it. */
public interface DictImageCallback {
    void onImageResult(AudioTranslateEntity entity);
}
