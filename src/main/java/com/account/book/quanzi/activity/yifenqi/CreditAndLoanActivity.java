/*
 * Offers two entries: one opens a single agreement page in WebViewActivity, the other opens
 * ContractActivity with its list of contracts.
 */
package com.account.book.quanzi.activity.yifenqi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.activity.WebViewActivity;
import com.account.book.quanzi.views.SkipLayoutView;

public class CreditAndLoanActivity extends BaseActivity implements View.OnClickListener {
  SkipLayoutView loanAgreementItem = null;
  SkipLayoutView contractItem = null;

  /**
   * Dispatches on the tapped view's id; only item1 and item2 get this listener in onCreate, so no
   * other id arrives here.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.item1:
        Intent intent = new Intent(CreditAndLoanActivity.this, WebViewActivity.class);
        intent.putExtra("WEB_URL", "https://app.example/yfq/protocal/2.html");
        intent.putExtra("TITLE", "易分期业务贷款合同（A版）");
        startActivitySlide(intent, true);
        break;
      case R.id.item2:
        Intent intent1 = new Intent(CreditAndLoanActivity.this, ContractActivity.class);
        startActivitySlide(intent1, true);
        break;
    }
  }

  /**
   * Both rows are found by id and cast to SkipLayoutView, so the layout must declare them with
   * that type or the cast fails at startup.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_credit_and_loan);
    loanAgreementItem = (SkipLayoutView) findViewById(R.id.item1);
    contractItem = (SkipLayoutView) findViewById(R.id.item2);
    loanAgreementItem.setOnClickListener(this);
    contractItem.setOnClickListener(this);
  }
}
