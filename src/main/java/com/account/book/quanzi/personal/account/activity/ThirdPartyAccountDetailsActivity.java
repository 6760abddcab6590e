/*
 * Shows a third-party account's synced balances and fund list. onCreate binds views, builds the
 * DAOs and reads the intent extras through onNewIntent, then initBottomView adds a footer and
 * calls refreshHeader, which shows the local account name and requests sync details for accountId.
 * A successful response with data is posted to messageHandler, whose handleMessage calls
 * showSyncDetail to fill the header texts and rebuild the list adapter. The intent must be read
 * before initBottomView, because refreshHeader uses accountEntity and accountId.
 */
package com.account.book.quanzi.personal.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.EventBusEvent.UpdateAccountEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.AccountP2pSyncDetailRequest;
import com.account.book.quanzi.api.AccountP2pSyncDetailResponse;
import com.account.book.quanzi.api.AccountP2pSyncDetailResponse.FundListData;
import com.account.book.quanzi.personal.activity.HomeActivity;
import com.account.book.quanzi.personal.adapter.P2pSyncDetailAdapter;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountExpenseDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.views.XCRecyclerView;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.views.AutoAdjustSizeTextView;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ThirdPartyAccountDetailsActivity extends BaseActivity {
	@InjectView(R.id.sync_detail_list_view)
	XCRecyclerView mSyncDetailRecyclerView;
	@InjectView(R.id.no_data_layout)
	View mNoDataLayout;
	@InjectView(R.id.setting)
	TextView mSettingText;
	@InjectView(R.id.account_name)
	TextView mAccountNameText;
	@InjectView(R.id.balance)
	TextView mNormalBalance;
	@InjectView(R.id.yesterday_earn)
	TextView mYesterdayEarn;
	@InjectView(R.id.invest_money)
	AutoAdjustSizeTextView mInvestMoney;
	@InjectView(R.id.no_invest_money)
	AutoAdjustSizeTextView mNoInvestMoney;
	private P2pSyncDetailAdapter syncDetailAdapter;
	/**
	 * A compile-time constant, so handleMessage can use it as a case label; the callback and the
	 * handler must use the same value.
	 */
	private final int syncMessageCode = 1;
	private final String logTag = "ThirdPartyAccountDetailsActivity";
	private String accountId;
	/**
	 * Read from the FROM_ACCOUNT_COMPLETE extra; it is 0 when the extra is absent.
	 */
	private int fromAccountComplete = 0;
	private List<FundListData> fundList = new ArrayList<>();
	private List<FundListData> extraFundList = new ArrayList<>();
	/**
	 * The list handed to the adapter: primary funds, then secondary funds, then extraFundList,
	 * then an optional summary row.
	 */
	private List<FundListData> displayFundList = new ArrayList<>();
	private AccountEntity accountEntity = null;
	private IAccountDAO accountDao = null;
	private DataDAO dataDao = null;
	private IAccountExpenseDAO accountExpenseDao = null;
	private AccountP2pSyncDetailRequest syncDetailRequest = null;
	/**
	 * These belong to the footer inflated in initBottomView and stay null until it runs.
	 */
	TextView dataProvideText;
	TextView synchronizeTimeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thired_party_account_detail);
		// Binds the @InjectView fields; it must run before initBottomView touches
		// mSyncDetailRecyclerView.
		ButterKnife.inject(this);
		accountDao = new AccountDAOImpl(this);
		accountExpenseDao = new AccountExpenseDAOImpl(this);
		dataDao = new DataDAO(this);
		dataDao.init();
		// Paired with unregister in onDestroy, so events stop reaching a destroyed activity.
		EventBus.getDefault().register(this);
		// Reuses the extras parsing for the launch intent; later intents delivered to this
		// activity update accountId and accountEntity the same way.
		onNewIntent(getIntent());
		initBottomView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Receives UpdateAccountEvent while registered; the body is empty, so such events leave the
	 * screen unchanged.
	 */
	@Subscribe
	public void onEvent(UpdateAccountEvent updateAccountEvent) {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		accountId = intent.getStringExtra("ACCOUNT_ID");
		fromAccountComplete = intent.getIntExtra("FROM_ACCOUNT_COMPLETE", 0);
		// accountEntity is null when no local record matches, and refreshHeader then hides the
		// setting button.
		accountEntity = (AccountEntity) accountDao.findByUuid(accountId);
	}

	/**
	 * The footer is inflated without a parent and added to the list, so dataProvideText exists
	 * before refreshHeader calls showAccountName.
	 */
	void initBottomView() {
		View view = View.inflate(this, R.layout.thired_party_bottom, null);
		dataProvideText = (TextView) view.findViewById(R.id.data_provide);
		synchronizeTimeText = (TextView) view
				.findViewById(R.id.synchronize_time);
		mSyncDetailRecyclerView.addFooterView(view);
		refreshHeader();
	}

	@OnClick(R.id.setting)
	void openAccountSettings() {
		Intent intent = new Intent(this, AccountSettingActivity.class);
		intent.putExtra("ACCOUNT_ID", accountId);
		startActivitySlide(intent, true);
	}

	// Appends a summary row (type 3) when the response carries a non-zero amount.
	private void addSummaryItem(AccountP2pSyncDetailResponse response) {
		// Example: an amount of zero appends nothing, while a non-zero amount adds one row holding
		// the response's amount and label.
		if (!DecimalFormatUtil.isZero(response.data.amount)) {
			FundListData data = new FundListData();
			data.amount = response.data.amount;
			data.label = response.data.label;
			data.type = 3;
			displayFundList.add(data);
		}
	}

	private void showAccountName(String accountName) {
		// A null or empty name keeps the earlier text; for example, an empty accountName in the
		// response leaves the name taken from accountEntity.
		if (!TextUtils.isEmpty(accountName)) {
			mAccountNameText.setText(accountName);
			dataProvideText.setText("数据由'" + accountName + "'提供");
		}
	}

	private void refreshHeader() {
		if (accountEntity == null) {
			mSettingText.setVisibility(View.GONE);
		} else {
			showAccountName(accountEntity.getName());
		}
		// The request is sent whether or not a local account record was found.
		requestSyncDetail(accountId);
	}

	private class ThirdPartyAccountSyncDetailCallBack implements
			InternetClient.NetworkCallback {

		@Override
		public void onSuccess(RequestBase request, Object response) {
			handleResponse(request, (AccountP2pSyncDetailResponse) response);
		}

		/**
		 * Failures are ignored, so the screen keeps its current contents.
		 */
		@Override
		public void onFailed(RequestBase request) {
		}

		public void handleResponse(
				RequestBase<AccountP2pSyncDetailResponse> request,
				AccountP2pSyncDetailResponse response) {
			// A response without data only shows a toast and logs. Otherwise it is wrapped in a
			// Message so showSyncDetail runs on the thread that created messageHandler, the one
			// that built this activity.
			if (response.data == null) {
				toast("网络错误");
				MyLog.verbose(logTag, "thirdPartyAccount CommentData is null");
			} else {
				Message message = Message.obtain(messageHandler,
						syncMessageCode, response);
				message.sendToTarget();
			}
		}
	}

	/**
	 * Fills the header texts and footer sync time from response.data, then rebuilds the list. For
	 * example, two primary funds with null secondaryFunds give a two-row list and no summary row.
	 * An empty primary array with one secondary fund and a non-zero amount gives that fund
	 * followed by the summary row.
	 */
	public void showSyncDetail(AccountP2pSyncDetailResponse response) {
		double noInvestMoney = response.data.noInvestMoney;
		double investMoney = response.data.investMoney;
		long syncTime = response.data.syncTime;
		double normalBalance = response.data.balance;
		double yesterdayEarn = response.data.yesterdayEarn;
		showAccountName(response.data.accountName);
		mNormalBalance.setText(DecimalFormatUtil.format(normalBalance));
		mYesterdayEarn.setText("昨日收益:"
				+ DecimalFormatUtil.format(yesterdayEarn));
		mInvestMoney.setText(DecimalFormatUtil.format(investMoney));
		mNoInvestMoney.setText(DecimalFormatUtil.format(noInvestMoney));
		synchronizeTimeText.setText("同步时间:"
				+ DateUtils.formatDateHourMinuteDot(syncTime));
		// Only when both arrays are null is the no-data layout shown; otherwise each non-null
		// array is read by length below.
		if (response.data.secondaryFunds == null && response.data.primaryFunds == null) {
			mNoDataLayout.setVisibility(View.VISIBLE);
			mSyncDetailRecyclerView.setVisibility(View.GONE);
		} else {
			mNoDataLayout.setVisibility(View.GONE);
			mSyncDetailRecyclerView.setVisibility(View.VISIBLE);
			// Clearing first keeps a second response from appending to the rows of the first.
			fundList.clear();
			extraFundList.clear();
			displayFundList.clear();

			for (int j = 0; response.data.primaryFunds != null && j < response.data.primaryFunds.length; j++) {
				FundListData fund = response.data.primaryFunds[j];
				fundList.add(fund);
			}
			for (int z = 0; response.data.secondaryFunds != null && z < response.data.secondaryFunds.length; z++) {
				FundListData fund = response.data.secondaryFunds[z];
				fundList.add(fund);
			}
			displayFundList.addAll(fundList);
			displayFundList.addAll(extraFundList);

			// The summary row comes last and only when primaryFunds is null or empty.
			if (response.data.primaryFunds == null || response.data.primaryFunds.length == 0) {
				addSummaryItem(response);
			}
			// A new adapter and layout manager are set on every response, instead of updating the
			// old adapter.
			syncDetailAdapter = new P2pSyncDetailAdapter(displayFundList);
			mSyncDetailRecyclerView.setLayoutManager(new LinearLayoutManager(
					this, LinearLayoutManager.VERTICAL, false));
			mSyncDetailRecyclerView.setAdapter(syncDetailAdapter);
		}
	}

	@OnClick(R.id.back)
	void goHome() {
		startActivity(new Intent(this, HomeActivity.class));
		// Starts HomeActivity with a left-to-right slide.
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	public void requestSyncDetail(String accountId) {
		this.accountId = accountId;
		// Each call keeps the new request in syncDetailRequest and gives it a new callback object.
		syncDetailRequest = new AccountP2pSyncDetailRequest(accountId);
		sendNetRequest(syncDetailRequest,
				new ThirdPartyAccountSyncDetailCallBack());
	}

	// Shows the sync detail response on the main thread.
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case syncMessageCode:
				AccountP2pSyncDetailResponse response = (AccountP2pSyncDetailResponse) msg.obj;
				// A message carrying no response object is skipped.
				if (response != null) {
					showSyncDetail(response);

				}
				break;
			}
		}
	};
}
