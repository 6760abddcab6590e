/*
 * Writes lend and borrow records straight into the account records table and checks the
 * outstanding totals and open lend entries that LendAndBorrowModel derives from them; the database
 * is reset after each test.
 */
package com.account.book.quanzi.personal.lendAndBorrow.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.lendAndBorrow.entity.LendBorrowEntity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lend and borrow totals and lists, read from the account records.
 */
@RunWith(RobolectricTestRunner.class)
public class LendAndBorrowModelTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        BookDBHelper.getInstance(context).resetDatabase();
    }

    /**
     * associateUuid ties a collection or repayment to its loan, and finished = 1 marks a loan as
     * closed.
     */
    private void record(String uuid, int action, int type, double cost, String associateUuid, int finished) {
        AccountExpenseEntity entity = new AccountExpenseEntity();
        entity.setUuid(uuid);
        entity.setAction(action);
        entity.setType(type);
        entity.setCost(cost);
        entity.setAssociateUuid(associateUuid);
        entity.setFinished(finished);
        new AccountExpenseDAOImpl(context).insert(entity);
    }

    @Test
    public void totalsAndEntriesFollowActionAndType() {
        // Lent out 100 (action 4, out) and 30 of it collected; borrowed 200 (action 3, in) and
        // 50 of it repaid. A finished loan counts no more.
        record("lend", 4, 0, 100, null, 0);
        record("collect", 4, 1, 30, "lend", 0);
        record("borrow", 3, 1, 200, null, 0);
        record("repay", 3, 0, 50, "borrow", 0);
        record("old", 4, 0, 999, null, 1);

        // The outstanding lend is 100 − 30 = 70; the finished 999 adds nothing.
        assertEquals(70, LendAndBorrowModel.getTotal(context, 4), 0);
        // The outstanding borrow is 200 − 50 = 150.
        assertEquals(150, LendAndBorrowModel.getTotal(context, 3), 0);

        // Only the open lend is listed: the collection on it and the finished loan are not entries
        // of their own, and the entry carries the 70 still due.
        List<LendBorrowEntity> lent = LendAndBorrowModel.getEntries(context, 4, 0);
        assertEquals(1, lent.size());
        assertEquals("lend", lent.get(0).getUuid());
        assertEquals(70, lent.get(0).getBalance(), 0);
    }
}
