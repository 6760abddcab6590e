package com.account.book.quanzi.personal.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.entity.eventReport.SearchReportEvent;
import com.account.book.quanzi.personal.adapter.SearchExpenseNewAdapter;
import com.account.book.quanzi.personal.presenter.SearchExpensePresenter;
import com.account.book.quanzi.personal.presenter.contract.SearchExpenseContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the expenses of one book as the user types, showing results, totals and a choice of
 * time or amount order. Each text change passes the text and the BOOK_ID extra to
 * SearchExpensePresenter. The presenter answers through the View callbacks, which swap the
 * adapter's items and toggle the result header, sort bar and empty notice. onCreate must inject
 * views, then create the presenter and adapter, then wire listeners, because each step uses what
 * the previous one set up.
 */
public class SearchExpenseActivity extends BaseActivity implements SearchExpenseContract.View {

    private SearchExpenseNewAdapter adapter;
    private SearchExpensePresenter presenter;

    @InjectView(R.id.timeOrder)
    TextView timeOrder;

    @InjectView(R.id.moneyOrder)
    TextView moneyOrder;

    @InjectView(R.id.tv_all_order)
    TextView tvAllOrder;

    @InjectView(R.id.tv_all_outcome)
    TextView tvAllOutcome;

    @InjectView(R.id.tv_all_income)
    TextView tvAllIncome;

    @InjectView(R.id.line)
    View line;

    @InjectView(R.id.searchResult)
    RecyclerView searchResult;

    @InjectView(R.id.orderTvLayout)
    RelativeLayout orderTvLayout;

    @InjectView(R.id.searchContent)
    EditText searchContent;

    @InjectView(R.id.noContent)
    TextView noContent;

    @InjectView(R.id.orderLayout)
    LinearLayout orderLayout;

    private LinearLayout cancelLayout;

    //1--按时间排序 2--按金额排序
    private int orderType = 1;
    private String searchText;

    /**
     * 按时间排序
     */
    @OnClick(R.id.timeOrder)
    public void sortByTime() {
        // Tapping the order that is already active does nothing, so the presenter is not asked to
        // re-sort the same list.
        if (orderType != 1) {
            orderType = 1;
            timeOrder.setTextColor(Color.parseColor("#f5a623"));
            moneyOrder.setTextColor(Color.parseColor("#000000"));
            presenter.showByDate();
            // The line is shown only under time order and hidden under amount order.
            line.setVisibility(View.VISIBLE);
            ZhugeApiManager.zhugeTrack(getBaseContext(), "3.3_搜索结果_按时间排序");
        }
    }


    /**
     * 按金额排序
     */
    @OnClick(R.id.moneyOrder)
    public void sortByMoney() {
        if (orderType != 2) {
            orderType = 2;
            timeOrder.setTextColor(Color.parseColor("#000000"));
            moneyOrder.setTextColor(Color.parseColor("#f5a623"));
            presenter.showByCost();
            line.setVisibility(View.GONE);
            ZhugeApiManager.zhugeTrack(getBaseContext(), "3.3_搜索结果_按金额排序");
        }
    }

    /**
     * Replaced in initData by the BOOK_ID extra. If that extra is missing, getStringExtra returns
     * null, which is what gets passed to search.
     */
    private String bookId = "";
    private void initData() {
        presenter = new SearchExpensePresenter(this);
        // Paired with detachView in onDestroy.
        presenter.attachView(this);
        // The adapter starts with an empty list and is filled only through setItems from the
        // presenter callbacks.
        adapter = new SearchExpenseNewAdapter(new ArrayList<>());
        searchResult.setAdapter(adapter);
        bookId = getIntent().getStringExtra("BOOK_ID");
    }

    private void initViews() {
        searchResult.setLayoutManager(new LinearLayoutManager(this));
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An Enter key event is consumed. Every other action returns false and falls
                // through to default handling.
                if (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        // The header, sort bar and empty notice all stay hidden until the presenter reports
        // whether results exist.
        noContent.setVisibility(View.GONE);
        orderLayout.setVisibility(View.GONE);
        orderTvLayout.setVisibility(View.GONE);

        // Looked up by hand because it is not among the injected fields.
        cancelLayout = (LinearLayout) findViewById(R.id.cancelLayout);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches on every change, including when the text becomes empty. searchText is
                // kept for the report sent in setEmptyVisible.
                searchText = s.toString();
                presenter.search(searchText, bookId);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Resets orderType to 1 and restores time-order colours and the line, so every fresh result
     * set opens in time order.
     */
    private void showResultLayout() {
        orderTvLayout.setVisibility(View.VISIBLE);
        orderLayout.setVisibility(View.VISIBLE);
        noContent.setVisibility(View.GONE);
        orderType = 1;
        timeOrder.setTextColor(Color.parseColor("#f5a623"));
        moneyOrder.setTextColor(Color.parseColor("#000000"));
        line.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bill);
        // Must come before initData, which hands the adapter to the injected searchResult.
        ButterKnife.inject(this);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void showItems(List<Object> display) {
        // showItems, showAllItems and showResults all replace the adapter's items the same way.
        adapter.setItems(display);
    }

    @Override
    public void showSummary(String count, String incomesum, String outsum) {
        tvAllOrder.setText(getResources().getString(R.string.search_all_num, count));
        tvAllOutcome.setText(getResources().getString(R.string.search_all_outcome, outsum));
        tvAllIncome.setText(getResources().getString(R.string.search_all_income, incomesum));
    }

    @Override
    public void showAllItems(List<Object> all) {
        adapter.setItems(all);
    }

    @Override
    public void showResults(List<Object> displayItems) {
        adapter.setItems(displayItems);
    }

    /**
     * visible == false means results exist: the result layout is shown and a SearchReportEvent is
     * sent with the current text. true clears the list and shows only the empty notice.
     */
    @Override
    public void setEmptyVisible(boolean visible) {
        if (!visible) {
            showResultLayout();
            reportEvent(new SearchReportEvent(searchText));
        } else {
            adapter.clear();
            orderTvLayout.setVisibility(View.GONE);
            noContent.setVisibility(View.VISIBLE);
            orderLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // Only the start of loading is handled. A false call changes nothing, and the layout is
        // settled later by setEmptyVisible.
        if (visible) {
            adapter.clear();
            orderTvLayout.setVisibility(View.GONE);
            noContent.setVisibility(View.GONE);
            orderLayout.setVisibility(View.GONE);
        }
    }
}
