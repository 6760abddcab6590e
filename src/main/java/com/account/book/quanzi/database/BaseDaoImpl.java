/*
 * Gives generic read, write and soft-delete access to the ORMLite table of the entity class passed
 * to the constructor, through the shared BookDBHelper. A data_status of 0 marks a live row, and
 * softDelete writes 1 instead of removing the row. Writes stamp the BaseEntity bookkeeping fields
 * before createOrUpdate, and the transaction methods act directly on the helper's writable
 * database.
 */
package com.account.book.quanzi.database;

import android.content.Context;

import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.utils.MyLog;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseDaoImpl<T> implements IBaseDAO {

    protected Dao<BaseEntity, String> dao;
    public Context context;//上下文对象

    protected BookDBHelper dbHelper;

    public BaseDaoImpl(String tag, Context context, Class clzz) {
        this.context = context;
        dbHelper = BookDBHelper.getInstance(context);
        try {
            // The class given here decides which table every method of this DAO reads and writes.
            dao = dbHelper.getDao(clzz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * These follow SQLiteDatabase rules. Pair every begin with endTransaction in a finally block.
     * commitTransaction only marks success; endTransaction then commits or rolls back.
     */
    @Override
    public void beginTransaction() {
        dbHelper.getWritableDatabase().beginTransaction();
        MyLog.verbose("BaseDaoImpl","beginTransaction");
    }

    @Override
    public void commitTransaction() {
        dbHelper.getWritableDatabase().setTransactionSuccessful();
        MyLog.verbose("BaseDaoImpl","commitTransaction");
    }

    @Override
    public void endTransaction() {
        dbHelper.getWritableDatabase().endTransaction();
    }

    @Override
    public BaseEntity findById(String id) {
        BaseEntity t = null;
        try {
            // queryForId returns null when no row has this id, so callers must check for null.
            t = (BaseEntity) dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return t;
    }

    @Override
    public BaseEntity findByUuid(String uuid) {
        // Matches rows that are live and have this uuid, so soft-deleted rows are skipped; if
        // several match, the first in the returned list wins.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("data_status", 0);
        params.put("uuid", uuid);
        List<BaseEntity> list = null;
        try {
            list = dao.queryForFieldValues(params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public List<BaseEntity> listActive() {
        List<BaseEntity> list = null;
        Map<String, Object> params = new HashMap<String, Object>();
        // Only live rows; listAll below also returns soft-deleted ones.
        params.put("data_status", 0);
        try {
            list = (List<BaseEntity>) dao.queryForFieldValues(params);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public List<BaseEntity> listAll() {
        List<BaseEntity> list = null;
        try {
            list = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void insert(BaseEntity model) {
        // A new row starts unsynced (0) and live (0), with create and update time set to now in
        // milliseconds.
        model.setSyncState(0);
        model.setCreateTime(System.currentTimeMillis());
        model.setUpdateTime(System.currentTimeMillis());
        model.setDataStatus(0);
        try {
            dao.createOrUpdate(model);
        } catch (SQLException e) {
            // Write failures surface as an unchecked RuntimeException wrapping the SQLException,
            // so a caller inside a transaction can leave before commitTransaction.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void update(BaseEntity model) {
        // Marks the row as changed since its last sync and refreshes the update time; create time
        // and data status keep whatever the model holds.
        model.setSyncState(0);
        model.setUpdateTime(System.currentTimeMillis());
        try {
            dao.createOrUpdate(model);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Refreshes only the update time and saves, leaving sync_state untouched, unlike update.
     */
    public void touchAndSave(BaseEntity model) {
        model.setUpdateTime(System.currentTimeMillis());
        try {
            dao.createOrUpdate(model);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void softDelete(BaseEntity model) {
        // Setting 1 hides the row from listActive and findByUuid; saving through update also marks
        // it unsynced.
        model.setDataStatus(1);
        update(model);
    }
}
