/*
 * Manages accounting books: createBook gives a new book a random UUID, timestamps and an unsynced
 * state, save updates an existing row and marks it unsynced, and markSynced marks it synced.
 * Lookups by id go through the inherited findByUuid. listVisibleBooks takes the non-deleted books,
 * newest first, and keeps only those where the logged-in user has a member row that is not
 * deleted, looked up through MemberDAOImpl. findSecondByType and countVisibleBooks are built on
 * that filtered list.
 */
package com.account.book.quanzi.personal.database.daoImpl;

import android.content.Context;

import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.database.BaseDaoImpl;
import com.account.book.quanzi.personal.database.IDao.IBookDAO;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.MemberEntity;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Data access for BookEntity (accounting book table).
 */
public class BookDAOImpl extends BaseDaoImpl implements IBookDAO {

    /**
     * Created in the constructor and used only for the membership check in listVisibleBooks.
     */
    private MemberDAOImpl memberDao = null;

    public BookDAOImpl(Context context) {
        super("BookDAOImpl", context, BookEntity.class);
        memberDao = new MemberDAOImpl(context);
    }

    /** Returns the second visible book of a given type, or null. */
    public BookEntity findSecondByType(int bookType) {
        List<BookEntity> visible = listVisibleBooks();
        if (visible != null) {
            int count = 0;
            for (int i = 0, len = visible.size(); i < len; i++) {
                if (visible.get(i).getType() == bookType) {
                    count++;
                    if (count == 2) {
                        return visible.get(i);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void save(BookEntity book) {
        try {
            book.setSyncState(0);
            book.setUpdateTime(System.currentTimeMillis());
            dao.update(book);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void createBook(BookEntity book) {
        // Any uuid set by the caller is replaced with a new random one before the book is created.
        try {
            book.setUuid(UUID.randomUUID().toString());
            book.setDataStatus(0);
            book.setCreateTime(System.currentTimeMillis());
            book.setUpdateTime(System.currentTimeMillis());
            book.setSyncState(0);
            dao.create(book);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public BookEntity getById(String id) {
        return (BookEntity) findByUuid(id);
    }

    /**
     * Records the sync time and writes with createOrUpdate; errors are printed and swallowed.
     */
    public void markSynced(BookEntity book) {
        book.setSyncState(1);
        book.setSyncTime(System.currentTimeMillis());
        try {
            dao.createOrUpdate(book);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public BookEntity findBookById(String id) {
        return (BookEntity) findByUuid(id);
    }

    /**
     * Turns the 1-based monthFirstDay into a 0-based index, so 1 gives 0 and 15 gives 14. A
     * missing book gives 0.
     */
    public int getMonthFirstDayIndex(String bookUuid) {
        BookEntity book = getById(bookUuid);
        if (book != null) {
            return book.getMonthFirstDay() - 1;
        }
        return 0;
    }

    @Override
    public List<BookEntity> getAll() {
        List<BookEntity> list = null;
        try {
            list = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /** Returns ALL books regardless of data_status */
    public List<BookEntity> listAllIncludingDeleted() {
        List<BookEntity> list = new LinkedList<>();
        try {
            list = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /** Returns only visible books (data_status = 0) where current user is a member */
    public List<BookEntity> listVisibleBooks() {
        List<BookEntity> list = new LinkedList<>();
        try {
            list = dao.queryBuilder()
                    .orderBy("create_time", false)
                    .where().eq("data_status", 0)
                    .query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoginInfoDAO loginDao = new LoginInfoDAO(context);
        LoginInfoDAO.LoginInfo loginInfo = loginDao.getLoginInfo();
        // With no login info the user id is null, and the membership lookup runs with that null
        // id.
        String userId = loginInfo != null ? loginInfo.id : null;
        for (int j = 0; j < list.size(); j++) {
            BookEntity book = list.get(j);
            MemberEntity member = memberDao.getByBookAndUserId(book.getUuid(), userId);
            if (member != null) {
                if (member.getDataStatus() == 1) {
                    list.remove(book);
                    // Stepping the index back after a removal keeps it on the element that moved
                    // into this slot. Example: removing index 2 of 5 shifts the old index 3 down
                    // to 2, so it is checked next.
                    j--;
                }
            } else {
                list.remove(book);
                j--;
            }
        }
        return list;
    }

    public int countVisibleBooks() {
        return listVisibleBooks().size();
    }
}
