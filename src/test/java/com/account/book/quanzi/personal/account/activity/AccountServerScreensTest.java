/*
 * Checks two account screens whose figures come from GroupServerRule's server. The property
 * analysis screen is started, its private presenter is read by reflection and polled until it has
 * response data, and then the last of the twelve points is selected to check the month shown. The
 * third-party test saves a third-party account locally, runs DataDAO's network sync and waits
 * until nothing is left unsynced, so the server holds the account before its detail screen opens.
 * tearDown resets the book database after each test.
 */
package com.account.book.quanzi.personal.account.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.presenter.PropertyAnalyzePresenter;
import com.account.book.quanzi.utils.DateUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * The account screens that show what the replacement server works out from the synced accounts:
 * the property analysis's line of twelve months and a third-party account's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServerScreensTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();

    @After
    public void tearDown() {
        BookDBHelper.getInstance(server.app).resetDatabase();
    }

    @Test
    public void propertyAnalysisDrawsTwelveMonthsEndingWithThisOne() {
        final PropertyAnalyzeActivityNew analysis = Robolectric.buildActivity(PropertyAnalyzeActivityNew.class).setup().get();
        // The presenter is a private field, read by reflection so the test can wait on
        // hasResponseData before selecting a point.
        final PropertyAnalyzePresenter presenter = ReflectionHelpers.getField(analysis, "presenter");
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return presenter.hasResponseData();
            }
        });
        // The user touches the line's last point.
        analysis.onItemSelected(11, 500);
        // The label shows the current month's number from DateUtils.getMonth with 月 appended, so
        // the line's twelve months end with the current one.
        assertEquals(DateUtils.getMonth(System.currentTimeMillis()) + "月",
                ((TextView) analysis.findViewById(R.id.tv_info_month)).getText().toString());
    }

    @Test
    public void thirdPartyDetailShowsItsFunds() {
        AccountEntity fund = new AccountEntity();
        fund.setUuid("p-1");
        fund.setName("余额宝");
        fund.setType(3);
        fund.setBalance(1234.5);
        fund.setThirdparty(true);
        fund.setCounted(true);
        // Saved locally as third-party with balance 1234.5. Only after the sync does the server
        // know the account the detail screen asks about.
        new AccountDAOImpl(server.app).saveOrUpdate(fund);
        new DataDAO(server.app).startNetworkSync();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An empty unsynced list means the upload has finished.
                return new AccountDAOImpl(server.app).getUnsynced().isEmpty();
            }
        });

        final ThirdPartyAccountDetailsActivity detail = Robolectric.buildActivity(ThirdPartyAccountDetailsActivity.class,
                new Intent(server.app, ThirdPartyAccountDetailsActivity.class).putExtra("ACCOUNT_ID", "p-1")).setup().get();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The balance 1234.5 appears with two decimals as "1234.50" once the detail has
                // loaded from the server.
                return "1234.50".equals(((TextView) detail.findViewById(R.id.balance)).getText().toString());
            }
        });
        // The funds' summary row, then the footer naming the provider.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.sync_detail_list_view)).getAdapter().getItemCount());
    }
}
