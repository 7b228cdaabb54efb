/*
 * Hands out one manager per table, each built on its first request and then reused for the life of
 * the process; the managers keep no fields of their own, so all of them work through DaoManager's
 * single session.
 */
package db;

public class DaoFactory {
    private static TranslationMgr translationMgr = null;
    private static SiDataMgr siDataMgr = null;
    private static PicChapterMgr picChapterMgr = null;

    public static PicChapterMgr getPicChapterMgr() {
        if (picChapterMgr == null) {
            picChapterMgr = new PicChapterMgr();
        }

        return picChapterMgr;
    }

    public static SiDataMgr getSiDataMgr() {
        if (siDataMgr == null) {
            siDataMgr = new SiDataMgr();
        }

        return siDataMgr;
    }

    public static TranslationMgr getTranslationMgr() {
        if (translationMgr == null) {
            translationMgr = new TranslationMgr();
        }

        return translationMgr;
    }
}
