/*
 * Stores and reads activity notices in the local greenDAO table reached through MainApplication's
 * DaoSession, fetching the DAO afresh in each method. New notices are inserted with the two flags
 * after enable set to false, and updateActNoticePreview and updateActNoticeRead later set the
 * preview and read flags by id. Listing and getLastId both order by id.
 */
package com.dorroria.dorroria.services;

import com.dorroria.dorroria.main.MainApplication;
import com.dorroria.dorroria.models.ActNoticeDB;
import com.dorroria.dorroria.models.ActNoticeDBDao;

import java.util.Date;
import java.util.List;

public class ActNoticeService {

    /**
     * The id comes from the caller, not from the database.
     */
    public void addActNotice(
            Long id,
            Integer type,
            String header,
            String content,
            String imageURL,
            Date createDT,
            Date validDT,
            Boolean enable) {
        ActNoticeDBDao dao = MainApplication.getInstance()
            .getDaoSession().getActNoticeDBDao();
        ActNoticeDB actNoticeDB = new ActNoticeDB(
            id, type, header, content, imageURL, 
            createDT, validDT, enable, false, false);
        dao.insert(actNoticeDB);
    }

    public List<ActNoticeDB> getActNoticesDB(boolean isDesc) {
        ActNoticeDBDao dao = MainApplication.getInstance()
            .getDaoSession().getActNoticeDBDao();
        // isDesc chooses newest-first by id; both branches skip rows with a null id.
        if (isDesc) {
            return dao.queryBuilder()
                    .where(ActNoticeDBDao.Properties.Id.isNotNull())
                    .orderDesc(ActNoticeDBDao.Properties.Id)
                    .list();
        } else {
            return dao.queryBuilder()
                    .where(ActNoticeDBDao.Properties.Id.isNotNull())
                    .orderAsc(ActNoticeDBDao.Properties.Id)
                    .list();
        }
    }

    public void updateActNoticePreview(Long id) {
        ActNoticeDBDao dao = MainApplication.getInstance()
            .getDaoSession().getActNoticeDBDao();
        // load returns null for an unknown id, so the id must already be stored before setPreview
        // is called.
        ActNoticeDB actNotice = dao.load(id);
        actNotice.setPreview(true);
        dao.update(actNotice);
    }

    public void updateActNoticeRead(Long id) {
        ActNoticeDBDao dao = MainApplication.getInstance()
            .getDaoSession().getActNoticeDBDao();
        // Same precondition: the notice must already be stored.
        ActNoticeDB actNotice = dao.load(id);
        actNotice.setRead(true);
        dao.update(actNotice);
    }

    public Long getLastId() {
        ActNoticeDBDao dao = MainApplication.getInstance()
            .getDaoSession().getActNoticeDBDao();
        List<ActNoticeDB> actNoticeDBs = dao.queryBuilder()
                .where(ActNoticeDBDao.Properties.Id.isNotNull())
                .orderDesc(ActNoticeDBDao.Properties.Id)
                .limit(1)
                .list();
        // Returns -1 for an empty table, otherwise the highest id, since the query sorts by id
        // descending and keeps one row.
        return actNoticeDBs.size() == 0 ? -1L : actNoticeDBs.get(0).getId();
    }

    public int getUnreadCount() {
        ActNoticeDBDao dao = MainApplication.getInstance()
            .getDaoSession().getActNoticeDBDao(); 
        // Loads every unread row to count them; rows with a null read value do not match
        // eq(false).
        List<ActNoticeDB> actNoticeDBs = dao.queryBuilder()
            .where(ActNoticeDBDao.Properties.Read.eq(false))
            .list();
        return actNoticeDBs.size();
    }

    public ActNoticeDB getActNoticeDBById(Long id) {
        ActNoticeDBDao dao = MainApplication.getInstance()
            .getDaoSession().getActNoticeDBDao(); 
        // Null when no notice has this id.
        return dao.load(id);
    }
}
