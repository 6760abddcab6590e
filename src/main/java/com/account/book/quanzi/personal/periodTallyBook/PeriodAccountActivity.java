/*
 * Shows one book's periodic-entry tasks in a list. setupList reads the book id, registers for
 * update events and wires the adapter. loadPeriodAccounts then queries the server and switches the
 * screen between the list, the empty view and the progress bar. The list reloads on each resume
 * and whenever an UpdatePeriodEvent arrives, and tapping a row opens that task's expense screen
 * with its data.
 */
package com.account.book.quanzi.personal.periodTallyBook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.PeriodAccountQueryRequest;
import com.account.book.quanzi.api.PeriodAccountResponse;
import com.account.book.quanzi.personal.eventBusEvent.UpdatePeriodEvent;
import com.account.book.quanzi.utils.MyLog;
import com.michael.corelib.internet.InternetClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 周期记账列表
 */

public class PeriodAccountActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    @InjectView(R.id.new_period)
    TextView new_period;
    @InjectView(R.id.period_list)
    ListView period_list;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    @InjectView(R.id.empty)
    LinearLayout empty;
    @InjectView(R.id.back)
    ImageView back;
    /**
     * Book id from the launching intent under "BOOK_ID"; no request is sent while it is null or
     * empty.
     */
    private String bookId;

    private PeriodAdapter adapter;
    /**
     * After each successful load this is the same list the adapter holds, so list positions index
     * into it directly.
     */
    private List<PeriodAccountResponse.PeriodAccountData> periodData;

    private void loadPeriodAccounts() {
        progressBar.setVisibility(View.VISIBLE);
        // Without a book id no request is sent, and the progress bar stays as it was just set.
        if (bookId == null || "".equals(bookId)){
            return;
        }
        postNetRequest(new PeriodAccountQueryRequest(bookId),new InternetClient.NetLightCallBack<PeriodAccountResponse>() {
            @Override
            public void onResponse(PeriodAccountResponse response) {
                progressBar.setVisibility(View.GONE);
                // A null response, null data or an empty list all lead to the empty view.
                if(response== null || response.data == null || response.data.size() <= 0){
                    period_list.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }else{
                    period_list.setVisibility(View.VISIBLE);
                    // periodData and the adapter share the new list, which keeps onItemClick's
                    // positions in step with the rows.
                    periodData = response.data;
                    adapter.setData(periodData);
                    adapter.notifyDataSetChanged();
                    empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNetworkError() {
                progressBar.setVisibility(View.GONE);
                period_list.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
                Toast.makeText(PeriodAccountActivity.this,"网络连接中断,请稍后再试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.new_period)
    void openNewPeriodAccount() {
        Intent intent = new Intent(PeriodAccountActivity.this, PeriodNewAccountActivity.class);
        // The new-task screen receives the same book id under the same "BOOK_ID" key.
        intent.putExtra("BOOK_ID", bookId);
        startActivitySlide(intent, true);
    }

    @OnClick(R.id.back)
    void onBackClicked() {
        finish();
    }

    void setupList() {
        //注册事件注册
        EventBus.getDefault().register(this);
        bookId = getIntent().getStringExtra("BOOK_ID");
        periodData = new ArrayList<>();
        adapter = new PeriodAdapter(periodData);
        period_list.setAdapter(adapter);
        period_list.setOnItemClickListener(this);
        empty.setVisibility(View.GONE);
        // onResume follows onCreate and also loads, so opening the screen sends this query and
        // then a second one.
        loadPeriodAccounts();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_period_account);
        ButterKnife.inject(this);
        // Must follow ButterKnife.inject, because setupList uses the injected views.
        setupList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdatePeriodEvent event) {
        MyLog.debug("PeriodAccountActivity--", "onEvent");
        //添加修改时刷新数据
        loadPeriodAccounts();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(PeriodAccountActivity.this, PeriodExpenseActivity.class);
        // Passes the tapped task's id, the task itself, its category name and its book id under
        // the keys PeriodExpenseActivity reads.
        intent.putExtra("task_id", periodData.get(position).id);
        intent.putExtra("task_data", periodData.get(position));
        intent.putExtra("category_name", periodData.get(position).categoryName);
        intent.putExtra("book_id", periodData.get(position).bookUuid);
        startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, so changes made on other screens appear even without an event.
        loadPeriodAccounts();
    }
}
