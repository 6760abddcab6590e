/*
 * Runs an installment loan application screen. It reads the applicant, order id and a quota flag
 * from shared preferences, then on resume fetches the product list once and takes the first
 * product's limits, term and product number as defaults. Each valid amount typed on the custom
 * keyboard, and each term picked in the month dialog, sends a fee quote. Replies pass through a
 * main-looper handler that either shows the figures and stores them in fields or zeroes them.
 * Submitting checks the amount against the stored limits and sends an apply request carrying the
 * stored fee, opening a confirm screen when the reply has data.
 */
package com.account.book.quanzi.activity.yifenqi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.yifenqi.ApplyRequest;
import com.account.book.quanzi.api.yifenqi.ApplyResponse;
import com.account.book.quanzi.api.yifenqi.FeeRequest;
import com.account.book.quanzi.api.yifenqi.FeeResponse;
import com.account.book.quanzi.api.yifenqi.ProductsRequest;
import com.account.book.quanzi.api.yifenqi.ProductsResponse;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.views.CustomKeyboard;
import com.account.book.quanzi.personal.views.CustomKeyboardView;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.StringUtils;
import com.account.book.quanzi.views.KeyboardEditText;
import com.account.book.quanzi.views.LoadingDialog;
import com.account.book.quanzi.views.MessageDialog;
import com.account.book.quanzi.views.MonthSelectDialog;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import java.util.ArrayList;

/**
 * Acts as its own listener for text changes, clicks and both dialogs, so onClick dispatches on
 * view id and a commit in noQuotaDialog lands in onMessageDialogCommit.
 */
public class YifenqiActivity extends BaseActivity implements TextWatcher, View.OnClickListener, MessageDialog.OnMessageDialogListener, MonthSelectDialog.OnMonthDialogListener{

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	/**
	 * Amount limits in yuan, set in onResume by dividing the first product's cent values by 100;
	 * both stay 0 until products load.
	 */
	private int maxAmount;
	private int minAmount;
	/**
	 * Figures from the latest fee reply, written by uiHandler: taken from the reply on message 1
	 * and reset to 0 on message 2.
	 */
	private int fee;
	private int repayAmount;
	private int eachFee;

	private ImageView backButton = null;
	private TextView recordText = null;
	private TextView sumText = null;
	private TextView approveText = null;
	private KeyboardEditText amountEdit = null;
	private RelativeLayout periodLayout = null;
	private TextView commitText = null;
	private TextView monthText = null;
	private TextView nameInfoText = null;
	private TextView tipsText = null;
	private MonthSelectDialog monthDialog = null;
	private TextView actualAmountText = null;
	private TextView feeText = null;
	private TextView payDateText = null;
	private TextView eachAmountText = null;
	private TextView repayAmountText = null;

	private RelativeLayout repayLayout = null;

	/**
	 * Loaded from preferences in onNewIntent; decides whether back asks for confirmation and
	 * whether the period row and submit go ahead or open noQuotaDialog.
	 */
	private boolean isLoan = false;
	/**
	 * Set only after a product reply with data, so a failed load is retried on the next onResume.
	 */
	private boolean productsLoaded = false;

	private LoadingDialog loadingDialog = null;
	private MessageDialog noQuotaDialog;
	private MessageDialog exitDialog;
	private LinearLayout moneyInfoLayout = null;

	private ArrayList<ProductsResponse.DataBean.ProductListBean> products = null;
	/**
	 * Amount in cents as a decimal string: the typed yuan with "00" appended, e.g. 3000 becomes
	 * "300000".
	 */
	private String applyAmount = null;
	private String orderId = null;
	private String applicant = null;
	private String productNo = null;
	private String periods = null;
	private ArrayList<FeeResponse.DataBean.DetailsBean> details = null;
	/**
	 * Holds the most recent fee request; each reply's amount is compared with it to spot replies
	 * for older amounts.
	 */
	private FeeRequest feeRequest;

	private CustomKeyboardView keyboardView;
	
	/**
	 * Maps a period unit code to its display suffix; any code other than D, W or M, null included,
	 * falls through to the year suffix.
	 */
	private String periodUnitName(String unit) {
		String period = "";
		if ("D".equals(unit)) {
			period = "天";
		} else if ("W".equals(unit)) {
			period = "周";
		} else if ("M".equals(unit)) {
			period = "个月";
		} else {
			period = "年";
		}
		return period;
	}

