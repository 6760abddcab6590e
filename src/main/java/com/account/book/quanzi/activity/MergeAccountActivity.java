/*
 * Shows two conflicting accounts from a BindMobileResponse merge payload side by side and sends an
 * AccountMergeRequest for the one the user keeps. onNewIntent decides which user goes on which
 * card, fills both cards and creates the request aimed at the W user. Card clicks then restyle
 * both cards and retarget that same request object. The merge button opens a confirmation dialog
 * whose commit sends the request, and a success response posts to a handler that broadcasts
 * ExitEvent and opens the success screen.
 */
package com.account.book.quanzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.EventBusEvent.ExitEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.api.AcconutMergeResponse;
import com.account.book.quanzi.api.AccountMergeRequest;
import com.account.book.quanzi.api.BindMobileResponse;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.views.MessageDialog;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets the user choose which of two conflicting accounts survives a merge. The W side always shows
 * weixinUser and the P side mobileUser; selecting P makes mobileUser the merge
 * target.
 */
public class MergeAccountActivity extends BaseActivity implements
		View.OnClickListener, InternetClient.NetworkCallback<AcconutMergeResponse> {

	/**
	 * Fields are package-private so the generated injector can assign them.
	 */
	@InjectView(R.id.w_account_layout)
	RelativeLayout wAccountLayout;
	@InjectView(R.id.w_select_icon)
	ImageView wSelectIcon;
	@InjectView(R.id.w_acount_head_img)
	ImageView wAccountHead;
	@InjectView(R.id.w_account_name)
	TextView wAccountName;
	@InjectView(R.id.w_name)
	TextView wName;
	@InjectView(R.id.w_zhangdan)
	TextView wZhangdan;
	@InjectView(R.id.w_zhanghao)
	TextView wZhanghao;
	@InjectView(R.id.w_zhanghu)
	TextView wZhanghu;
	@InjectView(R.id.p_account_layout)
	RelativeLayout pAccountLayout;
	@InjectView(R.id.p_select_icon)
	ImageView pSelectIcon;
	@InjectView(R.id.p_acount_head_img)
	ImageView pAccountHead;
	@InjectView(R.id.p_account_name)
	TextView pAccountName;
	@InjectView(R.id.p_name)
	TextView pName;
	@InjectView(R.id.p_zhangdan)
	TextView pZhangdan;
	@InjectView(R.id.p_zhanghao)
	TextView pZhanghao;
	@InjectView(R.id.p_zhanghu)
	TextView pZhanghu;
	@InjectView(R.id.merge_account)
	TextView mergeAccount;
	@InjectView(R.id.back)
	ImageView back;

	/**
	 * Created on the first merge click and reused afterwards.
	 */
	private MessageDialog confirmDialog;
	private BindMobileResponse.MergeData mergeData = null;
	/**
	 * Mutated in place by the select methods, so whichever card is selected when the dialog is
	 * confirmed decides the target.
	 */
	private AccountMergeRequest mergeRequest = null;
	private BindMobileResponse.User weixinUser;
	private BindMobileResponse.User mobileUser;
	/**
	 * Any message reaching this handler is treated as a completed merge; msg.what is not checked.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void dispatchMessage(android.os.Message msg) {
			// ExitEvent reaches EventBus subscribers before the success screen opens.
			EventBus.getDefault().post(new ExitEvent());
			Intent intent = new Intent(MergeAccountActivity.this,
					MergeAccountSucessAcivity.class);
			startActivitySlide(intent, true);
		};
	};

	/**
	 * Only builds and wires the dialog; the caller shows it.
	 */
	private void showConfirmDialog() {
		if (null == confirmDialog) {
			confirmDialog = new MessageDialog(this);
			confirmDialog.setTitleText("未被选择的账号部分信息将被删除，确定要合并吗？");
			confirmDialog
					.setDialogListener(new MessageDialog.OnMessageDialogListener() {
						@Override
						public void onMessageDialogCommit() {
							// Sends the current mergeRequest with this activity as callback, so
							// onSuccess or onFailed handles the result.
							sendNetRequest(mergeRequest,
									MergeAccountActivity.this);
						}
					});
		}
	}

	/**
	 * Marks W as kept and P as deleted, the latter in red via Html.fromHtml, and points the
	 * request at weixinUser.
	 */
	private void selectWAccount() {
		wAccountLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.merge_account_select));
		pAccountLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.merge_account_normal));
		wSelectIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.merge_account_select_icon));
		pSelectIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.merge_account_normal_icon));
		wZhanghao.setText("账号: 保留");
		wZhanghu.setText("账户: 保留");
		pZhanghao.setText(Html
				.fromHtml("账号: <font color='#FE6665'>删除</font>"));
		pZhanghu.setText(Html.fromHtml("账户: <font color='#FE6665'>删除</font>"));
		mergeRequest.setTargetUserId(weixinUser.getId());
	}

	/**
	 * Mirror of selectWAccount with the roles swapped, pointing the request at mobileUser.
	 */
	private void selectPAccount() {
		wAccountLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.merge_account_normal));
		pAccountLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.merge_account_select));
		wSelectIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.merge_account_normal_icon));
		pSelectIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.merge_account_select_icon));
		pZhanghao.setText("账号: 保留");
		pZhanghu.setText("账户: 保留");
		wZhanghao.setText(Html
				.fromHtml("账号: <font color='#FE6665'>删除</font>"));
		wZhanghu.setText(Html.fromHtml("账户: <font color='#FE6665'>删除</font>"));
		mergeRequest.setTargetUserId(mobileUser.getId());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.w_account_layout:
			selectWAccount();
			break;
		case R.id.p_account_layout:
			selectPAccount();
			break;
		// showConfirmDialog must run first because confirmDialog is null until the first merge
		// click.
		case R.id.merge_account:
			showConfirmDialog();
			confirmDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merge_account);
		// Injection must come before the listener calls below, which dereference the injected
		// fields.
		ButterKnife.inject(this);
		wAccountLayout.setOnClickListener(this);
		pAccountLayout.setOnClickListener(this);
		mergeAccount.setOnClickListener(this);
		back.setOnClickListener(this);
		// Called after injection because onNewIntent writes into the injected views.
		onNewIntent(getIntent());
	}

	@Override
	public void onFailed(RequestBase requestBase) {
		toast("网络连接失败，请稍后再试");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The MERGE_DATA extra is required here.
		mergeData = (BindMobileResponse.MergeData) intent.getSerializableExtra("MERGE_DATA");
		// The current user takes the W card when it has WeChat info; otherwise the conflict user
		// does and the current user takes the P card.
		if (null != mergeData.getCurrentUser().getWeiXinInfo()) {
			weixinUser = mergeData.getCurrentUser();
			mobileUser = mergeData.getConflictUser();
		} else {
			weixinUser = mergeData.getConflictUser();
			mobileUser = mergeData.getCurrentUser();
		}
		wAccountName.setText(weixinUser.getName());
		ImageTools.displayCircleImage(weixinUser.getAvatar(), wAccountHead);
		wName.setText(weixinUser.getWeiXinInfo().nickname);

		pAccountName.setText(mobileUser.getName());
		ImageTools.displayCircleImage(mobileUser.getAvatar(), pAccountHead);
		// The P card's second line shows the mobile number where the W card shows the WeChat
		// nickname.
		pName.setText(mobileUser.getMobile());
		// Starts targeted at weixinUser, matching the selectWAccount default applied just below.
		mergeRequest = new AccountMergeRequest(mergeData.getMergeToken(),
				weixinUser.getId());
		selectWAccount();
	}

	@Override
	public void onSuccess(RequestBase<AcconutMergeResponse> requestBase,
			AcconutMergeResponse response) {
		handleMergeResponse(requestBase, response);
	}

	public void handleMergeResponse(
			RequestBase<AcconutMergeResponse> requestBase,
			AcconutMergeResponse response) {
		// No error means success; message 1 hands off to resultHandler.
		if (response.error == null) {
			android.os.Message.obtain(resultHandler, 1).sendToTarget();
		} else {
			// The server's error text is shown and the screen stays open for another attempt.
			toast(response.error.message);
		}
	}
}
