/*
 * Computes the current balance cycle of a book and picks a replacement book for the personal view.
 * A single shared instance, created from the first Context given, holds the book DAO, the expense
 * DAO and the personal/group data DAO. For balance reset type 0, the cycle is a monthly window
 * shifted by the book's first-day index. For any other reset type, it runs from the book's
 * earliest to its latest expense creation time.
 */
package com.account.book.quanzi.personal.service;

import android.content.Context;

import com.account.book.quanzi.dao.PersonalAndGroupDataDAO;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class BookService {

    /**
     * Lives for the whole process; once it exists, later getInstance calls ignore their Context
     * argument.
     */
    private static BookService instance;

    private Context context;
    private BookDAOImpl bookDao;
    private ExpenseDAOImpl expenseDao;
    private PersonalAndGroupDataDAO personalAndGroupDataDao;

    private BookService(Context context) {
        this.context = context;
        bookDao = new BookDAOImpl(context);
        expenseDao = new ExpenseDAOImpl(context);
        personalAndGroupDataDao = PersonalAndGroupDataDAO.instance(context);
    }

    public static BookService getInstance(Context context) {
        if (instance == null) {
            instance = new BookService(context);
            return instance;
        }
        return instance;
    }

    /**
     * For reset type 0, the start is the current month's start plus firstDay days. If today's day
     * of month is below firstDay, the previous month's start is used instead. For example, with
     * firstDay 5 and day 3: 3 < 5, so the result is getMonthStartMillis(-1) plus 5 days.
     */
    public long getCycleStartTime(String bookId) {
        BookEntity book = bookDao.findBookById(bookId);
        int firstDay = bookDao.getMonthFirstDayIndex(bookId);
        long millisOfFirstDay = firstDay * DateUtils.getOneDayMillis();
        long startTime;
        if (book.getBalanceResetType() == 0) {
            startTime = DateUtils.getMonthStartMillis(0) + millisOfFirstDay;
            int currentDay = DateUtils.getDayOfMonth(new Date().getTime());
            if (currentDay < firstDay) {
                startTime = DateUtils.getMonthStartMillis(-1) + millisOfFirstDay;
            }
        } else {
            // Any other reset type has no monthly window; the cycle begins at the book's earliest
            // expense creation time.
            startTime = expenseDao.getEarliestCreateTime(bookId);
        }
        return startTime;
    }

    /**
     * Mirrors getCycleStartTime with month-end times, using the same rule for falling back to the
     * previous month. Any other reset type ends at the book's latest expense creation time.
     */
    public long getCycleEndTime(String bookId) {
        BookEntity book = bookDao.findBookById(bookId);
        int firstDay = bookDao.getMonthFirstDayIndex(bookId);
        long millisOfFirstDay = firstDay * DateUtils.getOneDayMillis();
        long endTime;
        if (book.getBalanceResetType() == 0) {
            endTime = DateUtils.getMonthEndMillis(0) + millisOfFirstDay;
            int currentDay = DateUtils.getDayOfMonth(new Date().getTime());
            if (currentDay < firstDay) {
                endTime = DateUtils.getMonthEndMillis(-1) + millisOfFirstDay;
            }
        } else {
            endTime = expenseDao.getLatestCreateTime(bookId);
        }
        return endTime;
    }

    /**
     * Switches the personal view to the first visible book other than excludeBookUuid. With a null
     * or empty list, the group view is set empty instead. If every visible book
     * carries the excluded uuid, nothing is updated.
     */
    public void selectFallbackBook(String excludeBookUuid){
        List<BookEntity> visibleBooks = bookDao.listVisibleBooks();
        if (visibleBooks != null && visibleBooks.size() > 0 ){
            for (BookEntity b : visibleBooks){
                String bookUuid = b.getUuid();
                // The comparison is called on the book's uuid, so a null excludeBookUuid never
                // matches and the first visible book is chosen.
                if (!bookUuid.equals(excludeBookUuid)){
                    personalAndGroupDataDao.updatePersonalFragment(bookUuid);
                    return;
                }
            }
        }else {
            personalAndGroupDataDao.updateGroupFragmentEmpty();
        }
    }
}
