package picdict;

import app.config.PicDictChapterListEntity;

/** Receives the abstracts of all picture-dictionary chapters, as the WebSocket answers it. */
public interface AllChapterAbstractCallback {
    void onAbstractResult(PicDictChapterListEntity entity);
}
