/*
 * Shows and submits account details (name, ID number, bank, card number and phone) before the
 * photo-upload step. onCreate subscribes to EventBus and fetches any details already submitted. If
 * some come back, fillAccountInfo keeps the raw values in fields, shows masked copies and locks
 * the inputs. Otherwise the user types the details and picks a bank in BankSelectyActivity, whose
 * choice arrives as a BankUpdateEvent. "Next" validates, posts the fields and, on success, opens
 * UploadPhotoActivity with the returned order id and bank extras; onDestroy removes the
 * subscription.
 */
package com.account.book.quanzi.activity.yifenqi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.account.book.quanzi.EventBusEvent.BankUpdateEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.yifenqi.YiAccountRequestGet;
import com.account.book.quanzi.api.yifenqi.YiAccountRequestPost;
import com.account.book.quanzi.api.yifenqi.YiAccountResponseGet;
import com.account.book.quanzi.api.yifenqi.YiAccountResponsePost;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.PhoneAndEmailUtil;
import com.account.book.quanzi.utils.StringUtils;
import com.account.book.quanzi.views.LoadingDialog;
import com.michael.corelib.internet.InternetClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerifyActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
	private ImageView backView = null;
	private TextView nextButton = null;
	private EditText nameEdit = null;
	private EditText bankCardEdit = null;
	private EditText phoneEdit = null;
	private EditText idNumEdit = null;
	private EditText codeEdit = null;
	private TextView getCodeButton = null;
	private TextView bankText = null;
	private RelativeLayout bankLayout = null;

	/**
	 * These fields, not the edit boxes, are what gets posted; after a load they hold the unmasked
	 * server values while the boxes show masked text.
	 */
	private String applicant = null;
	private String certNo = null;
	private String debitBank = null;
	private String debitCard = null;
	private String mobile = null;
	private String bankName = null;
	/**
	 * Set only when the initial fetch returns data; it stops validateInputs from overwriting the
	 * raw values with the masked box text.
	 */
	private boolean dataLoaded = false;

	private LoadingDialog loadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify);
		findViews();
		bindListeners();
		// Registering before the bank picker can open lets onEvent receive the chosen bank;
		// onDestroy undoes it.
		EventBus.getDefault().register(this);

		// 加载已提交的开户信息
		YiAccountRequestGet request = new YiAccountRequestGet();
		loadingDialog = new LoadingDialog(VerifyActivity.this);
		loadingDialog.show();
		InternetClient.getInstance(VerifyActivity.this).sendRequest(request, new InternetClient.NetLightCallBack<YiAccountResponseGet>() {
			@Override
			public void onResponse(YiAccountResponseGet netResponse) {
				// Null data means nothing was submitted before, so the form stays editable; the
				// dialog is dismissed on every path.
				if (netResponse.getData() != null) {
					dataLoaded = true;
					fillAccountInfo(netResponse.getData());
					loadingDialog.dismiss();
				} else {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onNetworkError() {
				loadingDialog.dismiss();
			}
		});
	}

	private void findViews() {
		backView = (ImageView) findViewById(R.id.back);
		nextButton = (TextView) findViewById(R.id.verify_next);
		nameEdit = (EditText) findViewById(R.id.account_edittext_name);
		bankCardEdit = (EditText) findViewById(R.id.account_edittext_bank_num);
		idNumEdit = (EditText) findViewById(R.id.account_edittext_id_num);
		phoneEdit = (EditText) findViewById(R.id.account_edittext_phone_num);
		codeEdit = (EditText) findViewById(R.id.account_edittext_yanzheng_num);
		getCodeButton = (TextView) findViewById(R.id.btn_get);
		bankText = (TextView) findViewById(R.id.account_edittext_bank);
		bankLayout = (RelativeLayout) findViewById(R.id.rl_bank_name);
	}

	/**
	 * Keeps the first four and last four characters and stars the rest, e.g. "ABCDEFGHIJ" gives
	 * "ABCD**GHIJ"; with eight or fewer characters every index falls in a kept range, so the text
	 * comes back unchanged. The ID number is masked this way too.
	 */
	private String maskCardNumber(String cardNum) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < cardNum.length(); i++) {
			if (i >= 0 && i < 4) {
				sb.append(cardNum.charAt(i));
				continue;
			}
			if (i >= cardNum.length() - 4 && i < cardNum.length()) {
				sb.append(cardNum.charAt(i));
				continue;
			}
			sb.append("*");
		}
		return sb.toString();
	}

	/**
	 * Keeps the first three and last four characters, e.g. "12345678901" gives "123****8901";
	 * seven or fewer characters come back unchanged.
	 */
	private String maskPhoneNumber(String phoneNumber) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < phoneNumber.length(); i++) {
			if (i >= 0 && i < 3) {
				sb.append(phoneNumber.charAt(i));
				continue;
			}
			if (i >= phoneNumber.length() - 4 && i < phoneNumber.length()) {
				sb.append(phoneNumber.charAt(i));
				continue;
			}
			sb.append("*");
		}
		return sb.toString();
	}

	/**
	 * Stars every character but the last, e.g. "ABC" gives "**C"; a one-character name is
	 * unchanged, and an empty one makes charAt(-1) throw.
	 */
	private String maskExceptLast(String name) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length() - 1; i++) {
			sb.append("*");
		}
		char lastName = name.charAt(name.length() - 1);
		sb.append(lastName);
		return sb.toString();
	}

	/**
	 * Raw values are stored before the masked copies are shown because the post reads these
	 * fields; disabling the inputs keeps the masked text from being edited, while the code box
	 * stays enabled.
	 */
	public void fillAccountInfo(YiAccountResponseGet.DataBean data) {
		this.applicant = data.getApplicant();
		this.certNo = data.getCertNo();
		this.debitCard = data.getDebitCard();
		this.mobile = data.getMobile();
		this.bankName = data.getBankName();
		this.debitBank = data.getDebitBank();

		nameEdit.setText(maskExceptLast(data.getApplicant()));
		bankText.setText(data.getBankName());
		idNumEdit.setText(maskCardNumber(data.getCertNo()));
		bankCardEdit.setText(maskCardNumber(data.getDebitCard()));
		phoneEdit.setText(maskPhoneNumber(data.getMobile()));

		// Disabling the bank row blocks the picker, so debitBank keeps the loaded value.
		bankLayout.setEnabled(false);
		nameEdit.setEnabled(false);
		idNumEdit.setEnabled(false);
		bankCardEdit.setEnabled(false);
		phoneEdit.setEnabled(false);
	}

	private void bindListeners() {
		codeEdit.setOnEditorActionListener(this);
		backView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		bankLayout.setOnClickListener(this);
	}

	/**
	 * Without loaded data the fields are read from the boxes, with the bank name taken from the
	 * bank label. debitBank is never read from the screen and comes only from a load or a
	 * BankUpdateEvent. Checks run in order, and the first blank or a bad phone format gives a
	 * toast and returns false.
	 */
	public boolean validateInputs() {
		boolean flag = false;
		if (!dataLoaded) {
			applicant = nameEdit.getText().toString();
			certNo = idNumEdit.getText().toString();
			debitCard = bankCardEdit.getText().toString();
			mobile = phoneEdit.getText().toString();
			bankName = bankText.getText().toString();
		}
		if (!StringUtils.isBlank(applicant)) {
			if (!StringUtils.isBlank(bankName)) {
				if (!StringUtils.isBlank(debitCard)) {
					if (!StringUtils.isBlank(certNo)) {
						if (!StringUtils.isBlank(mobile)) {
							if (PhoneAndEmailUtil.isPhoneNumber(mobile)) {
								flag = true;
							} else {
								showToast("手机号格式错误");
							}
						} else {
							showToast("手机号不能为空");
						}
					} else {
						showToast("身份证号不能为空");
					}
				} else {
					showToast("银行卡号不能为空");
				}
			} else {
				showToast("请选择银行");
			}
		} else {
			showToast("姓名不能为空");
		}
		return flag;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return true;
	}

	private void showToast(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rl_bank_name:
			// The picker's choice comes back through onEvent, not through an activity result.
			Intent intent = new Intent(this, BankSelectyActivity.class);
			startActivitySlide(intent, true);
			break;
		case R.id.verify_next:
			ZhugeApiManager.zhugeTrack(getApplicationContext(), "213_认证_开户信息页“继续”");
			if (validateInputs()) {
				YiAccountRequestPost request = new YiAccountRequestPost();
				request.setApplicant(applicant);
				request.setMobile(mobile);
				request.setCertNo(certNo);
				request.setDebitBank(debitBank);
				request.setDebitCard(debitCard);
				request.setBankName(bankName);

				loadingDialog.show();
				InternetClient.getInstance(VerifyActivity.this).sendRequest(request, new InternetClient.NetLightCallBack<YiAccountResponsePost>() {
					@Override
					public void onResponse(YiAccountResponsePost netResponse) {
						// Non-null data means success; the dialog is dismissed after the upload
						// screen is started, and on failure the server's message is shown and
						// logged.
						if (netResponse.getData() != null) {
							Intent intent = new Intent(VerifyActivity.this, UploadPhotoActivity.class);
							intent.putExtra("orderId", netResponse.getData().getOrderId());
							intent.putExtra("applicant", applicant);
							intent.putExtra("debitBank", debitBank);
							intent.putExtra("debitCard", debitCard);
							intent.putExtra("bankName", bankName);
							startActivitySlide(intent, true);
							loadingDialog.dismiss();
						} else {
							loadingDialog.dismiss();
							Toast.makeText(VerifyActivity.this, netResponse.error.message, Toast.LENGTH_SHORT).show();
							MyLog.info("VerifyActivity", netResponse.error.message);
						}
					}

					@Override
					public void onNetworkError() {
						loadingDialog.dismiss();
						Toast.makeText(VerifyActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
					}
				});

			}

			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the main thread so the label can be updated. Only debitBank and the label change
	 * here, and validateInputs later reads bankName from that label when no data was loaded.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(BankUpdateEvent event) {
		debitBank = event.getDebitBank();

		bankText.setText(event.getBankName());
		bankText.setTextColor(getResources().getColor(R.color.black));
	}

	@Override
	protected void onDestroy() {
		// Unsubscribes before the activity is torn down, matching the registration in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