	private void initViews() {
		this.backButton = (ImageView) findViewById(R.id.back);
		this.recordText = (TextView) findViewById(R.id.yifenqi_record);
		this.sumText = (TextView) findViewById(R.id.yifenqi_sum);
		this.approveText = (TextView) findViewById(R.id.approve);
		this.nameInfoText = (TextView) findViewById(R.id.name_info);
		this.tipsText = (TextView) findViewById(R.id.yifenqi_tips);

		this.actualAmountText = (TextView) findViewById(R.id.actualAmt);
		this.feeText = (TextView) findViewById(R.id.fee_count);
		this.payDateText = (TextView) findViewById(R.id.pay_date);
		this.eachAmountText = (TextView) findViewById(R.id.eachAmt);
		this.repayAmountText = (TextView) findViewById(R.id.repayAmt);

		this.repayLayout = (RelativeLayout) findViewById(R.id.rl_repayAmt);

		this.amountEdit = (KeyboardEditText) findViewById(R.id.account_edittext_name);
		this.periodLayout = (RelativeLayout) findViewById(R.id.rl_period);
		this.commitText = (TextView) findViewById(R.id.yifenqi_commit);
		this.monthText = (TextView) findViewById(R.id.edit_text_month);
		this.moneyInfoLayout = (LinearLayout) findViewById(R.id.linear_money_info);
		this.keyboardView = (CustomKeyboardView) findViewById(R.id.keyboardView);
		// The confirm key only hides the keyboard; the amount itself is handled by the text
		// watcher.
		keyboardView.setKeyboardListener(new CustomKeyboard.KeyboardListener() {
			@Override
			public void onKeyboardConfirm() {
				keyboardView.hide();
			}
		});
		monthDialog = new MonthSelectDialog(this);
	}

	/**
	 * Reads limits from the first product only, turning cents into yuan with integer division,
	 * e.g. 500000 shows as 5000; also shows the masked applicant and hides the approve entry.
	 */
	private void showProductInfo(ProductsResponse response) {

		sumText.setText(DecimalFormatUtil.format(response.getData().getProductList().get(0).getMaxAmount() / 100));
		nameInfoText.setVisibility(View.VISIBLE);
		nameInfoText.setText(maskString(applicant));
		amountEdit.setHint("最低借款" + DecimalFormatUtil.format(response.getData().getProductList().get(0).getMinAmount() / 100) + "元");
		approveText.setVisibility(View.GONE);
	}

	// Hides every character of the name except the last one
	private String maskString(String applicant) {
		StringBuilder stringBuilder = new StringBuilder();
		// For "abc" the loop appends two stars, so the result is "**c".
		for (int i = 0; i < applicant.length() - 1; i++) {
			stringBuilder.append("*");
		}
		return stringBuilder.toString() + applicant.charAt(applicant.length() - 1);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		recordText.setOnClickListener(this);
		sumText.setOnClickListener(this);
		approveText.setOnClickListener(this);
		commitText.setOnClickListener(this);
		periodLayout.setOnClickListener(this);
		repayLayout.setOnClickListener(this);
		monthDialog.setOnMonthListener(this);
		amountEdit.setOnClickListener(this);
		amountEdit.addTextChangedListener(this);
	}

