/*
 * Shows the settings page of one shared account book, found through the GROUP_ID extra in the
 * group data DAO, and sends each row tap to another screen. onCreate binds the views, registers
 * this activity as a DAO change listener and then calls onNewIntent, which needs those views and
 * the DAO before it fills in the name, member count and base currency. DAO update callbacks and
 * quit replies come back through the main-looper handler, which either refreshes the texts from
 * the stored groupData or deletes it. Quitting goes through the delete dialog, which opens only at
 * a zero balance; its commit sends a quit request and leaves for the home screen without waiting
 * for the reply.
 */
package com.account.book.quanzi.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.EventBusEvent.BookOrderEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.activity.ExportActivity;
import com.account.book.quanzi.activity.StatisticsActivity;
import com.account.book.quanzi.api.GroupQuitRequest;
import com.account.book.quanzi.api.GroupQuitResponse;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.group.api.GroupCurrenciesResponse;
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.group.api.GroupSummaryListResponse;
import com.account.book.quanzi.personal.activity.HomeActivity;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.views.MessageDialog;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class GroupDetailActivity extends BaseActivity implements View.OnClickListener,GroupDataDAO.OnGroupDataChangeListener, MessageDialog.OnMessageDialogListener
{
	private String groupTag = "GROUP";
	
	private View nameLayout = null;
	private TextView nameText = null;
	private String groupId = null;
	private View backButton = null;
	private TextView titleText = null;
	private TextView memberCountText = null;
	private View membersView = null;
	private View detailView = null;
	private View deleteView = null;
	private View emailView = null;
	private View accountSettingView = null;
	private View exchangeRateView = null;
	private View currencyView = null;
	private TextView currencyNameText = null;
	private GroupCurrenciesResponse.Currency currency = null;
	private View costStatisticsView = null;
	
	/**
	 * Confirms quitting; this activity is its listener, so confirming it reaches
	 * onMessageDialogCommit.
	 */
	private MessageDialog deleteDialog = null;
	
	private GroupDataDAO groupDataDao = null;
	private GroupDetailResponse.GroupData groupData = null;
	
	private GroupQuitRequest quitRequest = null;
	/**
	 * Created lazily by getBalanceDialog and given no listener, so confirming it never starts a
	 * quit.
	 */
	private MessageDialog balanceDialog = null;
	private ExitGroupCallbackImpl exitCallback = new ExitGroupCallbackImpl();
	
	private RelativeLayout qrCodeLayout;
	
	private View squareupView = null;
	
	private MessageDialog getBalanceDialog(){
		if(balanceDialog == null){
			balanceDialog = new MessageDialog(this);
			balanceDialog.setMessage("你在本AA制账本还有帐没有平呢，先去把帐摆平再来退出吧");
		}
		return balanceDialog;
	}
	
	/**
	 * Bound to the main looper so the view updates and the DAO delete run on the UI thread,
	 * whichever thread posts the message.
	 */
	private Handler handler = new Handler(Looper.getMainLooper())
	{
		public void dispatchMessage(android.os.Message msg) 
		{
			
			switch (msg.what)
			{
			// group data was updated
			case 2:
				// Reads the groupData field, not the object passed to onUpdateGroupData, because
				// the message carries no data.
				memberCountText.setText("" + groupData.getMemberCount());
				titleText.setText(groupData.name);
				nameText.setText(groupData.name);
				break;
			// quitting the group succeeded
			case 3:
				// onMessageDialogCommit also deletes the group locally right after sending the
				// request, so this is a second delete of the same group.
				groupDataDao.deleteGroupDataMainThread(groupData);
				break;
				
			default:
				break;
			}
			
		};
	};
	
	/**
	 * Compares the logged-in user's id with each member's userid; any exception during the lookup
	 * is swallowed and, like no match, yields null.
	 */
	private GroupDetailResponse.GroupMember getCurrentMember(){
		try{
			LoginInfoDAO.LoginInfo info = this.getLoginInfo();
			for(GroupDetailResponse.GroupMember mem : groupData.members){
				if(info.id.equals(mem.userid)){
					return mem;
				}
			}
		}catch(Exception e){}
		return null;
	}

	@Override
	public void finish()
	{
		super.finish();
		
		// Plays the slide-to-the-right animation on every close, including the finish calls in
		// onClick and onNewIntent.
		this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right); 
	}

	/**
	 * Receives the currency picked in ExchangeCurrencyActivity, started with request code 0;
	 * requestCode and resultCode are not checked, so any returned Intent with a CURRENCY extra
	 * replaces the shown currency.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null){
			currency = (GroupCurrenciesResponse.Currency)data.getSerializableExtra("CURRENCY");
			if(currency != null){
				this.currencyNameText.setText(currency.name);
			}
		}
	}
	
	@Override
	public void onClick(View v)
	{
		if(v == nameLayout){
			Intent intent = new Intent(this,CreateOrUpdateGroupActivity.class);
			intent.putExtra("GROUP_ID", groupData.id);
			startActivitySlide(intent, true);
		}else if(v == backButton){
			this.finish();
		}else if(v == detailView){
			Intent intent = new Intent(this,ExpenseMineActivity.class);
			intent.putExtra("GROUP_ID", groupId);
			startActivitySlide(intent, true);
		}else if(v == membersView){
			Intent intent = new Intent(this,MembersActivity.class);
			intent.putExtra("GROUP_ID", groupId);
			startActivitySlide(intent, true);
		}else if(v == deleteView){
			// A non-zero balance shows the balance dialog, which has no listener, so only a zero
			// balance reaches the quit confirmation.
			if(!DecimalFormatUtil.isZero(getCurrentMember().balance)){
				getBalanceDialog().show();
			}else{
				deleteDialog.show();
			}
		}else if(v == squareupView){
			Intent intent = new Intent(this,SquareupActivity.class);
			intent.putExtra("GROUP_ID", groupId);
			startActivitySlide(intent, true);
		}else if(v == qrCodeLayout){
			Intent intent = new Intent(this,WxAddMemberActivity.class);
			intent.putExtra(AddMemberMainActivity.EXTRA_GROUP_ID, groupId);
			intent.putExtra(AddMemberMainActivity.EXTRA_GROUP_NAME, groupData.name);
			startActivitySlide(intent, true);
		}else if(v == costStatisticsView){
			Intent intent = new Intent(this,StatisticsActivity.class);
			intent.putExtra("GROUP_ID", groupId);
			
			// Builds the current calendar month as the range: the time of day is cleared through
			// DateUtils and the day set to 1 for START_TIME, then one month is added for END_TIME.
			// A day in mid-December gives the first of December and the first of January, because
			// Calendar.add carries into the year.
			Calendar calendar = Calendar.getInstance();
			DateUtils.clearTimeOfDay(calendar);
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			intent.putExtra("START_TIME", calendar.getTimeInMillis());
			calendar.add(Calendar.MONTH, 1);
			intent.putExtra("END_TIME", calendar.getTimeInMillis());
			
			startActivitySlide(intent, true);
		}else if(v == currencyView){
			Intent intent = new Intent(this,ExchangeCurrencyActivity.class);
			intent.putExtra(AddMemberMainActivity.EXTRA_GROUP_ID, groupId);
			// Started for a result so that onActivityResult can show the chosen currency; the
			// other rows use startActivitySlide instead.
			this.startActivityForResult(intent, 0, null);
		}else if(v == accountSettingView){
			Intent intent = new Intent(this,AccountSettingActivity.class);
			intent.putExtra("GROUP_ID", groupId);
			startActivitySlide(intent, true);
		}else if(v == this.exchangeRateView){
			Intent intent = new Intent(this,CurrencyCustomActivity.class);
			intent.putExtra(AddMemberMainActivity.EXTRA_GROUP_ID, groupId);
			startActivitySlide(intent, true);
		}else if(v == this.emailView){
			Intent intent = new Intent(this,ExportActivity.class);
			intent.putExtra(ExportActivity.extraIdKey, groupId);
			intent.putExtra(ExportActivity.extraTypeKey, ExportActivity.typeGroup);
			startActivitySlide(intent, true);
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_groupdetail);
		
		nameLayout = this.findViewById(R.id.name);
		qrCodeLayout = (RelativeLayout)this.findViewById(R.id.qrcode);
		nameText = (TextView)nameLayout.findViewById(R.id.name_text);
		backButton = this.findViewById(R.id.back);
		deleteView = this.findViewById(R.id.delete);
		titleText = (TextView)this.findViewById(R.id.title);
		membersView = this.findViewById(R.id.members);
		detailView = this.findViewById(R.id.detail);
		accountSettingView = this.findViewById(R.id.account_setting);
		memberCountText = (TextView)this.findViewById(R.id.count);
		currencyView = this.findViewById(R.id.currency);
		currencyNameText = (TextView)this.findViewById(R.id.currency_name);
		exchangeRateView = this.findViewById(R.id.exchange_rate);
		emailView = this.findViewById(R.id.to_email);
		costStatisticsView = this.findViewById(R.id.cost_statistics);
		squareupView = this.findViewById(R.id.squareup_layout);
		
		// Looked up under a custom service name; onNewIntent, onClick and onMessageDialogCommit
		// all use it, so it must be set before onNewIntent runs below.
		groupDataDao = (GroupDataDAO)getSystemService("com.account.book.quanzi.mDao.groupdatas");
		groupDataDao.registorOnGroupDataChangeListener(this);
		
		deleteDialog = new MessageDialog(this);
		deleteDialog.setMessage(getResources().getString(R.string.delete_group_message_content));
		deleteDialog.setDialogListener(this);
		
		this.qrCodeLayout.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		this.deleteView.setOnClickListener(this);
		this.emailView.setOnClickListener(this);
		this.nameLayout.setOnClickListener(this);
		this.detailView.setOnClickListener(this);
		this.accountSettingView.setOnClickListener(this);
		this.membersView.setOnClickListener(this);
		this.squareupView.setOnClickListener(this);
		this.currencyView.setOnClickListener(this);
		this.exchangeRateView.setOnClickListener(this);
		this.costStatisticsView.setOnClickListener(this);
		
		// Sends the first launch through the new-intent path, so the GROUP_ID lookup and the
		// filling of the views happen in one place.
		onNewIntent(this.getIntent());
		
	
	}

	@Override
	public void onCurrentGroupDataChange()
	{
	}

	@Override
	public void onDeleteGroupData(GroupDetailResponse.GroupData data)
	{
	}

	@Override
	public void onInsertGroupData(GroupDetailResponse.GroupData data)
	{
	}
	
	@Override
	public void onMessageDialogCommit()
	{
		// Scans the cached metadata for this book; the loop does not stop early, so the last entry
		// with a matching id wins. A match posts BookOrderEvent to EventBus subscribers.
		GroupSummaryListResponse.GroupMetaData metaData = null;
		for(GroupSummaryListResponse.GroupMetaData data : groupDataDao.getGroupMetaDataList()){
			if(data.id.equals(groupId)){
				metaData = data;
			}
		}
		if(metaData != null){
			EventBus.getDefault().post(new BookOrderEvent());
		}
		// The request is sent, the local copy is deleted and the activity returns to HomeActivity
		// without waiting, so only exitCallback handles the reply.
		quitRequest = new GroupQuitRequest(groupId);
		sendNetRequest(quitRequest, exitCallback);
		groupDataDao.deleteGroupDataMainThread(groupData);
		finishToActivityClazz(HomeActivity.class);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		groupId = intent.getStringExtra("GROUP_ID");
		groupData = groupDataDao.findGroupDataByGroupId(groupId);
		// An id with no stored group closes the screen instead of leaving the fields empty.
		if(groupData == null){
			this.finish();
		}else{
			titleText.setText(groupData.name);
			nameText.setText(groupData.name);
			memberCountText.setText(""+groupData.getMemberCount());
			// The currency row becomes visible only when the current user's member entry has role
			// 1; otherwise it keeps the visibility set in the layout.
			if(groupData.members[getIndexUserOfMembers(groupData.members)].role == 1){
				currencyView.setVisibility(View.VISIBLE);
			}
			// baseCurrency may be null, and then the currency label keeps the text it already had.
			currency = groupData.baseCurrency;
			if(currency != null){
				currencyNameText.setText(currency.name);
			}
		}
	}

	@Override
	public void onUpdateGroupData(GroupDetailResponse.GroupData data)
	{
		// Only signals the handler; the refresh runs later on the main thread.
		handler.sendEmptyMessage(2);
	}
	
	private class ExitGroupCallbackImpl implements InternetClient.NetworkCallback
	{

		public void onQuitResponse(RequestBase<GroupQuitResponse> request,GroupQuitResponse response){
			// Success requires both that the reply belongs to the current quitRequest and that it
			// has no error; message 3 hands the local delete to the handler's thread.
			if(request == quitRequest && response.error == null){
				toast("成功退出AA制账本");
				Message.obtain(handler, 3, null).sendToTarget();
			}else{
				toast(response.error.message);
			}
		}
		
		@Override
		public void onFailed(RequestBase request)
		{
			// Failures of any other request are ignored here.
			if(request == quitRequest){
				toast("出AA制账本失败");
			}
			
		}

		@Override
		public void onSuccess(RequestBase request, Object result)
		{
			// Every successful result is cast to GroupQuitResponse, because this callback is
			// passed only with the quit request.
			onQuitResponse(request, (GroupQuitResponse)result);
		}

	}
}
