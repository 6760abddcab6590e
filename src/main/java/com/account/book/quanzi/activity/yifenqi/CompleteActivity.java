/*
 * Collects a borrower's name, repayment bank and card number, sends them with the current order id
 * as a bank-card request, and on success saves the order to shared preferences and opens
 * YifenqiActivity. onNewIntent fills the fields from the launching intent. A BankUpdateEvent on
 * the default EventBus can later replace the bank fields. Just before the request is built,
 * validateInput reads the on-screen values back into the same fields. The activity registers with
 * the bus in onCreate and unregisters in onDestroy.
 */
package com.account.book.quanzi.activity.yifenqi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.account.book.quanzi.EventBusEvent.BankUpdateEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.yifenqi.BankCardRequest;
import com.account.book.quanzi.api.yifenqi.BankCardResponse;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.utils.StringUtils;
import com.account.book.quanzi.views.LoadingDialog;
import com.michael.corelib.internet.InternetClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompleteActivity extends BaseActivity implements View.OnClickListener {
  private TextView completeButton = null;
  private ImageView backButton = null;
  //用户姓名
  private EditText nameEditText = null;
  //还款银行（输入框）
  private TextView bankNameView = null;
  private RelativeLayout bankNameLayout = null;
  //银行卡号（输入框）
  private EditText bankNumEditText = null;
  //借款申请人姓名
  private String applicant = null;
  //储蓄卡号
  private String debitCard = null;
  //所属银行
  private String debitBank = null;
  //银行卡所属银行
  private String bankName = null;
  //订单号
  private String orderId = null;
  private SharedPreferences prefs;
  /**
   * Created once in onCreate and reused for each successful submission; the writes only reach
   * storage when commit is called.
   */
  private SharedPreferences.Editor prefsEditor;
  private LoadingDialog loadingDialog = null;

  /**
   * Shows the warning centered on screen instead of at the default toast position.
   */
  private void showToast(String warn) {
    Toast toast = Toast.makeText(this, warn, Toast.LENGTH_SHORT);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }

  /**
   * Copies the current name, card number and bank label into applicant, debitCard and bankName, so
   * the request built afterwards uses what is on screen rather than the intent values. Checks run
   * in the order name, bank, card, and only the first blank one is reported; for example, an empty
   * name and an empty card show just the name warning. debitBank is not checked here.
   */
  public boolean validateInput() {
    applicant = nameEditText.getText().toString();
    debitCard = bankNumEditText.getText().toString();
    bankName = bankNameView.getText().toString();
    if (StringUtils.isBlank(applicant)) {
      showToast("姓名不能为空");
      return false;
    } else if (StringUtils.isBlank(bankName)) {
      showToast("请选择银行");
      return false;
    } else if (StringUtils.isBlank(debitCard)) {
      showToast("银行卡号不能为空");
      return false;
    }
    return true;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.back:
        finish();
        break;
      case R.id.rl_bank_name:
        // The bank screen is not started for a result; the bank fields here change only when
        // onEvent receives a BankUpdateEvent.
        Intent intent = new Intent(CompleteActivity.this, BankSelectyActivity.class);
        startActivitySlide(intent, true);
        break;
      case R.id.data_complete:
        //埋点统计
        ZhugeApiManager.zhugeTrack(getApplicationContext(), "213_认证_还款银行卡“完成”");
        if (validateInput()) {
          BankCardRequest bankCardRequest = new BankCardRequest();
          bankCardRequest.setOrderId(orderId);
          bankCardRequest.setBankName(bankName);
          bankCardRequest.setDebitBank(debitBank);
          bankCardRequest.setDebitCard(debitCard);
          bankCardRequest.setApplicant(applicant);
          // The dialog is dismissed in each callback branch below, whichever one runs.
          loadingDialog.show();
          InternetClient.getInstance(CompleteActivity.this).sendRequest(bankCardRequest, new InternetClient.NetLightCallBack<BankCardResponse>() {
            @Override
            public void onNetworkError() {
              loadingDialog.dismiss();
              Toast.makeText(CompleteActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(BankCardResponse bankCardResponse) {
              if (bankCardResponse.getData() != null) {
                loadingDialog.dismiss();
                Intent intent1 = new Intent(CompleteActivity.this, YifenqiActivity.class);
                // Saves the order id returned by the server rather than the one from the intent,
                // together with the validated applicant and a loan flag.
                prefsEditor.putString("orderId", bankCardResponse.getData().getOrderId());
                prefsEditor.putString("applicant", applicant);
                prefsEditor.putBoolean("isLoan", true);
                // commit writes synchronously, so the values are stored before the next activity
                // is started.
                prefsEditor.commit();
                startActivitySlide(intent1, true);
              } else {
                loadingDialog.dismiss();
                // When the response has no data, the server's error message is shown as it is.
                Toast.makeText(CompleteActivity.this, bankCardResponse.error.message, Toast.LENGTH_SHORT).show();
              }
            }
          });
        }
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_complete);
    completeButton = (TextView) findViewById(R.id.data_complete);
    backButton = (ImageView) findViewById(R.id.back);
    nameEditText = (EditText) findViewById(R.id.account_edittext_name);
    bankNameView = (TextView) findViewById(R.id.account_edittext_bank);
    bankNameLayout = (RelativeLayout) findViewById(R.id.rl_bank_name);
    bankNumEditText = (EditText) findViewById(R.id.account_edittext_bank_num);
    // Registration here is undone in onDestroy, so events reach this screen only while it exists.
    EventBus.getDefault().register(this);
    completeButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    bankNameLayout.setOnClickListener(this);
    loadingDialog = new LoadingDialog(CompleteActivity.this);
    prefs = getSharedPreferences();
    prefsEditor = prefs.edit();
    // Called directly so the views found above are filled from the launching intent; it must run
    // after findViewById because it writes into those views.
    onNewIntent(getIntent());
  }

  /**
   * Runs on the main thread, which lets it update views directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(BankUpdateEvent event) {
    // Only debitBank and the label change here; the bankName field is refreshed from the label
    // when validateInput runs.
    debitBank = event.getDebitBank();
    bankNameView.setText(event.getBankName());
    bankNameView.setTextColor(getResources().getColor(R.color.black));
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Each absent extra becomes null and replaces any value the field held before.
    orderId = intent.getStringExtra("orderId");
    applicant = intent.getStringExtra("applicant");
    debitBank = intent.getStringExtra("debitBank");
    debitCard = intent.getStringExtra("debitCard");
    bankName = intent.getStringExtra("bankName");
    nameEditText.setText(applicant);
    bankNameView.setText(bankName);
    bankNumEditText.setText(debitCard);
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }
}
