/*
 * Shows the lend/borrow records for one action value, with the outstanding total and an
 * empty-state layout when there are none. onCreate inflates the layout, injects the views, reads
 * action from the launch intent, registers on EventBus, then calls setupViews to build and fill
 * the list and bindLabels to set the texts. Each UpdateLendAndBorrowEvent reloads the entries and
 * totals through refreshEntries until onDestroy unregisters. The two buttons open the add screen
 * for the same action or a web page.
 */
package com.account.book.quanzi.personal.lendAndBorrow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.activity.WebViewActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.eventBusEvent.UpdateLendAndBorrowEvent;
import com.account.book.quanzi.personal.lendAndBorrow.LendAndBorrowConfig;
import com.account.book.quanzi.personal.lendAndBorrow.LendBorrowMainAdapter;
import com.account.book.quanzi.personal.lendAndBorrow.entity.LendBorrowEntity;
import com.account.book.quanzi.personal.lendAndBorrow.model.LendAndBorrowModel;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.views.TitleLayoutView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LendBorrowMainActivity extends BaseActivity {

    @InjectView(R.id.title_layout)
    TitleLayoutView mTitleLayout;
    @InjectView(R.id.totalCashName)
    TextView mTotalCashName;
    @InjectView(R.id.totalCash)
    TextView mTotalCash;
    @InjectView(R.id.add)
    TextView add;
    @InjectView(R.id.total_cash_name_empty)
    TextView mTotalCashNameEmpty;
    @InjectView(R.id.total_cash_empty)
    TextView mTotalCashEmpty;
    @InjectView(R.id.label1)
    TextView mLabel1;
    @InjectView(R.id.label2)
    TextView mLabel2;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.content_layout)
    View mContentLayout;
    @InjectView(R.id.empty_layout)
    View mEmptyLayout;

    /**
     * Value 4 picks the lent-out texts and record type 0. Any other value picks the borrowed texts
     * and type 1.
     */
    private int action;
    private LendBorrowMainAdapter adapter;
    /**
     * A single list instance is handed to the adapter and refilled in place on every refresh, not
     * replaced.
     */
    private List<LendBorrowEntity> entries;

    private final String logTag = "LendBorrowMainActivity";

    /**
     * Creates the adapter that refreshEntries dereferences, so this must run before the first
     * refresh.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new LendBorrowMainAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Reloads the list from the model, tells the adapter the whole data set changed, writes the
     * totals and swaps between the content and empty layouts.
     */
    private void refreshEntries() {
        entries.clear();
        // Action 4 lists records queried with type 0; every other action uses type 1.
        if (action == 4) {
            entries.addAll(LendAndBorrowModel.getEntries(this, action, 0));
        } else {
            entries.addAll(LendAndBorrowModel.getEntries(this, action, 1));
        }

        adapter.setEntities(entries);
        adapter.notifyDataSetChanged();

        // Both the content total and the empty-state total get the same formatted value, so
        // whichever layout is showing displays it.
        mTotalCash.setText(DecimalFormatUtil.format(LendAndBorrowModel.getTotal(this, action)));
        mTotalCashEmpty.setText(DecimalFormatUtil.format(LendAndBorrowModel.getTotal(this, action)));

        // With zero entries only the empty layout shows; with one or more, only the content layout
        // shows.
        if (entries.size() == 0) {
            mContentLayout.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mContentLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.add)
    public void onAddClick() {
        Intent intent = new Intent(this,AddActivity.class);
        // Passes the current action on, so the add screen creates a record of the same kind as
        // this list.
        intent.putExtra(LendAndBorrowConfig.EXTRA_ACTION,action);
        startActivitySlide(intent,true);
        // The tracking event is sent after the add screen has been launched.
        ZhugeApiManager.zhugeTrack(getBaseContext(), "3.3_我的借入为空_借一笔");
    }

    @OnClick(R.id.jieqian)
    public void onLoanLinkClick() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("WEB_URL", "https://app.example/borrow/index");
        startActivitySlide(intent, true);

        ZhugeApiManager.zhugeTrack(getBaseContext(), "3.3_我的借出为空_去看圈子贷");
    }

    /**
     * Sets the texts that depend on action. It also sets the title, which setupViews has already
     * set, so run it after onNewIntent has set action.
     */
    public void bindLabels(){
        MyLog.verbose(logTag, "init views");
        if(action == 4){
            mTitleLayout.setTitleNameStr("我的借出");
            mLabel1.setText("有人借钱？推荐TA来圈子账本");
            mLabel2.setText("借钱最快30分钟到账");
            mTotalCashNameEmpty.setText("还应收款");
        }else {
            mTitleLayout.setTitleNameStr("我的借入");
            mLabel1.setText("急用钱？30分钟到账！");
            mLabel2.setText("圈子账本送您1000信用额度");
            mTotalCashNameEmpty.setText("还需还款");
        }
    }

    /**
     * Needs the injected views, the entries list and action before it runs, because refreshEntries
     * reads all three.
     */
    public void setupViews() {
        MyLog.verbose(logTag, "init views");

        initRecyclerView();
        refreshEntries();

        // The title is set here and again in bindLabels; both branches choose the same title for a
        // given action, so the call order does not change it.
        if (action == 4) {
            mTitleLayout.setTitleNameStr("我的借出");
            mTotalCashName.setText("还应收款");

            add.setText("新增借出");
        } else {
            mTitleLayout.setTitleNameStr("我的借入");
            mTotalCashName.setText("还应还款");

            add.setText("新增借入");
        }
    }

    /**
     * The order matters here. Injection fills the view fields, entries is allocated because
     * refreshEntries clears it, and action is read before setupViews and bindLabels branch on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lend_borrow_main);
        ButterKnife.inject(this);

        entries = new ArrayList<>();

        // Reads action from the launch intent before any action-dependent setup runs.
        onNewIntent(getIntent());
        // Paired with unregister in onDestroy, so the bus stops delivering to this activity once
        // it is destroyed.
        EventBus.getDefault().register(this);

        setupViews();
        bindLabels();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. Because
     * refreshEntries updates views, the event must be posted from the main thread.
     */
    @Subscribe
    public void onEvent(UpdateLendAndBorrowEvent event) {
        refreshEntries();
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // If the extra is missing, action falls back to 4, the lent-out screen. This only stores
        // action; it does not rebuild the list or the texts.
        this.action = intent.getIntExtra(LendAndBorrowConfig.EXTRA_ACTION, 4);
        MyLog.verbose(logTag, "action = " + action);
    }
}
