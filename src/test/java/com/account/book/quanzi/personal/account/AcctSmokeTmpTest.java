package com.account.book.quanzi.personal.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AcctSmokeTmpTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void tryStart(String name, Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(name);
            intent.setClass(context, c);
            Robolectric.buildActivity(c, intent).setup().get();
            System.out.println("SMOKE OK " + name);
        } catch (Throwable t) {
            System.out.println("SMOKE FAIL " + name + " " + t);
            Throwable c = t;
            while (c.getCause() != null) c = c.getCause();
            System.out.println("SMOKE CAUSE " + c);
            for (StackTraceElement e : c.getStackTrace()) {
                if (e.getClassName().startsWith("com.account")) System.out.println("SMOKE   at " + e);
            }
        }
    }

    @Test
    public void smoke() {
        LoginInfoDAO.LoginInfo info = new LoginInfoDAO.LoginInfo();
        info.id = "u1";
        info.name = "x";
        new LoginInfoDAO(context).writeLoginInfo(info);
        AccountEntity a = new AccountEntity();
        a.setUuid("acc1");
        a.setName("cash");
        a.setType(1);
        new AccountDAOImpl(context).insertNew(a);
        String p = "com.account.book.quanzi.personal.account.activity.";
        String l = "com.account.book.quanzi.personal.lendAndBorrow.activity.";
        String t = "com.account.book.quanzi.personal.periodTallyBook.";
        tryStart(p + "AccountSelectTypeGridActivity", new Intent());
        tryStart(p + "AddAccountActivity", new Intent().putExtra("TYPE", 1));
        tryStart(p + "AccountCompleteActivity", new Intent().putExtra("ACCOUNT_TYPE", 1));
        tryStart(p + "AccountSettingActivity", new Intent().putExtra("ACCOUNT_ID", "acc1"));
        tryStart(p + "AccountModifyBalanceActivity", new Intent().putExtra("ACCOUNT_ID", "acc1"));
        tryStart(p + "AccountDetailActivityNew", new Intent().putExtra("ACCOUNT_ID", "acc1"));
        tryStart(p + "AccountMonthDetailActivity", new Intent().putExtra("ACCOUNT_MONTH_DETAIL_ACCOUNT_ID", "acc1"));
        tryStart(p + "TransferAccountActivity", new Intent().putExtra("TRANSFER_OUT_UUID", "acc1"));
        tryStart(p + "ThirdPartyAccountDetailsActivity", new Intent().putExtra("ACCOUNT_ID", "acc1"));
        tryStart(p + "AccountRemindActivity", new Intent());
        tryStart(p + "AccountTypeListActivity", new Intent().putExtra("ACCOUNT_TYPE", 2));
        tryStart("com.account.book.quanzi.personal.account.selectThirdPartyAccountType.SelectAccountTypeInvestmentActivity", new Intent().putExtra("ACCOUNT_TYPE", 6));
        tryStart(l + "LendBorrowMainActivity", new Intent());
        tryStart(l + "AddActivity", new Intent());
        tryStart(t + "PeriodAccountActivity", new Intent().putExtra("BOOK_ID", "b"));
        tryStart(t + "PeriodNewAccountActivity", new Intent().putExtra("BOOK_ID", "b"));
        tryStart("com.account.book.quanzi.personal.activity.AccountMapActivity", new Intent());
        tryStart("com.account.book.quanzi.personal.activity.SearchAddressActivity", new Intent());
        tryStart("com.account.book.quanzi.personal.activity.AccountManagerActivity", new Intent());
        BookDBHelper.getInstance(context).resetDatabase();
    }
}
