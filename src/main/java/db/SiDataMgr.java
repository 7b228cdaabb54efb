package db;

import com.qb.qtranslator.qgreendo.SiGDDao;

import dao.AudioItem;
import lh.f_2;

public class SiDataMgr extends BaseTableManager<AudioItem> {
    /**
     * Null or empty names return null without a query; with several matches the first row in the
     * list is returned.
     */
    public AudioItem findByAudioName(String audioName) {
        if (audioName == null || audioName.isEmpty()) {
            return null;
        }

        f_2<AudioItem> queryBuilder = DaoManager.getInstance().getDaoSession().getSiGDDao()
                .w();
        queryBuilder.i(SiGDDao.Properties.MAudioName.a(audioName));
        queryBuilder.h();
        if (queryBuilder.h() != null && !queryBuilder.h().isEmpty()) {
            return queryBuilder.h().get(0);
        }

        return null;
    }

    /**
     * Only the first matching row is deleted; further rows with the same name stay in the table.
     */
    public void deleteByAudioName(String audioName) {
        if (audioName == null || audioName.isEmpty()) {
            return;
        }

        f_2<AudioItem> queryBuilder = DaoManager.getInstance().getDaoSession().getSiGDDao()
                .w();
        queryBuilder.i(SiGDDao.Properties.MAudioName.a(audioName));
        queryBuilder.h();
        if (queryBuilder.h() != null && !queryBuilder.h().isEmpty()) {
            this.deleteObject(queryBuilder.h().get(0));
        }
    }
}
