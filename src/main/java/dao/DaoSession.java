/*
 * Builds, for one session, a DAO per entity from the configs DaoMaster registered, each with its
 * own identity scope. Each DAO is registered under its entity class, so the session's generic
 * insert, load and delete calls can find it. The getters hand out these same five DAO instances
 * for the whole life of the session.
 */
package dao;

import com.qb.qtranslator.qgreendo.DictionaryGDDao;
import com.qb.qtranslator.qgreendo.PicChapterGDDao;
import com.qb.qtranslator.qgreendo.PicGDDao;
import com.qb.qtranslator.qgreendo.SiGDDao;
import com.qb.qtranslator.qgreendo.TranslationGDDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity for a session of {@link DaoMaster}.
 */
public class DaoSession extends AbstractDaoSession {
    private final TranslationGDDao translationGDDao;
    private final SiGDDao siGDDao;
    private final PicChapterGDDao picChapterGDDao;
    private final PicGDDao picGDDao;
    private final DictionaryGDDao dictionaryGDDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        translationGDDao = new TranslationGDDao(config(daoConfigMap, TranslationGDDao.class, type), this);
        siGDDao = new SiGDDao(config(daoConfigMap, SiGDDao.class, type), this);
        picChapterGDDao = new PicChapterGDDao(config(daoConfigMap, PicChapterGDDao.class, type), this);
        picGDDao = new PicGDDao(config(daoConfigMap, PicGDDao.class, type), this);
        dictionaryGDDao = new DictionaryGDDao(config(daoConfigMap, DictionaryGDDao.class, type), this);

        // Entity and DAO are paired here, not by name: TranslationRecord goes with
        // TranslationGDDao and AudioItem with SiGDDao.
        registerDao(TranslationRecord.class, translationGDDao);
        registerDao(AudioItem.class, siGDDao);
        registerDao(PicChapterGD.class, picChapterGDDao);
        registerDao(PicGD.class, picGDDao);
        registerDao(DictionaryGD.class, dictionaryGDDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloned so that initIdentityScope gives this session its own cache instead of sharing one
        // with other sessions; map.get returns null, and clone then throws, for any DAO class
        // DaoMaster did not register.
        DaoConfig config = map.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public TranslationGDDao getTranslationGDDao() {
        return translationGDDao;
    }

    public SiGDDao getSiGDDao() {
        return siGDDao;
    }

    public PicChapterGDDao getPicChapterGDDao() {
        return picChapterGDDao;
    }

    public PicGDDao getPicGDDao() {
        return picGDDao;
    }

    public DictionaryGDDao getDictionaryGDDao() {
        return dictionaryGDDao;
    }
}
