/*
 * Checks AccountDAOImpl.getMaxSortNumber on an empty table and again after three accounts are
 * inserted out of sort order, resetting the database afterwards.
 */
package com.account.book.quanzi.personal.database.daoImpl;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.entity.AccountEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sort number a new account is given: one past the highest stored.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDAOImplTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        BookDBHelper.getInstance(context).resetDatabase();
    }

    /**
     * The uuid doubles as the name; only the sort number matters to this test.
     */
    private void account(AccountDAOImpl dao, String uuid, int sortNumber) {
        AccountEntity account = new AccountEntity();
        account.setUuid(uuid);
        account.setName(uuid);
        account.setSortNumber(sortNumber);
        dao.insert(account);
    }

    @Test
    public void maxSortNumberIsTheHighestStored() {
        AccountDAOImpl dao = new AccountDAOImpl(context);
        // An empty table gives -1, so one past it makes 0 the first account's sort number.
        assertEquals(-1, dao.getMaxSortNumber());
        account(dao, "a", 0);
        account(dao, "b", 4);
        // The accounts are inserted as 0, 4, 3, so the maximum is 4 even though the last insert
        // was 3.
        account(dao, "c", 3);
        assertEquals(4, dao.getMaxSortNumber());
    }
}
