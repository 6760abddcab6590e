/*
 * Shows two agreement rows: the first opens a web page with a fixed address and title in
 * WebViewActivity, the second opens ContractActivity, and back closes the screen.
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

public class ProtocolActivity extends BaseActivity implements View.OnClickListener {
	/** 协议列表 */
	private SkipLayoutView contractItem, loanAgreementItem;
	/** 返回 */
	private ImageView backButton;

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.protocol_item1:
			intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("WEB_URL",
					"https://agreements.example/protocal/2.html");
			intent.putExtra("TITLE", "拉卡拉信贷还款委托服务协议");
			startActivitySlide(intent, true);
			break;
		case R.id.protocol_item2:
			startActivitySlide(new Intent(this, ContractActivity.class), true);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		backButton = (ImageView) findViewById(R.id.back);
		// protocol_item1 is bound to loanAgreementItem and protocol_item2 to contractItem; onClick
		// switches on these same ids.
		loanAgreementItem = (SkipLayoutView) findViewById(R.id.protocol_item1);
		contractItem = (SkipLayoutView) findViewById(R.id.protocol_item2);
		backButton.setOnClickListener(this);
		loanAgreementItem.setOnClickListener(this);
		contractItem.setOnClickListener(this);
	}
}
