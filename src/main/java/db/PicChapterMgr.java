package db;

import com.qb.qtranslator.qgreendo.PicChapterGDDao;

import dao.PicChapterGD;
import lh.f_2;

public class PicChapterMgr extends BaseTableManager<PicChapterMgr> {
    /**
     * Null or empty ids return null without a query; when several rows match, the first in the
     * list wins.
     */
    public PicChapterGD findByChapterId(String chapterId) {
        if (chapterId == null || chapterId.isEmpty()) {
            return null;
        }

        f_2<PicChapterGD> queryBuilder = DaoManager.getInstance().getDaoSession().getPicChapterGDDao()
                .w();
        queryBuilder.i(PicChapterGDDao.Properties.ChapterId.a(chapterId));
        queryBuilder.h();
        if (queryBuilder.h() != null && !queryBuilder.h().isEmpty()) {
            return queryBuilder.h().get(0);
        }
        return null;
    }

    /**
     * An unknown or empty id returns before any change; otherwise only the first matching row gets
     * flag 0.
     */
    public void resetChapterFlag(String chapterId) {
        PicChapterGD picChapterGD = findByChapterId(chapterId);
        if (null == picChapterGD) {
            return;
        }

        ih.a_2 abstractDao = DaoManager.getInstance().getDaoSession().getPicChapterGDDao();
        picChapterGD.setFlag(0);
        abstractDao.z(picChapterGD);
    }

}
