/*
 * Shows the records of one map cluster as a sortable list, headed by the location name, the record
 * count and the income and expense totals received from the map screen. onCreate reads the extras,
 * fills the header, attaches AccountMapDetailPresenter and asks it to show the sorted regions.
 * showRegions, the view callback, builds the list adapter that the sort tabs later refill with the
 * presenter's new order. The share button forwards the header values to AccountMapShareActivity.
 */
package com.account.book.quanzi.personal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.adapter.AccountMapDetailAdatper;
import com.account.book.quanzi.personal.presenter.AccountMapDetailPresenter;
import com.account.book.quanzi.personal.presenter.contract.AccountMapDetailContract;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.map.RegionItem;

import java.util.List;

public class AccountMapDetailActivity extends BaseActivity implements AccountMapDetailContract.View {

    @InjectView(R.id.tv_location)
    TextView mTvLocation;
    @InjectView(R.id.tv_count)
    TextView mTvCount;
    @InjectView(R.id.tv_income)
    TextView mTvIncome;
    @InjectView(R.id.tv_expense)
    TextView mTvExpense;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.tv_by_time)
    TextView mTvByTime;
    @InjectView(R.id.tv_by_cost)
    TextView mTvByCost;
    private AccountMapDetailPresenter presenter;
    private AccountMapDetailAdatper adapter;
    private String location;
    private double latitude, longitude;
    private int count;
    private double income, expense;

    @OnClick(R.id.back)
    void clickBack() {
        finish();
    }

    /**
     * Creates a new layout manager and adapter on each call; the sort handlers depend on this
     * adapter already existing.
     */
    @Override
    public void showRegions(List<RegionItem> regionItems) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AccountMapDetailAdatper(this, regionItems);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Highlights the time tab and greys the cost tab, then replaces the adapter data with the
     * records newest first. The adapter must already exist, i.e. showRegions has run.
     */
    @OnClick(R.id.tv_by_time)
    void clickByTime() {
        mTvByTime.setTextColor(Color.parseColor("#FFFF9F00"));
        mTvByCost.setTextColor(Color.parseColor("#FF585858"));
        List<RegionItem> items = presenter.sortRegionsByTime();
        adapter.setRegionItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Works like clickByTime, but highlights the cost tab and shows the order returned by
     * sortRegionsByTypeAndValue.
     */
    @OnClick(R.id.tv_by_cost)
    void clickByCost() {
        mTvByTime.setTextColor(Color.parseColor("#FF585858"));
        mTvByCost.setTextColor(Color.parseColor("#FFFF9F00"));
        List<RegionItem> items = presenter.sortRegionsByTypeAndValue();
        adapter.setRegionItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * count is the size of the received item list rather than an extra, so the share screen gets
     * the number of records actually listed.
     */
    @OnClick(R.id.tv_share)
    void clickShare() {
        Intent intent = new Intent(this, AccountMapShareActivity.class);
        intent.putExtra("extra_location", location);
        intent.putExtra("extra_latitude", latitude);
        intent.putExtra("extra_longitude", longitude);
        intent.putExtra("extra_count", count);
        intent.putExtra("extra_income", income);
        intent.putExtra("extra_expense", expense);
        startActivity(intent);
    }

    /**
     * extra_regions must be present, because its size is read directly; missing numeric extras
     * default to 0. The totals are shown without the sign prefixes used in the map screen's info
     * window.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_map_detail);

        ButterKnife.inject(this);

        location = getIntent().getStringExtra("extra_location");
        mTvLocation.setText(location);
        List<RegionItem> regionItems = getIntent().getParcelableArrayListExtra("extra_regions");
        latitude = getIntent().getDoubleExtra("extra_latitude", 0);
        longitude = getIntent().getDoubleExtra("extra_longitude", 0);
        count = regionItems.size();
        income = getIntent().getDoubleExtra("extra_income", 0);
        expense = getIntent().getDoubleExtra("extra_expense", 0);
        MyLog.verbose        ("AccountMapDetailActivit", regionItems.toString());
        mTvCount.setText(String.format("%d", count));
        mTvIncome.setText(DecimalFormatUtil.formatMoney(income));
        mTvExpense.setText(DecimalFormatUtil.formatMoney(expense));

        // The view is attached before showSortedRegions so that the presenter has a view to
        // deliver the list to.
        presenter = new AccountMapDetailPresenter(regionItems);
        presenter.attachView(this);
        presenter.showSortedRegions();
    }

    /**
     * Detaches the view so the presenter no longer refers to this finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
