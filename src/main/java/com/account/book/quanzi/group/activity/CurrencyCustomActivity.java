/*
 * Lets the user set a custom exchange rate for each currency of one group. The group's currencies
 * are fetched from the server when the screen opens. Each row shows a rate, and tapping a row
 * opens a dialog for entering a new one. Confirming sends the new rate to the server, and success
 * stores it on that currency and persists it. Network callbacks never touch views directly: they
 * post numbered Messages to `handler`, and `handler` updates `currencies`, the list and storage.
 */
package com.account.book.quanzi.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.CurrenciesManager;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.group.api.CurrencyCustomRequest;
import com.account.book.quanzi.group.api.CurrencyCustomResponse;
import com.account.book.quanzi.group.api.GroupCurrenciesRequest;
import com.account.book.quanzi.group.api.GroupCurrenciesResponse;
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.personal.views.CustomCurrencyDialog;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

public class CurrencyCustomActivity extends BaseActivity implements
		View.OnClickListener, CustomCurrencyDialog.CustomCurrencyListener {
	private ListView currencyList = null;
	private MyAdapter adapter = null;
	private String groupId = null;
	/**
	 * Filled only by handler case 1, with the server list minus its first entry; row positions
	 * index into it, and it stays null until that message is handled.
	 */
	private GroupCurrenciesResponse.Currency[] currencies;
	private View backButton = null;
	private CurrencyCustomRequest customRequest = null;
	private GroupCurrenciesRequest currenciesRequest = null;
	private CustomCurrencyDialog dialog = null;
	private GroupCurrenciesResponse.Currency selectedCurrency = null;
	/**
	 * The group's base currency; its name is appended to every displayed rate, so it must be set
	 * before the list or dialog is shown.
	 */
	private GroupCurrenciesResponse.Currency baseCurrency = null;
	private GroupDataDAO groupDataDao = null;
	private GroupDetailResponse.GroupData groupData = null;
	/**
	 * Last rate confirmed in the dialog, kept until the server accepts it; handler case 2 copies
	 * it onto the confirmed currency.
	 */
	private double customRate = 0;
	private ProgressBar progressBar = null;
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_currency);
		dialog = new CustomCurrencyDialog(this);
		groupDataDao = (GroupDataDAO) this
				.getSystemService("com.account.book.quanzi.mDao.groupdatas");
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(this);
		currencyList = (ListView) findViewById(R.id.currency_list);
		currencyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedCurrency = currencies[position];
				dialog.show();
				selectedCurrency = currencies[position];
				dialog.setCurrencyName(selectedCurrency.name);
				// The dialog is always prefilled from the server rate scaled by 100, not from any
				// custom rate already set on that currency.
				dialog.setExchangeRate(
						DecimalFormatUtil.formatRate(selectedCurrency.exchangeRate * 100),
						baseCurrency.name);
			}
		});
		// Routes the launch intent through the same load path that a later intent takes, so
		// reading the group and requesting its currencies lives in one place.
		this.onNewIntent(getIntent());
		dialog.setListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		groupId = intent.getStringExtra("GROUP_ID");
		// The DAO is expected to hold a group for this GROUP_ID; `groupData` and its base currency
		// are dereferenced without a null check.
		groupData = groupDataDao.findGroupDataByGroupId(groupId);
		baseCurrency = groupData.baseCurrency;
		currenciesRequest = new GroupCurrenciesRequest(groupId);
		this.sendNetRequest(currenciesRequest,
				new GroupCurrencyCallBackImpl());
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Safe only because the adapter is created after `currencies` has been filled in
			// handler case 1.
			return currencies.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(CurrencyCustomActivity.this,
						R.layout.update_currency_list_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.currency_name);
				holder.exchange = (TextView) convertView
						.findViewById(R.id.exchange);
			} else {
				// A recycled row already carries its holder, because every call stores the holder
				// as the view's tag before returning.
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(currencies[position].name);
			double exchange = currencies[position].exchangeRate * 100d;
			// A custom rate is used only when it is non-zero and positive. Otherwise the server
			// rate is shown, e.g. exchangeRate 0.065 becomes 6.5, which is passed to formatAmount
			// and followed by the base currency's name.
			if (!DecimalFormatUtil.isZero(currencies[position].customExchangeRate)
					&& currencies[position].customExchangeRate > 0) {
				exchange = currencies[position].customExchangeRate * 100d;
			}
			holder.exchange.setText(DecimalFormatUtil.formatAmount(exchange)
					+ baseCurrency.name);
			convertView.setTag(holder);
			return convertView;
		}

	}

	private class ViewHolder {
		TextView name;
		TextView exchange;
	}

	private class GroupCurrencyCallBackImpl implements InternetClient.NetworkCallback {

		@Override
		public void onSuccess(RequestBase tag, Object data) {
			handleResponse(tag, (GroupCurrenciesResponse) data);
		}

		@Override
		public void onFailed(RequestBase tag) {
			toast("网络连接错误");
		}
		public void handleResponse(RequestBase<GroupCurrenciesResponse> tag,
				GroupCurrenciesResponse mResponse) {
			if (mResponse.error == null) {
				Message.obtain(handler, 1, mResponse.data.currencies)
						.sendToTarget();
			} else {
				toast(mResponse.error.message);
			}
		}
	}
	
	private class CustomCurrencyCallBackImpl implements InternetClient.NetworkCallback {
		/**
		 * Captures the currency selected when the request is sent, so a later tap on another row
		 * before the reply arrives does not redirect the update.
		 */
		private final GroupCurrenciesResponse.Currency currency = selectedCurrency;

		@Override
		public void onSuccess(RequestBase tag, Object data) {
			handleResponse(tag, (CurrencyCustomResponse) data);
		}

		@Override
		public void onFailed(RequestBase tag) {
			toast("网络连接错误");
		}

		public void handleResponse(RequestBase<CurrencyCustomResponse> tag,
				CurrencyCustomResponse mResponse) {
			if (mResponse.error == null) {
				Message.obtain(handler, 2, currency).sendToTarget();
			} else {
				toast(mResponse.error.message);
			}
		}
	}

	private Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				GroupCurrenciesResponse.Currency[] allCurrency = (GroupCurrenciesResponse.Currency[]) msg.obj;
				// the first entry is skipped
				currencies = new GroupCurrenciesResponse.Currency[allCurrency.length - 1];
				for (int i = 1; i < allCurrency.length; i++) {
					currencies[i - 1] = allCurrency[i];
				}
				// The adapter is created only now, because `getCount` reads `currencies`.
				adapter = new MyAdapter();
				currencyList.setAdapter(adapter);
				progressBar.setVisibility(View.GONE);
				break;
			case 2:
				GroupCurrenciesResponse.Currency confirmed = (GroupCurrenciesResponse.Currency) msg.obj;
				// The in-memory currency is changed first, so `notifyDataSetChanged` redraws its
				// row with the custom rate. The same object is then handed to `CurrenciesManager`
				// with the group id.
				confirmed.customExchangeRate = customRate;
				adapter.notifyDataSetChanged();
				CurrenciesManager.getCurrenciesManager(
						CurrencyCustomActivity.this).setUpdateCurrency(
						confirmed);
				CurrenciesManager.getCurrenciesManager(
						CurrencyCustomActivity.this).writeCurrency(
						confirmed, groupId);
				break;
			case 3:
				InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard, using the HIDE_NOT_ALWAYS flag.
				m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCurrencyConfirmed(float exchangeRate) {
		customRate = exchangeRate;
			// Sends the code of the tapped currency together with the raw entered rate, not the
			// value scaled by 100.
			customRequest = new CurrencyCustomRequest(groupId,
					selectedCurrency.code, exchangeRate);
			this.sendNetRequest(customRequest, new CustomCurrencyCallBackImpl());
	}
}
