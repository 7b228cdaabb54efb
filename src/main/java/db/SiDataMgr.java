/*
 * Finds and deletes AudioItem rows by audio name, on top of the inherited generic CRUD; its table
 * is the one created in the version 5 schema upgrade.
 */
package db;

import com.qb.qtranslator.qgreendo.SiGDDao;

import dao.AudioItem;
import org.greenrobot.greendao.query.QueryBuilder;

public class SiDataMgr extends BaseTableManager<AudioItem> {
    /**
     * Returns the first row with this exact audio name, or null for null or empty input or when
     * nothing matches.
     */
    public AudioItem findByAudioName(String audioName) {
        if (audioName == null || audioName.isEmpty()) {
            return null;
        }

        QueryBuilder<AudioItem> queryBuilder = DaoManager.getInstance().getDaoSession().getSiGDDao()
                .queryBuilder();
        queryBuilder.where(SiGDDao.Properties.MAudioName.eq(audioName));
        queryBuilder.list();
        if (queryBuilder.list() != null && !queryBuilder.list().isEmpty()) {
            return queryBuilder.list().get(0);
        }

        return null;
    }

    public void deleteByAudioName(String audioName) {
        if (audioName == null || audioName.isEmpty()) {
            return;
        }

        QueryBuilder<AudioItem> queryBuilder = DaoManager.getInstance().getDaoSession().getSiGDDao()
                .queryBuilder();
        queryBuilder.where(SiGDDao.Properties.MAudioName.eq(audioName));
        queryBuilder.list();
        // Only the first matching row is deleted; others with the same name remain, and a delete
        // failure is only logged.
        if (queryBuilder.list() != null && !queryBuilder.list().isEmpty()) {
            this.deleteObject(queryBuilder.list().get(0));
        }
    }
}
