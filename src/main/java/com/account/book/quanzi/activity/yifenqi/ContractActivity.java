/*
 * Lists three contract documents. Tapping one opens WebViewActivity with a page address under
 * WEB_URL and a heading under TITLE, and the back button closes the screen.
 */
package com.account.book.quanzi.activity.yifenqi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.activity.WebViewActivity;
import com.account.book.quanzi.views.SkipLayoutView;

public class ContractActivity extends BaseActivity implements View.OnClickListener {
  private SkipLayoutView item1View;
  private SkipLayoutView item2View;
  private SkipLayoutView item3View;
  private ImageView backButton;

  /**
   * Each contract row builds its own intent, and the rows differ only in the page and title
   * passed. Adding a contract means a new view id in the layout, a listener in onCreate and a case
   * here.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.back:
        finish();
        break;
      case R.id.contract_item1:
        Intent intent1 = new Intent(ContractActivity.this, WebViewActivity.class);
        intent1.putExtra("WEB_URL", "https://app.example/yfq/protocal/3.html");
        intent1.putExtra("TITLE", "易分期业务贷款合同（A版）");
        startActivitySlide(intent1, true);
        break;
      case R.id.contract_item2:
        Intent intent = new Intent(ContractActivity.this, WebViewActivity.class);
        intent.putExtra("WEB_URL", "https://app.example/yfq/protocal/4.html");
        intent.putExtra("TITLE", "易分期业务贷款合同（B版）");
        startActivitySlide(intent, true);
        break;
      case R.id.contract_item3:
        Intent intent2 = new Intent(ContractActivity.this, WebViewActivity.class);
        intent2.putExtra("WEB_URL", "https://app.example/yfq/protocal/5.html");
        intent2.putExtra("TITLE", "易分期业务贷款合同（C版）");
        startActivitySlide(intent2, true);
        break;
    }
  }

  /**
   * Listeners are attached to all four views; a view without a listener here would never reach
   * onClick.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_finance_contract);
    backButton = (ImageView) findViewById(R.id.back);
    item1View = (SkipLayoutView) findViewById(R.id.contract_item1);
    item2View = (SkipLayoutView) findViewById(R.id.contract_item2);
    item3View = (SkipLayoutView) findViewById(R.id.contract_item3);
    backButton.setOnClickListener(this);
    item1View.setOnClickListener(this);
    item2View.setOnClickListener(this);
    item3View.setOnClickListener(this);
  }
}
