/*
 * Opens one shared ORMLite SQLite helper per signed-in user, naming the file after the login id
 * ("<id>.db", or "id.db" when no login info exists) at schema version 21. getInstance builds the
 * helper once and reuses it until resetDatabase deletes the file and drops the instance, so the
 * next call reads the login info again. getDao caches the DAOs it hands out by simple class name.
 * onCreate builds the full schema for a fresh file, while onUpgrade walks an older file forward
 * one version step at a time through DataDAO migrations.
 */
package com.account.book.quanzi.personal.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.database.entity.MemberEntity;
import com.account.book.quanzi.personal.database.entity.TemplatesEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Map;
import java.util.WeakHashMap;

public class BookDBHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Static so getInstance can set it before the constructor passes it to the superclass; it
     * changes only when login info is present, and otherwise the previous name stays.
     */
    private static String dbName = "id.db";
    /**
     * Weak keys let the map drop an entry once its key string is no longer strongly reachable;
     * getDao then fetches that DAO from the superclass again.
     */
    private Map<String, Dao> daoCache = new WeakHashMap<String, Dao>();
    private DataDAO dataDao = null;
    private static BookDBHelper instance;

    private BookDBHelper(Context context) {
        // Version 21 is the schema this code expects; a file stamped lower is handed to onUpgrade,
        // and a missing file to onCreate.
        super(context, dbName, null, 21);
        this.context = context;
    }

    /**
     * The null initializer runs before the constructor body, so the assignment there still holds
     * even though this declaration comes later.
     */
    private Context context = null;

    /**
     * The login info is read only when no instance exists; later calls return the same helper even
     * if the user changed, until resetDatabase clears it.
     */
    public static synchronized BookDBHelper getInstance(Context context) {
        if (instance == null) {
            LoginInfoDAO dao = new LoginInfoDAO(context);
            LoginInfoDAO.LoginInfo info = dao.getLoginInfo();
            if (info != null) {
                dbName = info.id + ".db";
            }
            synchronized (BookDBHelper.class) {
                instance = new BookDBHelper(context);
            }
        }
        return instance;
    }

    /**
     * Deletes the file named by the current dbName and clears the singleton and the DAO cache, so
     * the next getInstance opens a fresh file and onCreate builds the tables again.
     */
    public void resetDatabase() {
        context.deleteDatabase(dbName);
        instance = null;
        daoCache.clear();
    }

    /**
     * A cache hit returns the stored DAO; a miss or a dropped entry falls through to the
     * superclass, and the result is stored.
     */
    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        String className = clazz.getSimpleName();
        if (daoCache.containsKey(className))
            dao = daoCache.get(className);
        if (dao == null) {
            dao = super.getDao(clazz);
            daoCache.put(className, dao);
        }
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase database,
                         ConnectionSource connectionSource) {
        // All seven creates share one try, so if one fails the tables after it are not created and
        // the error is only printed.
        try {
            //创建所有数据库表
            TableUtils.createTable(connectionSource, BookEntity.class);
            TableUtils.createTable(connectionSource, CategoryEntity.class);
            TableUtils.createTable(connectionSource, ExpenseEntity.class);
            TableUtils.createTable(connectionSource, MemberEntity.class);
            TableUtils.createTable(connectionSource, AccountEntity.class);
            TableUtils.createTable(connectionSource, AccountExpenseEntity.class);
            TableUtils.createTable(connectionSource, TemplatesEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {

        dataDao = new DataDAO(context);
        // Apply each migration step in turn, starting from the old version
        int current = oldVersion;
        // Each block runs only when current equals its version and then advances it, so a file at
        // version 3 runs steps 3, 4, 5 and onward to 20 in order.
        if (current == 1) {
            dataDao.resetCategories();
            current = 2;
        }
        if (current == 2) {
            try { TableUtils.createTable(connectionSource, MemberEntity.class); } catch (SQLException e) { e.printStackTrace(); }
            dataDao.migrateCreatorInfo(database);
            current = 3;
        }
        if (current == 3) {
            dataDao.migrateCategoryIcons(database);
            current = 4;
        }
        // If the first create fails, the second table and the cache clear are skipped, but current
        // still moves to 5 and the chain continues.
        if (current == 4) {
            try {
                TableUtils.createTable(connectionSource, AccountEntity.class);
                TableUtils.createTable(connectionSource, AccountExpenseEntity.class);
                dataDao.clearAccountCache();
            } catch (SQLException e) { e.printStackTrace(); }
            current = 5;
        }
        if (current == 5) {
            dataDao.addBudgetColumns(database);
            current = 6;
        }
        // One try covers steps 6 to 20. A SQLException ends the remaining steps and is rethrown,
        // so the upgrade fails and the file is not stamped with the new version.
        try {
            if (current == 6) { dataDao.migrateSixToSeven(database); current = 7; }
            if (current == 7) { dataDao.migrateSevenToEight(database); current = 8; }
            if (current == 8) { dataDao.resetExpenseActions(database); current = 9; }
            if (current == 9) { dataDao.migrateAccountBalances(database); current = 10; }
            // This step moves current from 10 straight to 12; no step starts at 11.
            if (current == 10) { dataDao.addBalanceResetType(database); current = 12; }
            if (current == 12) { dataDao.migrateToVersion13(database); current = 13; }
            if (current == 13) { dataDao.migrateToVersion14(database); current = 14; }
            if (current == 14) { dataDao.migrateToVersion15(database); current = 15; }
            if (current == 15) { dataDao.migrateAccountExpenseLocation(database); current = 16; }
            if (current == 16) { dataDao.migrateToVersion17(database); current = 17; }
            if (current == 17) { dataDao.addAccountSubtype(database); current = 18; }
            if (current == 18) { dataDao.fixBookMemberRoles(database); current = 19; }
            if (current == 19) { TableUtils.createTable(connectionSource, TemplatesEntity.class); current = 20; }
            if (current == 20) { dataDao.addFinishedColumns(database); }
        } catch (SQLException e) { throw new RuntimeException(e); }
    }


}
