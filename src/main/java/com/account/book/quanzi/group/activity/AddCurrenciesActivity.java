/*
 * Lets the user pick a currency for a group from a list fetched over the network and hands the
 * choice to CurrenciesManager. onCreate wires the views, then onNewIntent reads the group id and
 * preset currency name, loads cached group data for the base currency and sends the request. A
 * reply travels through the handler to bindData, which finds the preset row, attaches the adapter
 * and sizes the list. selectedIndex is shared by row taps, the adapter, commit and currency
 * updates pushed by the manager.
 */
package com.account.book.quanzi.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.CurrenciesManager;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.group.api.GroupCurrenciesRequest;
import com.account.book.quanzi.group.api.GroupCurrenciesResponse;
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

public class AddCurrenciesActivity extends BaseActivity
        implements View.OnClickListener, CurrenciesManager.UpdateCurrencyListener {
    private View backView;
    private View commitView;
    private View changeRateView;
    private TextView accountCurrencyView;
    private ListView listView;
    private View contentView;
    private ProgressBar progressBar;
    private TextView messageView;

    private GroupDataDAO groupDataDao = null;
    private String groupId;
    private GroupCurrenciesRequest request;
    private GroupCurrenciesResponse.Data data;
    private GroupDetailResponse.GroupData groupData = null;
    private String currencyName = null;
    private String baseCurrencyName = null;
    private TextView baseCurrencyNameView = null;
    private MyAdapter adapter;
    /**
     * Index into data.currencies of the ticked row; it starts at 0, so the first row is ticked
     * when the preset name matches no entry.
     */
    private int selectedIndex = 0;
    private CurrenciesManager currenciesManager = null;

    public void findViews() {
        contentView = findViewById(R.id.content);
        accountCurrencyView = (TextView) findViewById(R.id.account_currency);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        listView = (ListView) findViewById(R.id.listview);
        messageView = (TextView) findViewById(R.id.message);

        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        commitView = findViewById(R.id.commit);
        commitView.setOnClickListener(this);

        // A tap only moves the tick and redraws the rows; nothing is stored until commit.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void fitListViewHeight(ListView listView){ //根据各元素的高度设置listView的高度
        Adapter listAdapter = listView.getAdapter();
        int height = 0;
        // Each row is built and measured with unspecified size specs, so the sum is the rows'
        // natural heights and the list can show every row without scrolling itself.
        for(int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView); //得到listView中的某一个元素
            if (listItem != null) {
                listItem.measure(0, 0);
                height += listItem.getMeasuredHeight(); //累加
            }
        }
        //然后修改listView的显示高度
        int layoutHeight = height + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Example: three rows of 120 px with a 2 px divider give 360 + 2 * (3 - 1) = 364 px.
        layoutParams.height = layoutHeight;
        listView.setLayoutParams(layoutParams);
    }

    public void bindData() {
        // Ticks the first currency whose name equals the preset name; with no match selectedIndex
        // keeps its earlier value.
        for (int i = 0; i < data.currencies.length; i++) {
            if (currencyName.equals(data.currencies[i].name)) {
                selectedIndex = i;
                break;
            }
        }
        // Shows the content and hides the spinner once a reply has been received.
        contentView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        // Sizing has to follow setAdapter, because fitListViewHeight reads the adapter back from
        // the list.
        fitListViewHeight(listView);
        messageView.setText(data.message);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.commit:
                // Until a reply is bound there is nothing to pick, so commit does nothing and the
                // screen stays open.
                if (data == null) {
                    break;
                }
                GroupCurrenciesResponse.Currency newCurrency = data.currencies[selectedIndex];
                CurrenciesManager manager = CurrenciesManager.getCurrenciesManager(this);
                // The chosen entry is handed to the shared manager before the screen closes.
                manager.setCurrency(newCurrency);
                finish();
                break;
            case R.id.change_rate:
                // Opens the custom rate screen, passing on this group's id.
                Intent intent = new Intent(AddCurrenciesActivity.this, CurrencyCustomActivity.class);
                intent.putExtra(AddMemberMainActivity.EXTRA_GROUP_ID, groupId);
                startActivitySlide(intent, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcurrencies);
        baseCurrencyNameView = (TextView) findViewById(R.id.base_currency_name);
        findViews();
        onNewIntent(getIntent());
        // Registers for currency updates; onUpdateCurrency drops them until a list has been bound.
        currenciesManager = CurrenciesManager.getCurrenciesManager(this);
        currenciesManager.setUpdateCurrencyListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        groupId = intent.getStringExtra("GROUP_ID");
        // The DAO is obtained through getSystemService under an app-specific name.
        groupDataDao = (GroupDataDAO) getSystemService("com.account.book.quanzi.mDao.groupdatas");
        request = new GroupCurrenciesRequest(groupId);
        groupData = groupDataDao.findGroupDataByGroupId(groupId);
        currencyName = intent.getStringExtra("GET_CURRENCY_NAME");
        // Null when there is no cached group or it has no base currency; bind then appends the
        // text "null" to each rate line.
        baseCurrencyName = (groupData != null && groupData.baseCurrency != null) ? groupData.baseCurrency.name : null;
        changeRateView = findViewById(R.id.change_rate);
        changeRateView.setOnClickListener(this);
        // The request is sent on every new intent, and each reply replaces data and rebinds the
        // list.
        sendNetRequest(request, new CurrenciesCallImpl());
        if (groupData != null) {
            if (groupData.baseCurrency != null) {
                baseCurrencyNameView.setText(baseCurrencyName);
            }
        }
    }

    @Override
    public void onUpdateCurrency(GroupCurrenciesResponse.Currency currency) {
        if (data == null || adapter == null) {
            return;
        }
        for (int i = 0; i < data.currencies.length; i++) {
            if (data.currencies[i].name.equals(currency.name)) {
                selectedIndex = i;
                data.currencies[i].customExchangeRate = currency.customExchangeRate;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * handleResponse posts the reply's data to the handler with what 1, so data is assigned and
     * bound inside dispatchMessage on the handler's looper rather than inside the network
     * callback.
     */
    public class CurrenciesCallImpl implements InternetClient.NetworkCallback {

        @Override
        public void onSuccess(RequestBase request, Object value) {
            handleResponse(request, (GroupCurrenciesResponse) value);
        }

        public void handleResponse(RequestBase request, GroupCurrenciesResponse response) {
            // An error reply only shows its message; data and the list stay as they were.
            if (response.error != null) {
                toast(response.error.message);
            } else {
                Message.obtain(handler, 1 , response.data).sendToTarget();
            }
        }

        /**
         * On failure bindData never runs, so the list stays unbound and commit has no data; the
         * user is told, as for an error reply.
         */
        @Override
        public void onFailed(RequestBase request) {
            toast("网络连接中断，请稍后再试");
        }
    }

    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The adapter is created only in bindData, after data has been assigned from a reply.
            return data.currencies.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;

            // Reuses convertView with its tagged holder, so the row's child views are looked up
            // only when a row is inflated.
            if (null == convertView) {
                view = View.inflate(AddCurrenciesActivity.this, R.layout.currencies_list_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            holder.bind(data.currencies[position]);

            // The ticked row also writes its name into the header; since fitListViewHeight calls
            // getView for every row, the header is already set during binding.
            if (position == selectedIndex) {
                holder.imageView.setImageResource(R.drawable.single_select);
                accountCurrencyView.setText(data.currencies[selectedIndex].name);
            } else {
                holder.imageView.setImageResource(R.drawable.single_normal);
            }

            return view;
        }
    }

    public class ViewHolder {
        public TextView nameView;
        public TextView conversionView;
        public ImageView imageView;
        public View customRateView;

        public ViewHolder(View view) {
            this.nameView = (TextView) view.findViewById(R.id.currency_name);
            this.conversionView = (TextView) view.findViewById(R.id.currency_conversion);
            this.imageView = (ImageView) view.findViewById(R.id.single_img);
            this.customRateView = view.findViewById(R.id.custom_rate);
        }

        public void bind(GroupCurrenciesResponse.Currency currency) {
            nameView.setText(currency.name);
            // Rates are shown per 100 units: an exchangeRate of 0.15 gives 15, which formatRate
            // prints after "100" and the currency name, followed by the base currency name.
            double rate = currency.exchangeRate * 100;
            // The custom-rate marker is hidden first because a recycled row may still show it from
            // another currency; a custom rate above zero then replaces the fetched rate and shows
            // the marker.
            customRateView.setVisibility(View.INVISIBLE);
            if (currency.customExchangeRate > 0) {
                rate = currency.customExchangeRate * 100;
                customRateView.setVisibility(View.VISIBLE);
            }
            String conversion = "100" + currency.name + "=" + DecimalFormatUtil.formatRate(rate) + baseCurrencyName;
            conversionView.setText(conversion);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Only what 1 is ever sent, and it carries the reply's Data object.
            switch (msg.what) {
                case 1:
                    data = (GroupCurrenciesResponse.Data) msg.obj;
                    bindData();
                    break;
                default:
                    break;
            }
        }
    };
}