	/**
	 * Sends a quote only when applyAmount is an integer string and a product is set; otherwise it
	 * only toasts. The callback forwards the reply to uiHandler as message 1 carrying the data, or
	 * message 2 to zero the figures, so all view updates happen on the main looper.
	 */
	private void requestFee() {
		if (applyAmount != null && StringUtils.isInteger(applyAmount) && productNo != null) {
			// Shows placeholders and disables the period row until uiHandler re-enables it on
			// either message.
			showCalculating();
			// Replacing the field before sending lets each later reply be compared with the newest
			// request.
			feeRequest = new FeeRequest();
			feeRequest.setOrderId(orderId);
			feeRequest.setProductNo(productNo);
			feeRequest.setApplyAmt(applyAmount);
			sendNetRequest(feeRequest, new InternetClient.NetworkCallback<FeeResponse>() {
				@Override
				public void onSuccess(RequestBase<FeeResponse> requestBase, FeeResponse response) {
					if (response.getData() != null) {
						// Only show the result if it belongs to the latest request
						if (feeRequest.getApplyAmt().equals(((FeeRequest)requestBase).getApplyAmt())) {
							Message msg = Message.obtain();
							msg.what = 1;
							msg.obj = response.getData();
							uiHandler.sendMessage(msg);
						} else{
							Message msg = Message.obtain();
							msg.what = 2;
							uiHandler.sendMessage(msg);
						}
					} else {
						Message msg = Message.obtain();
						msg.what = 2;
						uiHandler.sendMessage(msg);
						toast(response.error.message);
					}
				}

				@Override
				public void onFailed(RequestBase<FeeResponse> requestBase) {
					Message msg = Message.obtain();
					msg.what = 2;
					uiHandler.sendMessage(msg);
				}
			});

		} else {
			Toast.makeText(YifenqiActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
		}
	}

	private void showCenteredToast(String text) {
		Toast toast = Toast.makeText(YifenqiActivity.this, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void showCalculating() {
		moneyInfoLayout.setVisibility(View.VISIBLE);
		tipsText.setVisibility(View.GONE);
		periodLayout.setEnabled(false);
		this.actualAmountText.setText("计算中...");
		this.feeText.setText("计算中...");
		this.eachAmountText.setText("计算中...");
		this.repayAmountText.setText("计算中...");
		this.payDateText.setText("计算中...");
	}

	/**
	 * Stores the chosen product and term, then re-quotes for the amount now in the field,
	 * converted to cents by appending "00".
	 */
	@Override
	public void onMonthSelected(String productNo, String period, String periods) {
		monthText.setText(period);
		monthText.setTextColor(getResources().getColor(R.color.black));
		this.productNo = productNo;
		this.periods = periods;
		applyAmount = amountEdit.getText().toString() + "00";
		requestFee();
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	/**
	 * Checks the typed yuan amount in order: non-empty, integer, at least minAmount, at most
	 * maxAmount, then a multiple of 1000. Only a value passing all five requests a quote and makes
	 * submit clickable. With limits 1000 to 5000, "2500" passes the range but 2500 % 1000 is 500,
	 * so the multiple-of-1000 toast shows. An amount below the minimum hides the figures without
	 * any toast.
	 */
	@Override
	public void afterTextChanged(Editable editable) {
		if ("".equals(editable.toString())) {
			showCenteredToast("输入错误");
			commitText.setClickable(false);
		} else {
			if (StringUtils.isInteger(editable.toString())) {
				if (Long.parseLong(editable.toString()) >= minAmount) {
					if (Long.parseLong(editable.toString()) <= maxAmount) {
						if (Integer.parseInt(editable.toString()) % 1000 == 0) {
							// The amount is sent in cents
							applyAmount = editable.toString();
							applyAmount = applyAmount + "00";
							requestFee();
							commitText.setClickable(true);
						} else {
							showCenteredToast("借款金额应为1000元的整数倍");
							moneyInfoLayout.setVisibility(View.GONE);
							commitText.setClickable(false);
						}
					} else {
						showCenteredToast("超过限额");
						moneyInfoLayout.setVisibility(View.GONE);
						commitText.setClickable(false);
					}
				} else {
					moneyInfoLayout.setVisibility(View.GONE);
					commitText.setClickable(false);
				}
			} else {
				showCenteredToast("输入错误");
				commitText.setClickable(false);
			}
		}
	}

	/**
	 * Every click first hides the custom keyboard, then dispatches on the view id.
	 */
	@Override
	public void onClick(View view) {
		keyboardView.hide();
		switch (view.getId()) {
			case R.id.back:
				if (isLoan) {
					exitDialog.show();
				} else {
					finish();
				}
				break;
			case R.id.yifenqi_record:
				startActivitySlide(new Intent(this, CreditRecordActivity.class), true);
				ZhugeApiManager.zhugeTrack(this.getApplicationContext(), "213_借点钱_记录");
				break;
			case R.id.account_edittext_name:
				keyboardView.show(amountEdit);
				ZhugeApiManager.zhugeTrack(this.getApplicationContext(), "account_edittext_name");
				break;
			case R.id.rl_period:
				if (isLoan) {
					monthDialog.show();
				} else {
					noQuotaDialog.show();
				}
				ZhugeApiManager.zhugeTrack(this.getApplicationContext(), "213_借点钱_借多久");
				break;
			case R.id.rl_repayAmt:
				Intent intent = new Intent(this, FenqiInfoActivity.class);
				// Passes the figures saved by the last successful fee quote. They are unset if no
				// quote has arrived yet, or if the quote for the current amount failed.
				intent.putExtra("repayAmt", repayAmount);
				intent.putExtra("eachFee", eachFee);
				intent.putExtra("arrayList", details);
				startActivitySlide(intent, true);
				break;
			case R.id.yifenqi_commit:
				ZhugeApiManager.zhugeTrack(this.getApplicationContext(), "213_借点钱_提交申请");
				if (!isLoan) {
					noQuotaDialog.show();
				} else {
					// Rechecks the amount in cents: "300000" passes the % 100000 test as a
					// multiple of 1000 yuan, and the yuan limits are scaled by 100 to compare,
					// e.g. minAmount 1000 against 100000.
					if (applyAmount != null && orderId != null && periods != null && productNo != null && StringUtils.isInteger(applyAmount) && (Long.parseLong(applyAmount) % 100000 == 0) && Long.parseLong(applyAmount) >= minAmount * 100 && Long.parseLong(applyAmount) <= maxAmount * 100) {
						ApplyRequest request = new ApplyRequest();
						request.setApplyAmt(applyAmount);
						request.setOrderId(orderId);
						request.setPeriods(periods);
						request.setProductNo(productNo);
						// Sends the fee from the quote for this amount, 0 if that quote failed.
						request.setFee(String.valueOf(fee));
						loadingDialog.show();
						InternetClient.getInstance(YifenqiActivity.this).sendRequest(request, new InternetClient.NetLightCallBack<ApplyResponse>() {
							@Override
							public void onNetworkError() {
								loadingDialog.dismiss();
								Toast.makeText(YifenqiActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onResponse(ApplyResponse response) {
								// Only a reply with data opens the confirm screen and passes that
								// data on; otherwise the server's error message is toasted.
								if (response.getData() != null) {
									loadingDialog.dismiss();
									Intent intent = new Intent(YifenqiActivity.this, ApplyConfirmActivity.class);
									intent.putExtra("applyResponse", response.getData());
									startActivitySlide(intent, true);
								} else {
									loadingDialog.dismiss();
									Toast.makeText(YifenqiActivity.this, response.error.message, Toast.LENGTH_SHORT).show();
								}
							}
						});

					} else {
						Toast.makeText(this, "金额错误", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.approve:
				startActivitySlide(new Intent(this, VerifyActivity.class), true);
				ZhugeApiManager.zhugeTrack(this.getApplicationContext(), "213_借点钱_认证并获取额度");
				break;
			default:
				break;
		}
	}

	/**
	 * Bound to the main looper, so quote results posted from network callbacks update views on the
	 * UI thread. Message 1 carries a FeeResponse.DataBean in obj; message 2 carries nothing.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 1:
					// Re-enables the period row that showCalculating disabled, then stores the
					// figures that submit and the repay details row send on.
					periodLayout.setEnabled(true);
					actualAmountText.setText(StringUtils.formatPrice(String.valueOf(((FeeResponse.DataBean)msg.obj).getActualAmt())));
					feeText.setText(StringUtils.formatPrice(String.valueOf(((FeeResponse.DataBean)msg.obj).getFee())));
					eachAmountText.setText(StringUtils.formatPrice(String.valueOf(((FeeResponse.DataBean)msg.obj).getEachAmt())));
					repayAmountText.setText(StringUtils.formatPrice(String.valueOf(((FeeResponse.DataBean)msg.obj).getRepayAmt())));
					payDateText.setText("每月" + ((FeeResponse.DataBean) msg.obj).getPayDate() + "日");
					fee = ((FeeResponse.DataBean) msg.obj).getFee();
					repayAmount = ((FeeResponse.DataBean) msg.obj).getRepayAmt();
					eachFee = ((FeeResponse.DataBean) msg.obj).getEachFee();
					details = ((FeeResponse.DataBean) msg.obj).getDetails();
					break;
				case 2:
					periodLayout.setEnabled(true);
					actualAmountText.setText("0");
					feeText.setText("0");
					eachAmountText.setText("0");
					repayAmountText.setText("0");
					payDateText.setText("0");
					// The last quote was for another amount, so its figures are not sent or shown.
					fee = repayAmount = eachFee = 0;
					details = null;
					break;
				default:
					break;
			}

		}
	};

	/**
	 * Order matters: views must exist before listeners are bound, and prefs must be set before
	 * onNewIntent reads them. Calling onNewIntent directly makes the first launch load the same
	 * preference state as a later intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yifenqi);

		initViews();
		bindListeners();
		prefs = getSharedPreferences();
		prefsEditor = prefs.edit();
		onNewIntent(getIntent());
		// The period row stays disabled until a product reply with data or a fee reply enables it.
		periodLayout.setEnabled(false);

		loadingDialog = new LoadingDialog(this);

		noQuotaDialog = new MessageDialog(this);
		noQuotaDialog.setTitleText("您还没有借款额度，快去认证并获取借款额度吧");
		noQuotaDialog.setCancelText("取消");
		noQuotaDialog.setCommitText("获取");
		noQuotaDialog.setDialogListener(this);

		exitDialog = new MessageDialog(this);
		exitDialog.setTitleText("退出申请您的额度将被归零下次需要重新申请额度哦");
		exitDialog.setCancelText("取消");
		exitDialog.setCommitText("确定");
		// Confirming exit only finishes the activity; cancel just closes the dialog.
		exitDialog.setDialogListener(new MessageDialog.OnMessageDialogListener() {
			@Override
			public void onMessageDialogCommit() {
				finish();
			}
		});
	}

	/**
	 * Back is always consumed; with a quota it asks for confirmation through exitDialog, as the
	 * on-screen back button does.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isLoan) {
				exitDialog.show();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Commit from noQuotaDialog, the one dialog that uses the activity as its listener, opens
	 * verification.
	 */
	@Override
	public void onMessageDialogCommit() {
		startActivitySlide(new Intent(this, VerifyActivity.class), true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Re-reads the stored applicant, order id and quota flag; a NullPointerException here is
		// swallowed, leaving the earlier values in place.
		try {
			applicant = prefs.getString("applicant", null);
			this.orderId = prefs.getString("orderId", null);
			isLoan = prefs.getBoolean("isLoan", false);
		} catch (NullPointerException e) {

		}
	}

	/**
	 * Fetches products only while a quota exists and none have loaded yet. On a reply with data,
	 * the first product becomes the default, setting productNo, periods, the term label and the
	 * yuan limits used by afterTextChanged and submit.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isLoan && !productsLoaded) {
			loadingDialog.show();
			amountEdit.setEnabled(true);
			ProductsRequest request = new ProductsRequest(orderId);
			InternetClient.getInstance(YifenqiActivity.this).sendRequest(request, new InternetClient.NetLightCallBack<ProductsResponse>() {
				@Override
				public void onNetworkError() {
					loadingDialog.dismiss();
					Toast.makeText(YifenqiActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onResponse(ProductsResponse response) {
					if (response.getData() != null) {
						loadingDialog.dismiss();
						products = response.getData().getProductList();
						monthDialog.setProducts(products);
						showProductInfo(response);

						productNo = response.getData().getProductList().get(0).getProductNo();
						periods = response.getData().getProductList().get(0).getPeriods();
						monthText.setText(response.getData().getProductList().get(0).getPeriods() + periodUnitName(response.getData().getProductList().get(0).getPeriodUnit()));
						periodLayout.setEnabled(true);
						minAmount = response.getData().getProductList().get(0).getMinAmount() / 100;
						maxAmount = response.getData().getProductList().get(0).getMaxAmount() / 100;
						productsLoaded = true;
					} else {
						loadingDialog.dismiss();
						Toast.makeText(YifenqiActivity.this, response.error.message, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
}
