package picdict;

import app.config.PicDictChapterEntity;

/** Receives one picture-dictionary chapter, as the WebSocket answers it. */
public interface DictChapterCallback {
    void onChapterResult(PicDictChapterEntity entity);
}
