/*
 * Stores and queries book members through an ORMLite dao, keying each row by the book uuid joined
 * directly to the user id. Local writes set sync_state 0, which is what getUnsyncedByBook selects,
 * while saveSynced stores rows with state 1. The list and count queries keep only data_status 0
 * rows, and role 1 marks a book's owner. transferOwnership therefore retires a member by setting
 * status 1 and role 2, then promotes another member to role 1. Renames run on new threads and pass
 * the new name to the expense and account-expense DAOs as the creator name.
 */
package com.account.book.quanzi.personal.database.daoImpl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.account.book.quanzi.database.BaseDaoImpl;
import com.account.book.quanzi.personal.database.IDao.IAccountExpenseDAO;
import com.account.book.quanzi.personal.database.IDao.IExpenseDAO;
import com.account.book.quanzi.personal.database.IDao.IMemberDAO;
import com.account.book.quanzi.personal.database.entity.MemberEntity;
import com.account.book.quanzi.utils.MyLog;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MemberDAOImpl extends BaseDaoImpl implements IMemberDAO {
    /**
     * The dao, dbHelper and context fields used below are not declared in this class and come from
     * BaseDaoImpl, which receives this log tag and the entity class.
     */
    public MemberDAOImpl(Context context) {
        super("MemberDAOImpl", context, MemberEntity.class);
    }

    @Override
    public MemberEntity getByBookAndUserId(String bookUuid, String userId) {
        MemberEntity memberEntity = new MemberEntity();
        try {
            memberEntity = (MemberEntity) dao.queryForId(bookUuid + userId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return memberEntity;
    }

    /**
     * Stores a member with sync_state 1 and the current sync time, rebuilding the composite id
     * first so the insert-or-replace hits the same row as the other writers. A null argument is
     * ignored, and any failure is only printed.
     */
    public void saveSynced(MemberEntity memberEntity) {
        if (memberEntity != null) {
            try {
                memberEntity.setId(memberEntity.getBookUuid() + memberEntity.getUserId());
                memberEntity.setSyncState(1);
                memberEntity.setSyncTime(System.currentTimeMillis());
                dao.createOrUpdate(memberEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on a new thread, so the caller returns before any creator name changes and never sees
     * an error. Expense records are renamed for the entity's user within the entity's book, while
     * account-expense records are renamed by user id alone.
     */
    public void reassignMemberData(final MemberEntity entity, final String newName, String bookUuid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                IExpenseDAO expenseDAO = new ExpenseDAOImpl(context);
                IAccountExpenseDAO accountExpenseDAO = new AccountExpenseDAOImpl(context);
                expenseDAO.updateCreatorName(entity.getUserId(), entity.getBookUuid(), newName);
                accountExpenseDAO.updateCreatorName(entity.getUserId(), newName);
            }
        }).start();
    }

    /**
     * Inserts or replaces a member as a fresh local row: sync_state 0 lets getUnsyncedByBook pick
     * it up, data_status 0 keeps it visible to the list queries, and both timestamps take the
     * current time. SQL errors are rethrown unchecked, whereas the query methods only print them.
     */
    public void createMember(MemberEntity memberEntity) {
        try {
            memberEntity.setId(memberEntity.getBookUuid() + memberEntity.getUserId());
            memberEntity.setSyncState(0);
            memberEntity.setDataStatus(0);
            memberEntity.setCreateTime(System.currentTimeMillis());
            memberEntity.setUpdateTime(System.currentTimeMillis());
            dao.createOrUpdate(memberEntity);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void renameMember(final String userId, final String name) {
        // Runs in the background over members of every book. Only members with an empty nickname
        // and this user id are renamed, and the creator name of their expense and account records
        // is set to the name.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MemberEntity> members = getAllMembers();
                if (null != members) {
                    for (MemberEntity entity : members) {
                        if (TextUtils.isEmpty(entity.getNickname()) && entity.getUserId().equals(userId)) {
                            try {
                                String bookUuid = entity.getBookUuid();

                                entity.setName(name);
                                // dao.update writes through the id already loaded in the entity.
                                // On SQLException only the log line runs, and the loop moves on to
                                // the next member.
                                dao.update(entity);

                                IExpenseDAO expenseDAO = new ExpenseDAOImpl(context);
                                IAccountExpenseDAO accountExpenseDAO = new AccountExpenseDAOImpl(context);
                                expenseDAO.updateCreatorName(userId, entity.getBookUuid(), name);
                                accountExpenseDAO.updateCreatorName(userId, name);
                            } catch (SQLException e) {
                                MyLog.debug("BaseDaoImpl", "update memberName  filled");
                            }
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public int countByBook(String bookUuid) {
        // Starts at 1 and stays 1 when the cursor has no row. Any exception also resets it to 1,
        // so a failed query cannot be told apart from a book with one member.
        int count = 1;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            try {
                // Raw SQL on the member table counts only rows whose data_status is 0, bound as
                // the string "0".
                cursor = db.rawQuery("select count(*) from member where book_uuid = ? and data_status = ?",
                        new String[]{bookUuid, "0"});
                if (cursor.moveToFirst() && cursor.getColumnCount() > 0) {
                    count = cursor.getInt(0);
                }
            } finally {
                // Closing in finally releases the cursor even when reading the count throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            count = 1;
        }
        return count;
    }

    /**
     * Makes a member active again with status 0 and fresh create and update times. The same
     * composite id means an existing row is overwritten. Unlike createMember, sync_state is left
     * as the caller set it.
     */
    public void restoreMember(MemberEntity memberEntity) {
        try {
            memberEntity.setId(memberEntity.getBookUuid() + memberEntity.getUserId());
            memberEntity.setDataStatus(0);
            memberEntity.setCreateTime(System.currentTimeMillis());
            memberEntity.setUpdateTime(System.currentTimeMillis());
            dao.createOrUpdate(memberEntity);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void transferOwnership(String bookUuid, String userId) {
        try {
            // 更新该成员的同步状态、数据状态和角色
            MemberEntity oldOwner = (MemberEntity) dao.queryForId(bookUuid + userId);
            // The role must be read before it is overwritten, because the promotion below depends
            // on the old value.
            boolean wasOwner = oldOwner.getRole() == 1;
            oldOwner.setSyncState(0);
            // data_status 1 removes the member from getByBook, getOwnerByBook, getAllMembers and
            // countByBook, and sync_state 0 makes the change visible to getUnsyncedByBook.
            oldOwner.setDataStatus(1);
            oldOwner.setRole(2);
            dao.update(oldOwner);

            // 原为拥有者时，将另一位成员设置为拥有者
            if (wasOwner) {
                // orderBy with false sorts create_time in descending order, so the most recently
                // added member wins. For example, with A at 100, B at 300 and C at 200, B becomes
                // owner. The leaving member already has status 1 here, and the user id check skips
                // it as well.
                List<MemberEntity> list = dao.queryBuilder().orderBy("create_time", false)
                        .where().eq("book_uuid", bookUuid).and().eq("data_status", 0).query();
                if (list != null && list.size() > 0) {
                    for (MemberEntity m : list) {
                        if (m.getUserId().equals(userId)) {
                            continue;
                        } else {
                            m.setSyncState(0);
                            m.setRole(1);
                            // updateMember also resets data_status to 0 and stamps the update
                            // time. break stops the loop after one promotion.
                            updateMember(m);
                            break;
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<MemberEntity> getByBook(String bookUuid) {
        // On a query error the empty list is returned. Sorting by role in ascending order places
        // role 1 before role 2.
        List<MemberEntity> list = new LinkedList<>();
        try {
            list = dao.queryBuilder().orderBy("role", true).where()
                    .eq("book_uuid", bookUuid).and()
                    .eq("data_status", 0).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * dao.update only changes an existing row, so a member that was never stored is not inserted.
     * The row is marked unsynced and active.
     */
    public void updateMember(MemberEntity memberEntity) {
        try {
            memberEntity.setId(memberEntity.getBookUuid() + memberEntity.getUserId());
            memberEntity.setSyncState(0);
            memberEntity.setDataStatus(0);
            memberEntity.setUpdateTime(System.currentTimeMillis());
            dao.update(memberEntity);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Matches sync_state 0 within the book whatever the data_status is, so members set to status 1
     * are included. Each result then has its book uuid set to the argument before it is returned.
     */
    public List<MemberEntity> getUnsyncedByBook(String bookUuid) {
        List<MemberEntity> list = new LinkedList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("sync_state", 0);
        params.put("book_uuid", bookUuid);
        try {
            list = dao.queryForFieldValues(params);
            for (MemberEntity memberEntity : list) {
                memberEntity.setBookUuid(bookUuid);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Takes the first active role 1 row. An empty result, or a failed query that leaves the list
     * empty, gives null.
     */
    public MemberEntity getOwnerByBook(String bookUuid) {
        List<MemberEntity> list = new LinkedList<>();
        try {
            list = dao.queryBuilder().
                    where().
                    eq("book_uuid", bookUuid).and().
                    eq("role", 1).and().
                    eq("data_status", 0).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (list != null) && (list.size() > 0) ? list.get(0) : null;
    }

    /**
     * Returns active members of all books sorted by role, and renameMember scans this list.
     */
    public List<MemberEntity> getAllMembers() {
        List<MemberEntity> list = new LinkedList<>();
        try {
            list = dao.queryBuilder().orderBy("role", true).where().eq("data_status", 0).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
}
