/*
 * Looks up PicChapterGD rows by chapter id and clears a row's MFav flag, on top of the inherited
 * generic CRUD.
 */
package db;

import com.qb.qtranslator.qgreendo.PicChapterGDDao;

import dao.PicChapterGD;
import org.greenrobot.greendao.query.QueryBuilder;

public class PicChapterMgr extends BaseTableManager<PicChapterGD> {
    /**
     * Returns the first row whose chapter id matches, or null for a null or empty id or when
     * nothing matches.
     */
    public PicChapterGD findByChapterId(String chapterId) {
        if (chapterId == null || chapterId.isEmpty()) {
            return null;
        }

        QueryBuilder<PicChapterGD> queryBuilder = DaoManager.getInstance().getDaoSession().getPicChapterGDDao()
                .queryBuilder();
        queryBuilder.where(PicChapterGDDao.Properties.ChapterId.eq(chapterId));
        queryBuilder.list();
        if (queryBuilder.list() != null && !queryBuilder.list().isEmpty()) {
            return queryBuilder.list().get(0);
        }
        return null;
    }

    public void resetChapterFlag(String chapterId) {
        PicChapterGD picChapterGD = findByChapterId(chapterId);
        if (null == picChapterGD) {
            return;
        }

        // Updates through the DAO directly rather than updateObject, so an exception here reaches
        // the caller instead of being logged.
        PicChapterGDDao abstractDao = DaoManager.getInstance().getDaoSession().getPicChapterGDDao();
        picChapterGD.setMFav(0);
        abstractDao.update(picChapterGD);
    }

}
