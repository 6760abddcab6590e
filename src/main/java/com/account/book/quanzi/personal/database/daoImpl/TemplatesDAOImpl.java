package com.account.book.quanzi.personal.database.daoImpl;

import android.content.Context;

import com.account.book.quanzi.database.BaseDaoImpl;
import com.account.book.quanzi.personal.database.entity.TemplatesEntity;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

/**
 * Data access for TemplatesEntity (bill template table). Deleting a template only marks it
 * (data_status 1), so the next sync still carries it to the server; deleteByBook removes rows.
 */
public class TemplatesDAOImpl extends BaseDaoImpl {

    public TemplatesDAOImpl(Context context) {
        super("TemplatesDAOImpl", context, TemplatesEntity.class);
    }

    /**
     * A new template, stamped as pending upload. An existing row with the same uuid is
     * overwritten.
     */
    public void save(TemplatesEntity entity) {
        entity.setSyncState(0);
        entity.setDataStatus(0);
        entity.setUpdateTime(System.currentTimeMillis());
        try {
            dao.createOrUpdate(entity);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Stores the template as given, its times and sync state included; used for the rows the
     * server sends back.
     */
    public void insert(TemplatesEntity entity) {
        try {
            dao.createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the template deleted and pending upload; the row stays until the book's templates are
     * replaced.
     */
    public void delete(TemplatesEntity entity) {
        softDelete(entity);
    }

    /**
     * Removes every row of the book, deleted ones included.
     */
    public void deleteByBook(String bookUuid) {
        try {
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("book_uuid", new SelectArg(bookUuid));
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public TemplatesEntity findByUuid(String uuid) {
        return (TemplatesEntity) super.findByUuid(uuid);
    }

    /**
     * The book's templates that are not deleted, in sort order. Returns an empty list on error.
     */
    public List<TemplatesEntity> queryByBook(String bookUuid) {
        List<TemplatesEntity> list = new LinkedList<>();
        try {
            list = dao.queryBuilder().orderBy("sort_number", true)
                    .where().eq("book_uuid", new SelectArg(bookUuid))
                    .and().eq("data_status", 0).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Every template of the book, deleted ones included, as the sync sends them. Returns an empty
     * list on error.
     */
    public List<TemplatesEntity> listByBook(String bookUuid) {
        List<TemplatesEntity> list = new LinkedList<>();
        try {
            list = dao.queryBuilder().orderBy("sort_number", true)
                    .where().eq("book_uuid", new SelectArg(bookUuid)).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The number of templates of the book that are not deleted; 0 on error.
     */
    public int countByBook(String bookUuid) {
        int count = 0;
        try {
            count = (int) dao.queryBuilder()
                    .where().eq("book_uuid", new SelectArg(bookUuid))
                    .and().eq("data_status", 0).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }
}
