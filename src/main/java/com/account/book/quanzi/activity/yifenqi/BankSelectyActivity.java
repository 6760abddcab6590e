/*
 * Lets the user pick a bank from a server-supplied list and search that list by name. onCreate
 * sends a BankRequest, and the response list becomes shownBanks, which the adapter displays. A
 * copy of its items goes into allBanks, which stays the full list for searching. Each text change
 * runs the adapter's filter, whose results replace the contents of shownBanks. Tapping a row posts
 * a BankUpdateEvent with the bank's name and code on the default EventBus and closes the screen,
 * so the caller receives the choice through its subscriber.
 */
package com.account.book.quanzi.activity.yifenqi;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.account.book.quanzi.EventBusEvent.BankUpdateEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.yifenqi.BankRequest;
import com.account.book.quanzi.api.yifenqi.BankResponse;
import com.account.book.quanzi.views.LoadingDialog;
import com.michael.corelib.internet.InternetClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BankSelectyActivity extends BaseActivity implements TextWatcher {

    private ImageView backButton = null;
    private RecyclerView bankRecyclerView = null;
    private BankAdapter bankAdapter = null;
    private EditText searchEditText = null;
    /**
     * Rows currently displayed; the response list replaces it, and the filter then clears and
     * refills it.
     */
    private List<BankResponse.DataBean.BankListBean> shownBanks = new ArrayList<>();
    /**
     * Full bank list, filled once from the response and only read afterwards; every search starts
     * from it.
     */
    private List<BankResponse.DataBean.BankListBean> allBanks = new ArrayList<>();
    LoadingDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_selecty);
        searchEditText = (EditText) findViewById(R.id.bank_edit_text);
        bankAdapter = new BankAdapter();
        loadingDialog = new LoadingDialog(this);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        searchEditText.addTextChangedListener(this);
        // The loading dialog is dismissed in both callback paths.
        loadingDialog.show();
        BankRequest bankRequest = new BankRequest();
        InternetClient.getInstance(this).sendRequest(bankRequest, new InternetClient.NetLightCallBack<BankResponse>() {
            @Override
            public void onNetworkError() {
                Toast.makeText(BankSelectyActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(BankResponse bankResponse) {
                if (bankResponse.getData() != null) {
                    // shownBanks now points at the response's own list object while allBanks
                    // receives its elements, so clearing shownBanks during filtering does not
                    // empty allBanks.
                    shownBanks = bankResponse.getData().getBankList();
                    allBanks.addAll(shownBanks);
                    bankAdapter.notifyDataSetChanged();
                    loadingDialog.dismiss();
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(BankSelectyActivity.this, bankResponse.error.message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        bankRecyclerView = (RecyclerView) findViewById(R.id.bank_recycleview);
        bankRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any scroll state change hides the soft keyboard, so the search box's keyboard
                // does not cover the list while browsing.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
            }
        });
        bankRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        bankRecyclerView.setHasFixedSize(true);
        bankRecyclerView.setAdapter(bankAdapter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Filter runs performFiltering on a worker thread and publishResults on the main thread; a
        // new call cancels filtering requests that have not started yet.
        bankAdapter.getFilter().filter(s.toString());
    }

    class BankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
        private MyFilter filter;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DataViewHolder(
                    LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.bank_select_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((DataViewHolder) holder).bankNameView.setText(shownBanks.get(position).getBankName());
            ((DataViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads shownBanks at click time using the bound position, so the event
                    // carries the name and code of the row tapped; finish() closes the picker
                    // right after posting.
                    BankUpdateEvent bankUpdateEvent = new BankUpdateEvent(shownBanks.get(position).getBankName(), shownBanks.get(position).getBankCode());
                    EventBus.getDefault().post(bankUpdateEvent);
                    finish();
                }
            });
        }

        @Override
        public Filter getFilter() {
            // Created on first use and reused for every later query.
            if (filter == null) {
                filter = new MyFilter();
            }
            return filter;
        }

        @Override
        public int getItemCount() {
            return shownBanks.size();
        }

        private class MyFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence query) {
                FilterResults filterResults = new FilterResults();
                // A null or empty query returns allBanks itself; otherwise only banks whose name
                // contains the query as a case-sensitive substring are kept.
                if (query == null || query.length() == 0 || "".equals(query.toString())) {
                    filterResults.values = allBanks;
                    filterResults.count = allBanks.size();
                } else {
                    List<BankResponse.DataBean.BankListBean> filterResultData = new ArrayList<>();
                    for (BankResponse.DataBean.BankListBean single : allBanks) {
                        if (single.getBankName().contains(query)) {
                            filterResultData.add(single);
                        }
                    }
                    filterResults.values = filterResultData;
                    filterResults.count = filterResultData.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Empty text restores the full list directly from allBanks. Non-empty text with at
                // least one match replaces the shown rows, while text with no match leaves
                // shownBanks as it was and only requests a refresh.
                if (!"".equals(constraint.toString())) {
                    if (results != null && results.count > 0) {
                        shownBanks.clear();
                        shownBanks.addAll((List<BankResponse.DataBean.BankListBean>) results.values);
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetChanged();
                    }
                } else {
                    shownBanks.clear();
                    shownBanks.addAll(allBanks);
                    notifyDataSetChanged();
                }
            }
        }

        class DataViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout itemLayout;
            private TextView bankNameView;

            /**
             * Caches the row layout, which receives the click, and the name view, so binding does
             * not look them up again.
             */
            public DataViewHolder(View view) {
                super(view);
                itemLayout = (RelativeLayout) view.findViewById(R.id.bank_item_layout);
                bankNameView = (TextView) view.findViewById(R.id.bank_name);
            }
        }
    }
}
