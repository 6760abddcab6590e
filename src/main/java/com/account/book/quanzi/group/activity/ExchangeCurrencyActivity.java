/*
 * Shows the full list of currencies and lets the user pick one as a base currency. The group's
 * current base currency is preselected. On commit, a screen opened with a group id asks the server
 * to change that group's base currency. On success it updates and persists the group data locally,
 * then finishes with the chosen currency as its result. Without a group id, the choice is returned
 * at once with no request. Network callbacks post numbered Messages to `handler`: 0 means the
 * change succeeded, 1 means the currency list arrived, and 2 means a failure, which hides the
 * progress bar.
 */
package com.account.book.quanzi.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.dao.CurrenciesManager;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.group.api.ChangeBaseCurrencyRequest;
import com.account.book.quanzi.group.api.CurrenciesRequest;
import com.account.book.quanzi.group.api.CurrenciesResponse;
import com.account.book.quanzi.group.api.GroupCurrenciesResponse;
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

public class ExchangeCurrencyActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, InternetClient.NetworkCallback {

	private GroupCurrenciesResponse.Currency[] currencies;
	private String groupId = null;
	/**
	 * Row currently marked as chosen. It starts at 0, is moved to the group's base currency by
	 * `showCurrencies`, and follows taps after that.
	 */
	private int selectedIndex = 0;
	private View refreshView = null;
	private View placeholderView = null;
	private ViewStub errorStub = null;
	private ListView listView = null;
	private View progressBar = null;
	private View backButton = null;
	private View commitButton = null;
	private GroupDataDAO groupDataDao = null;
	private GroupDetailResponse.GroupData groupData = null;
	private CurrenciesRequest currenciesRequest = null;
	private ChangeBaseCurrencyRequest changeRequest = null;
	private GroupCurrenciesResponse.Currency selectedCurrency = null;
	private MyAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_currency);
		groupDataDao = (GroupDataDAO) this
				.getSystemService("com.account.book.quanzi.mDao.groupdatas");
		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(this);
		commitButton = findViewById(R.id.commit);
		commitButton.setOnClickListener(this);
		errorStub = (ViewStub) findViewById(R.id.error_stub);
		progressBar = findViewById(R.id.progressBar);
		listView = (ListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
		currenciesRequest = new CurrenciesRequest();
		onNewIntent(getIntent());
	}

	protected void onNewIntent(android.content.Intent intent) {
		super.onNewIntent(intent);
		// The currency list request takes no group id, so it can be sent before the extra is read.
		// `groupData` stays null when there is no GROUP_ID or no stored group.
		sendNetRequest(currenciesRequest, this);
		groupId = intent.getStringExtra("GROUP_ID");
		groupData = groupDataDao.findGroupDataByGroupId(groupId);
	};

	/**
	 * A result (code 1, carrying the chosen currency as "CURRENCY") is set only once a currency
	 * has been committed. Finishing through the back button leaves Android's default cancelled
	 * result.
	 */
	public void finishWithResult() {
		if (selectedCurrency != null) {
			Intent it = new Intent();
			it.putExtra("CURRENCY", selectedCurrency);
			setResult(1, it);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.commit:
			// Commit does nothing until the currency list has arrived.
			if (currencies == null) {
				break;
			}
			selectedCurrency = currencies[selectedIndex];
			if (groupId != null) {
				progressBar.setVisibility(View.VISIBLE);
				changeRequest = new ChangeBaseCurrencyRequest(groupId,
						selectedCurrency.code);
				sendNetRequest(changeRequest, new ChangeBaseCurrencyImpl());
			} else {
				finishWithResult();
			}
			break;
		case R.id.refresh:
			// Redisplays the currencies already held; it sends no new request.
			showCurrencies();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(RequestBase tag, Object data) {
		handleCurrenciesResponse(tag, (CurrenciesResponse) data);
	}

	@Override
	public void onFailed(RequestBase tag) {
		toast("网络连接中断，请稍后再试");
		// Message 2 only hides the progress bar; the list and the selection stay as they were.
		Message.obtain(handler, 2, null).sendToTarget();
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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
				holder = new ViewHolder();
				convertView = View.inflate(getBaseContext(),
						R.layout.exchange_currency_list_item, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.currency_name);
				holder.selectIcon = (ImageView) convertView
						.findViewById(R.id.single_img);
				convertView.setTag(holder);
			}
			// Read for both new and recycled rows, since a new row gets its holder as its tag
			// right after inflation.
			holder = (ViewHolder) convertView.getTag();
			holder.name.setText(currencies[position].name);
			// Reset first, because a recycled row may still show the selected icon from another
			// position.
			holder.selectIcon.setImageResource(R.drawable.single_normal);
			if(position == selectedIndex){
				holder.selectIcon.setImageResource(R.drawable.single_select);
			}
			return convertView;
		}

	}

	public class ViewHolder {
		TextView name = null;
		ImageView selectIcon = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.selectedIndex = position;
		// A full redraw makes the previously selected row drop its icon.
		adapter.notifyDataSetChanged();
	}

	private void showError() {
		// `refreshView` doubles as the mark that the stub is already inflated, so the error layout
		// is inflated and wired to this click listener only once.
		if (refreshView == null) {
			errorStub.inflate();
			refreshView = findViewById(R.id.refresh);
			refreshView.setOnClickListener(this);
		}
		errorStub.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		listView.setVisibility(View.INVISIBLE);
	}
	private void showCurrencies() {
		progressBar.setVisibility(View.INVISIBLE);
		listView.setVisibility(View.VISIBLE);
		if (placeholderView != null) {
			placeholderView.setVisibility(View.INVISIBLE);
		}
		// Finds the row whose code equals the base currency's code. For a list of CNY, USD and JPY
		// with base USD, `selectedIndex` becomes 1. If no code matches, the previous index stays.
		if (groupData != null && groupData.baseCurrency != null) {
			GroupCurrenciesResponse.Currency baseCurrency = groupData.baseCurrency;
			for (int i = 0; i < currencies.length; i++) {
				if (currencies[i].code.equals(baseCurrency.code)) {
					selectedIndex = i;
					break;
				}
			}
		}
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}

	private Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:
				progressBar.setVisibility(View.INVISIBLE);
				// The local group is updated only after the server confirmed the change. It is
				// persisted and written to `CurrenciesManager` before finishing, so the caller
				// receives a currency already stored.
				groupData.baseCurrency = selectedCurrency;
				groupDataDao.updateGroupDataMainThread(groupData);
				CurrenciesManager.getCurrenciesManager(
						ExchangeCurrencyActivity.this).writeCurrency(
						groupData.baseCurrency, groupId);
				finishWithResult();
				break;
			case 1:
				currencies = (GroupCurrenciesResponse.Currency[]) msg.obj;
				showCurrencies();
				break;
			case 2:
				progressBar.setVisibility(View.INVISIBLE);
				break;
			case 3:
				showError();
				break;
			default:
				break;
			}
		};
	};

	public void handleCurrenciesResponse(RequestBase<CurrenciesResponse> tag,
			CurrenciesResponse data) {
		// The currency array is passed through the handler so that the list and adapter change on
		// the handler's thread, not in the network callback.
		if (data.error == null) {
			Message.obtain(handler, 1, data.currencies).sendToTarget();
		} else {
			toast(data.error.message);
			Message.obtain(handler, 2, null).sendToTarget();
		}
	}

	public class ChangeBaseCurrencyImpl implements InternetClient.NetworkCallback {

		@Override
		public void onSuccess(RequestBase tag, Object data) {
			handleChangeResponse(tag, (QuanZiResponseBase) data);
		}

		@Override
		public void onFailed(RequestBase tag) {
			toast("网络连接中断，请稍后再试");
			Message.obtain(handler, 2, null).sendToTarget();
		}

		public void handleChangeResponse(
				RequestBase<QuanZiResponseBase> tag, QuanZiResponseBase data) {
			// A change rejected by the server shows its message and leaves both the local group
			// data and the screen unchanged.
			if (data.error == null) {
				Message.obtain(handler, 0, null).sendToTarget();
			} else {
				toast(data.error.message);
				Message.obtain(handler, 2, null).sendToTarget();
			}
		}

	}
}
