/*
 * Hosts a PersonalExpensesFragment for one book and routes the header buttons. onNewIntent puts a
 * new fragment for the BOOK_ID extra into fragmentLayout. Search opens SearchExpenseActivity, or a
 * login dialog in tourist mode, and the year case passes the fragment's yearSummaries and
 * yearPosition to ExpenseYearActivity. The activity registers with the default EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.account.book.quanzi.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.eventBusEvent.UpdateExpensesEvent;
import com.account.book.quanzi.personal.fragment.PersonalExpensesFragment;
import com.account.book.quanzi.tourist.LoginDialog;
import com.account.book.quanzi.tourist.TouristModel;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExpensesActivity extends BaseActivity implements View.OnClickListener {

    private View backButton;
    private ImageView searchButton;
    private FragmentManager fragmentManager = null;
    private PersonalExpensesFragment expensesFragment = null;
    private String bookId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back opens HomeActivity rather than finishing this screen.
                startActivity(new Intent(ExpensesActivity.this, HomeActivity.class));
                break;

            case R.id.search:
                // Tourist mode shows a login dialog instead of searching; otherwise the search is
                // tracked and opened for the current bookId.
                if (TouristModel.isTouristMode(getBaseContext())) {//游客模式为true时
                    //弹出登录dailog
                    new LoginDialog(this, "3.1_流水统计搜索_登录").show();
                } else {
                    ZhugeApiManager.zhugeTrack(this, "211_流水统计_搜索");
                    Intent intent = new Intent(ExpensesActivity.this, SearchExpenseActivity.class);
                    intent.putExtra("BOOK_ID", bookId);
                    startActivity(intent);
                }
                break;
            case R.id.year:
                Intent intent = new Intent(ExpensesActivity.this, ExpenseYearActivity.class);
                // yearSummaries must be Serializable at runtime for this cast; the two extra keys
                // match those ExpenseYearActivity reads.
                intent.putExtra("transferData", (Serializable) expensesFragment.yearSummaries);
                intent.putExtra("selectPos", expensesFragment.yearPosition);
                startActivitySlide(intent, true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_personal_expenses);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        searchButton = (ImageView) findViewById(R.id.search);
        searchButton.setOnClickListener(this);
        onNewIntent(getIntent());
        // Paired with the unregister in onDestroy so events stop reaching a destroyed activity.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bookId = intent.getStringExtra("BOOK_ID");
        // Each intent builds a new fragment for its book and replaces whatever fragmentLayout
        // held.
        fragmentManager = getSupportFragmentManager();
        expensesFragment = new PersonalExpensesFragment(bookId, null);
        fragmentManager.beginTransaction().replace(R.id.fragmentLayout, expensesFragment).commit();

    }

    @Subscribe
    public void onEvent(UpdateExpensesEvent event) {
    }

}
