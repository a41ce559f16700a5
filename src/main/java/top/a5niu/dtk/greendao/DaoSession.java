/*
 * Builds the greenDAO session that hands out the DAOs for Dtk and Paper records. The constructor
 * clones each DAO's config so identity scopes belong to this session alone, then creates each DAO
 * and registers it by entity class so the base session can route entity operations to it.
 */
package top.a5niu.dtk.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import top.a5niu.dtk.model.Dtk;
import top.a5niu.dtk.model.Paper;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dtkDaoConfig;
    private final DaoConfig paperDaoConfig;

    private final DtkDao dtkDao;
    private final PaperDao paperDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // daoConfigMap must hold entries for both DtkDao and PaperDao; a missing one makes get
        // return null and clone throw.
        dtkDaoConfig = daoConfigMap.get(DtkDao.class).clone();
        dtkDaoConfig.initIdentityScope(type);

        paperDaoConfig = daoConfigMap.get(PaperDao.class).clone();
        paperDaoConfig.initIdentityScope(type);

        dtkDao = new DtkDao(dtkDaoConfig, this);
        paperDao = new PaperDao(paperDaoConfig, this);

        registerDao(Dtk.class, dtkDao);
        registerDao(Paper.class, paperDao);
    }
    
    /**
     * Drops the cached entities of both scopes, so later loads read fresh rows from the database.
     */
    public void clear() {
        dtkDaoConfig.clearIdentityScope();
        paperDaoConfig.clearIdentityScope();
    }

    public DtkDao getDtkDao() {
        return dtkDao;
    }

    public PaperDao getPaperDao() {
        return paperDao;
    }

}
