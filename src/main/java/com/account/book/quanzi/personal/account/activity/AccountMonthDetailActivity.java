/*
 * Shows one account's expense entries for a single month. The intent passes an account id, a start
 * and end time, and the year and month used for the title. AccountMonthDetailPresenter loads the
 * entries and hands them back through showMonthItems, which builds the adapter. The two sort
 * labels then switch the adapter between the presenter's two lists. The activity stays registered
 * on EventBus from onCreate to onDestroy, so an UpdateAccountEvent, such as the one posted after a
 * balance edit, reloads the data.
 */
package com.account.book.quanzi.personal.account.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.EventBusEvent.UpdateAccountEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.account.adapter.AccountDetailExpenseListAdapter;
import com.account.book.quanzi.personal.presenter.AccountMonthDetailPresenter;
import com.account.book.quanzi.personal.presenter.contract.AccountMonthDetailContract;
import com.account.book.quanzi.utils.MyLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 某月的账户明细
 */

public class AccountMonthDetailActivity extends BaseActivity implements AccountMonthDetailContract.View {

    @InjectView(R.id.tv_title)
    TextView mTvTitle;

    @InjectView(R.id.tv_obyTime)
    TextView mTvObyTime;

    @InjectView(R.id.tv_obyCost)
    TextView mTvObyCost;

    @InjectView(R.id.expense_list)
    RecyclerView mRecyclerView;

    private AccountMonthDetailPresenter mPresenter;
    private String mAccountId;
    private long mStartTime;
    private long mEndTime;
    private int mYear;
    private int mMonth;
    private int mSortMode = 1;// 1-日期排序、2-金额排序
    private AccountDetailExpenseListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_month_detail);
        ButterKnife.inject(this);
        // attachView gives the presenter this view for callbacks, and detachView in onDestroy
        // undoes it.
        mPresenter = new AccountMonthDetailPresenter(this);
        mPresenter.attachView(this);
        mAccountId = getIntent().getStringExtra("ACCOUNT_MONTH_DETAIL_ACCOUNT_ID");
        mStartTime = getIntent().getLongExtra("ACCOUNT_MONTH_DETAIL_START_TIME", 0L);
        mEndTime = getIntent().getLongExtra("ACCOUNT_MONTH_DETAIL_END_TIME", 0L);
        mYear = getIntent().getIntExtra("ACCOUNT_MONTH_DETAIL_YEAR", 0);
        mMonth = getIntent().getIntExtra("ACCOUNT_MONTH_DETAIL_MONTH", 0);
        MyLog.verbose("AccountMonthDetailActiv", "start: " + mStartTime + ", end: " + mEndTime);
        setupRecyclerView();
        // loadData comes after the layout manager is set and the extras are read, because it uses
        // both.
        loadData();
        EventBus.getDefault().register(this);
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void loadData() {
        // The title uses the year and month extras as given, so a missing extra is shown as 0.
        mTvTitle.setText(String.format("%s年%s月", mYear, mMonth));
        mPresenter.loadExpenses(mAccountId, mStartTime, mEndTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mPresenter.detachView();
    }

    @OnClick(R.id.back)
    void onBackClick() {
        finish();
    }

    @Override
    public void showMonthItems(List<Object> models) {
        // A new adapter is built on each load, and the sort handlers and onEvent work on this
        // field.
        mAdapter = new AccountDetailExpenseListAdapter(models);
        mRecyclerView.setAdapter(mAdapter);
    }

    @OnClick(R.id.tv_obyTime)
    void onTimeSortClick() {
        // Clicking the sort that is already active does nothing. Otherwise the clicked label gets
        // the highlight colour, the other turns black, and the adapter gets the matching list from
        // the presenter.
        if (mSortMode != 1) {
            mSortMode = 1;
            mTvObyTime.setTextColor(Color.parseColor("#f5a623"));
            mTvObyCost.setTextColor(Color.parseColor("#000000"));
            mAdapter.setItems(mPresenter.getItems());
        }
    }

    @OnClick(R.id.tv_obyCost)
    void onCostSortClick() {
        if (mSortMode != 2) {
            mSortMode = 2;
            mTvObyTime.setTextColor(Color.parseColor("#000000"));
            mTvObyCost.setTextColor(Color.parseColor("#f5a623"));
            mAdapter.setItems(mPresenter.getExpenses());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateAccountEvent event) {
        mPresenter.loadExpenses(mAccountId, mStartTime, mEndTime);
        if (mSortMode == 1) {
            mAdapter.setItems(mPresenter.getItems());
        } else {
            mAdapter.setItems(mPresenter.getExpenses());
        }
    }
}
