/*
 * Shows one group member's profile card and lets the viewer rename the member, delete them, quit
 * the group, invite, or open expense lists. onCreate binds the views and calls onNewIntent, which
 * reads MEMBER_ID and GROUP_ID, caches the local group data and calls loadProfile to send a
 * ProfileRequest. Network callbacks post numbered messages to a main-looper handler, which does
 * all UI and local-cache work (1 show profile, 3 error view, 4 store alias, 9 drop member, 16 drop
 * group, 17/18 send delete/quit). The viewState field, set by updatePhone and then possibly
 * overridden in showProfile, drives both updateBottomState and the invite button's action.
 */
package com.account.book.quanzi.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.activity.UpdateHeadActivity;
import com.account.book.quanzi.api.GroupQuitRequest;
import com.account.book.quanzi.api.GroupQuitResponse;
import com.account.book.quanzi.api.ProfileRequest;
import com.account.book.quanzi.api.ProfileResponse;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.group.api.ProfileAliasRequest;
import com.account.book.quanzi.group.api.ProfileAliasResponse;
import com.account.book.quanzi.group.api.ProfileDeleteRequest;
import com.account.book.quanzi.group.api.ProfileDeleteResponse;
import com.account.book.quanzi.personal.activity.HomeActivity;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.utils.PhoneAndEmailUtil;
import com.account.book.quanzi.views.EditInputDialog;
import com.account.book.quanzi.views.MessageDialog;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

public class ProfileActivity extends BaseActivity implements View.OnClickListener,
        PopupMenu.OnMenuItemClickListener, EditInputDialog.OnEditInputListener,
        InternetClient.NetworkCallback {

	/**
	 * Intent extra key for ExpenseMineActivity: true when opened from another registered member's
	 * card (state 7), false from the user's own card (state 8).
	 */
	public static String OUR_EXPENSE_EXTRA = "IS_OUR_EXPENSE";

	private View backButton = null;

	private View menuButton = null;

	private TextView titleText = null;

	private View profileLayout = null;

	private View penIcon = null;

	private ViewStub errorStub = null;

	private View loadingView = null;

	private ImageView headImage = null;

	/**
	 * True when the loaded profile's userId equals the logged-in user's id; recomputed only when
	 * the profile carries a userId.
	 */
	boolean isOwnProfile = false;

	private ProfileRequest profileRequest = null;

	private TextView nameText = null;

	private TextView phoneText = null;

	private TextView registerText = null;

	private TextView descText1 = null;

	private TextView descText2 = null;

	private View nameRow = null;

	private RelativeLayout bottomLayout = null;

	private EditInputDialog editDialog = null;

	private ProfileAliasRequest aliasRequest = null;

	private ProfileUpdateCallbackImpl updateCallback = new ProfileUpdateCallbackImpl();

	private String displayName = null;

	private String memberId = null;

	private LoginInfoDAO.LoginInfo loginInfo = null;

	private View refreshButton = null;

	private String phoneNumber = null;

	/**
	 * 5 = no phone, 6 = phone present (both from updatePhone), 7 = another registered user, 8 =
	 * the user's own card (both from showProfile, overriding 5/6). Before the first profile
	 * arrives it is 0, which updateBottomState's default branch leaves unstyled.
	 */
	private int viewState = 0;

	private String groupId = null;

	private TextView inviteButton;

	private GroupDataDAO groupDao = null;

	private PopupMenu popupMenu = null;

	private GroupDetailResponse.GroupData groupData;

	private ProfileDeleteRequest deleteRequest = null;

	private GroupQuitRequest quitRequest = null;

	private ProfileDeleteCallbackImpl deleteCallback = new ProfileDeleteCallbackImpl();

	private ExitGroupCallbackImpl exitCallback = new ExitGroupCallbackImpl();

	private View bottomView;

	private boolean expenseFlag;

	private MessageDialog messageDialog = null;

	/**
	 * Replaces any open shared dialog with a title-only one that has no commit listener; the
	 * caller must call show().
	 */
	private MessageDialog warningDialog(String warning) {
		if (messageDialog != null) {
			messageDialog.dismiss();
		}
		messageDialog = new MessageDialog(this);
		messageDialog.setTitleText(warning);
		return messageDialog;
	}

	/**
	 * On commit, posts message code what to the handler: 17 sends the delete request, 18 sends the
	 * quit request. Any dialog already open is dismissed first so only one exists.
	 */
	private MessageDialog confirmDialog(String message, final int what) {
		if (messageDialog != null) {
			messageDialog.dismiss();
		}
		messageDialog = new MessageDialog(this);
		messageDialog.setMessage(message);
		messageDialog.setDialogListener(new MessageDialog.OnMessageDialogListener() {

			@Override
			public void onMessageDialogCommit() {
				Message.obtain(handler, what, null).sendToTarget();
			}
		});
		return messageDialog;
	}

	/**
	 * Runs on the main thread via message 1. Order matters: updatePhone sets viewState to 5 or 6,
	 * the registered branches may then override it to 7 or 8, and only then does updateBottomState
	 * read it. Example: a registered friend with a phone goes 6 then 7 and gets the "我们的账单"
	 * button.
	 */
	private void showProfile(ProfileResponse.ProfileData profileData) {
		profileLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		displayName = profileData.name;
		titleText.setText(displayName +  "的AA制账本名片");
		ImageTools.displayCircleImage(profileData.avatar, headImage);
		nameText.setText(profileData.name);
		updatePhone(profileData.mobile);
		bottomView.setVisibility(View.VISIBLE);
		if (profileData != null && profileData.userId != null) {
			isOwnProfile = loginInfo.id.equals(profileData.userId);
		}

		// An empty userId means the member has no account, so the name stays editable and
		// viewState keeps the 5/6 value from updatePhone.
		if (TextUtils.isEmpty(profileData.userId)) {//未注册
			registerText.setVisibility(View.VISIBLE);
			nameRow.setEnabled(true);
			penIcon.setVisibility(View.VISIBLE);
		} else {//展示被邀请好友
			if (isOwnProfile) {//自己的账单视图
				viewState = 8;
				nameRow.setEnabled(true);
				penIcon.setVisibility(View.VISIBLE);
			} else {// 好友视图
				nameRow.setEnabled(false);
				penIcon.setVisibility(View.GONE);
				viewState = 7;
			}
			registerText.setVisibility(View.GONE);
		}
		updateBottomState();
	}

	/**
	 * Bound to the main looper so network callbacks can hand UI and DAO work over by message code.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void dispatchMessage(android.os.Message msg) {
			if (msg.what == 1) {
				showProfile((ProfileResponse.ProfileData) msg.obj);
			} else if (msg.what == 2) {
				updateName((String) msg.obj);
			} else if (msg.what == 3) {
				// The error layout is inflated once; afterwards setVisibility on the stub is
				// forwarded to the inflated view, so errorStub keeps serving as its show/hide
				// handle.
				if (errorStub == null) {
					errorStub = (ViewStub) findViewById(R.id.error);
					View view = errorStub.inflate();
					refreshButton = view.findViewById(R.id.refresh);
					refreshButton.setOnClickListener(ProfileActivity.this);
				}
				errorStub.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.INVISIBLE);
				profileLayout.setVisibility(View.INVISIBLE);
				bottomView.setVisibility(View.INVISIBLE);
			} else if (msg.what == 4) {
				// The new name was already put into displayName by onConfirm; this writes it into
				// the cached group data only after the server accepted the alias.
				GroupDetailResponse.GroupData groupData = groupDao
						.findGroupDataByGroupId(groupId);
				if (groupData != null) {
					GroupDetailResponse.GroupMember member = groupData.findMemberById(memberId);
					if (member != null) {
						member.name = displayName;
						groupDao.updateGroupDataMainThread(groupData);
					}
				}
			} else if (msg.what == 9) {
				// Mirrors a server-side member deletion in the local cache, then closes the card.
				GroupDetailResponse.GroupData groupData = groupDao
						.findGroupDataByGroupId(groupId);
				if (groupData != null) {
					groupData.deleteMemberById(memberId);
					groupDao.updateGroupDataMainThread(groupData);
				}

				finish();
			} else if (msg.what == 16) {
				// Uses the group data cached in onNewIntent; after quitting, the group is removed
				// locally and the user is sent to HomeActivity.
				groupDao.deleteGroupDataMainThread(groupData);
				Intent intent = new Intent(ProfileActivity.this,
						HomeActivity.class);
				startActivitySlide(intent, true);
				finish();
			} else if (msg.what == 17) {
				deleteRequest = new ProfileDeleteRequest(groupId, memberId);
				sendNetRequest(deleteRequest, deleteCallback);
			} else if (msg.what == 18) {
				quitRequest = new GroupQuitRequest(groupId);
				sendNetRequest(quitRequest, exitCallback);
			}
		};
	};

	/**
	 * Clearing both request fields makes late replies to earlier requests fail the identity checks
	 * in the callbacks, and removing pending message 1 keeps an older profile from being drawn
	 * over the new load.
	 */
	private void loadProfile() {
		profileRequest = null;
		aliasRequest = null;
		handler.removeMessages(1);
		loadingView.setVisibility(View.VISIBLE);
		profileLayout.setVisibility(View.GONE);
		bottomView.setVisibility(View.INVISIBLE);
		if (errorStub != null) {
			errorStub.setVisibility(View.INVISIBLE);
		}
		profileRequest = new ProfileRequest(memberId);
		sendNetRequest(profileRequest, this);
	}

	private void updateName(String name) {
		nameText.setText(name);
		displayName = name;
		titleText.setText(displayName + "的AA制账本名片");
	}

	/**
	 * True when the shown member's record belongs to the logged-in user, which switches the menu
	 * between exit and delete. A missing group gives false, and any exception (such as no member
	 * with memberId) is swallowed and also gives false.
	 */
	private boolean isCurrentUserMember() {
		boolean isMember = false;
		GroupDetailResponse.GroupData groupData = groupDao.findGroupDataByGroupId(groupId);
		if (groupData != null) {
			try {
				GroupDetailResponse.GroupMember groupMember = groupData.findMemberById(memberId);
				if (loginInfo.id.equals(groupMember.userid)) {
					isMember = true;
				}
			} catch (Exception e) {
			}
		}
		return isMember;
	}

	@Override
	public void onConfirm() {
		String nameString = editDialog.getText();
		if (!TextUtils.isEmpty(nameString)) {
			aliasRequest = new ProfileAliasRequest(memberId, nameString);
			sendNetRequest(aliasRequest, updateCallback);
			updateName(nameString);
		}
	}

	/**
	 * Acts only on the reply to the current profileRequest, and a reply carrying an error is
	 * dropped here. Pending message 1 is removed first so only the newest profile is shown.
	 */
	public void onProfileResponse(RequestBase request,
								  ProfileResponse response) {
		if (request == profileRequest) {
			if (response.error == null) {
				handler.removeMessages(1);
				Message.obtain(handler, 1, response.data).sendToTarget();
			}
		}
	}

	/**
	 * Handles replies to the rename request.
	 */
	private class ProfileUpdateCallbackImpl implements InternetClient.NetworkCallback {

		public void onAliasResponse(RequestBase<ProfileAliasResponse> request,
									ProfileAliasResponse response) {
			// An error message is toasted whatever request it came from; a success counts only for
			// the current aliasRequest, which is then cleared so it is handled once.
			if (response.error == null) {
				if (request == aliasRequest) {
					toast(R.string.profile_update_success);
					Message.obtain(handler, 4).sendToTarget();
					aliasRequest = null;
				}
			} else {
				toast(response.error.message);
			}
		}

		@Override
		public void onFailed(RequestBase request) {
			toast(R.string.profile_update_error);
		}

		@Override
		public void onSuccess(RequestBase request, Object data) {
			onAliasResponse(request, (ProfileAliasResponse) data);
		}

	}

	/**
	 * Handles replies to the quit request; success leads to message 16.
	 */
	private class ExitGroupCallbackImpl implements InternetClient.NetworkCallback {

		@Override
		public void onFailed(RequestBase request) {
			if (request == quitRequest) {
				toast("退出AA制账本失败");
			}
		}

		public void onQuitResponse(
				RequestBase<GroupQuitResponse> request,
				GroupQuitResponse response) {
			if (response.error == null) {
				if (request == quitRequest) {
					Message.obtain(handler, 16, null).sendToTarget();
				}
			} else {
				toast(response.error.message);
			}
		}

		@Override
		public void onSuccess(RequestBase request, Object data) {
			onQuitResponse(request, (GroupQuitResponse) data);
		}

	}

	/**
	 * Handles replies to the member-delete request; success leads to message 9.
	 */
	private class ProfileDeleteCallbackImpl implements InternetClient.NetworkCallback {

		@Override
		public void onFailed(RequestBase request) {
			if (request == deleteRequest) {
				toast("删除成员失败");
			}
		}

		public void onDeleteResponse(
				RequestBase<ProfileDeleteResponse> request,
				ProfileDeleteResponse response) {
			if (response.error == null) {
				if (request == deleteRequest) {
					toast("删除成员成功");
					Message.obtain(handler, 9, null).sendToTarget();
				}
			} else {
				toast(response.error.message);
			}
		}

		@Override
		public void onSuccess(RequestBase request, Object data) {
			onDeleteResponse(request, (ProfileDeleteResponse) data);
		}
	}

	/**
	 * Picks viewState 5 or 6 from whether a phone number can be extracted; showProfile may
	 * override it afterwards for registered users.
	 */
	public void updatePhone(String phoneNum) {
		phoneNumber = PhoneAndEmailUtil.extractPhoneNumber(phoneNum);
		if (!TextUtils.isEmpty(phoneNumber)) {
			viewState = 6;
			String content = getResources().getString(
					R.string.phonenumber_text, phoneNumber);
			phoneText.setText(content);
		} else {
			phoneText.setText(R.string.no_phonenumber);
			viewState = 5;
		}
	}

	/**
	 * Resets visibilities, then styles the bottom area for the current viewState. Also runs from
	 * onCreate and onResume; in state 8 it re-reads the login info so an avatar changed in
	 * UpdateHeadActivity shows on return.
	 */
	public void updateBottomState() {
		bottomLayout.setVisibility(View.VISIBLE);
		descText1.setVisibility(View.VISIBLE);
		descText2.setVisibility(View.VISIBLE);
		phoneText.setVisibility(View.GONE);
		switch (viewState) {
			case 5:
				descText1.setText(R.string.no_phonenumberprofile_desc1);
				descText2.setText(R.string.no_phonenumberprofile_desc2);
				inviteButton.setText(R.string.invite);
				inviteButton.setTextColor(getResources().getColor(
						R.color.button_color));
				bottomLayout.setBackgroundResource(R.drawable.profile_bg);
				inviteButton
						.setBackgroundResource(R.drawable.add_book_label_shape);
				break;
			case 6:
				phoneText.setVisibility(View.VISIBLE);
				descText1.setText(R.string.no_register_desc1);
				descText2.setText(R.string.no_register_desc2);
				inviteButton.setText(R.string.invite);
				bottomLayout.setBackgroundResource(R.drawable.profile_bg);
				inviteButton
						.setBackgroundResource(R.drawable.add_book_label_shape);
				inviteButton.setTextColor(getResources().getColor(
						R.color.button_color));
				break;
			case 7:
				bottomLayout.setBackgroundResource(R.color.white);
				inviteButton.setBackgroundResource(R.drawable.profile_button_bg);

				descText1.setVisibility(View.INVISIBLE);
				descText2.setVisibility(View.INVISIBLE);
				inviteButton.setText("我们的账单");
				inviteButton.setTextColor(getResources().getColor(R.color.white));
				break;
			case 8:
				descText1.setVisibility(View.INVISIBLE);
				descText2.setVisibility(View.INVISIBLE);
				inviteButton.setTextColor(getResources().getColor(R.color.white));
				inviteButton.setText("查看账单");
				loginInfo = getLoginInfo();
				ImageTools.displayCircleImage(loginInfo.avatar230, headImage);
				headImage.setOnClickListener(this);
				bottomLayout.setBackgroundResource(R.color.white);
				inviteButton.setBackgroundResource(R.drawable.profile_button_bg);
				break;
			default:
				break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	@Override
	public void onClick(View view) {

		// The avatar editor opens only from the user's own card; the head image gets this listener
		// only in state 8.
		if (view == headImage && viewState == 8) {
			Intent updateheadIntent = new Intent(this, UpdateHeadActivity.class);
			startActivitySlide(updateheadIntent, true);
		}
		if (view == backButton) {
			this.finish();
		}
		if (view == menuButton) {
			// The popup is built once, but the exit/delete items are re-chosen on every open
			// because membership can differ per member shown.
			if (popupMenu == null) {
				popupMenu = new PopupMenu(this, view);
				popupMenu.getMenuInflater().inflate(R.menu.menu_profile,
						popupMenu.getMenu());
				popupMenu.setOnMenuItemClickListener(this);
			}
			// 根据群成员身份选择性显示对应的菜单列表
			boolean isMember = isCurrentUserMember();
			popupMenu.getMenu().findItem(R.id.exit).setVisible(isMember);
			popupMenu.getMenu().findItem(R.id.delete).setVisible(!isMember);
			popupMenu.show();
		}
		if (view == nameRow) {
			if (!editDialog.isShowing()) {
				editDialog.setContent(displayName);
				editDialog.show();
			}
		}

		if (view == refreshButton) {
			// Re-runs the whole load with the intent that started the activity.
			onNewIntent(getIntent());
		}

		// 给微信好友发邀请
		if(view == inviteButton) {
			// States 5 and 6 need groupData, since the group name is read from it. State 7 passes
			// PERSON_ID so the shared list with that member opens; state 8 omits it.
			switch (viewState) {
				case 5:
				case 6:
					Intent i=new Intent(this,WxAddMemberActivity.class);
					i.putExtra(AddMemberMainActivity.EXTRA_GROUP_ID, groupId);
					i.putExtra(AddMemberMainActivity.EXTRA_GROUP_NAME,
							groupData.name);
					startActivitySlide(i, true);
					break;
				case 7: // 查看我们的账本，被邀请好友账本

					Intent expenseIntentFromInvited=new Intent(this,ExpenseMineActivity.class);
					expenseIntentFromInvited.putExtra("GROUP_ID", groupId);
					expenseFlag =  true;
					expenseIntentFromInvited.putExtra(OUR_EXPENSE_EXTRA, expenseFlag);
					expenseIntentFromInvited.putExtra("PERSON_ID", memberId);
					startActivitySlide(expenseIntentFromInvited,true);
					break;
				case 8: // 查看自己账本
					Intent expenseIntent=new Intent(this,ExpenseMineActivity.class);
					expenseIntent.putExtra("GROUP_ID", groupId);
					expenseFlag = false;
					expenseIntent.putExtra(OUR_EXPENSE_EXTRA, expenseFlag);
					startActivitySlide(expenseIntent,true);
					break;
				default:
					break;
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		backButton = findViewById(R.id.back);
		menuButton = findViewById(R.id.menu);
		bottomLayout = (RelativeLayout) findViewById(R.id.profile_bottom);
		descText1 = (TextView) findViewById(R.id.profile_desc1);
		descText2 = (TextView) findViewById(R.id.profile_desc2);
		titleText = (TextView) findViewById(R.id.title);
		loadingView = findViewById(R.id.loading);
		// Same id as bottomLayout, so visibility set through either field affects the same view.
		bottomView = findViewById(R.id.profile_bottom);
		loginInfo = getLoginInfo();
		profileLayout = findViewById(R.id.profile_layout);
		headImage = (ImageView)profileLayout.findViewById(R.id.head_img);
		penIcon = findViewById(R.id.pen);
		nameText = (TextView) profileLayout.findViewById(R.id.name_text);
		phoneText = (TextView) findViewById(R.id.phonenumber_text);
		registerText = (TextView) profileLayout.findViewById(R.id.registor);
		nameRow = profileLayout.findViewById(R.id.name);
		inviteButton = (TextView) findViewById(R.id.invite_weixin_friends);

		inviteButton.setOnClickListener(this);

		backButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		nameRow.setOnClickListener(this);
		editDialog = new EditInputDialog(this);
		editDialog.setTitle(getString(R.string.dialog_title_update_card_name));
		editDialog.setMaxLength(20);
		editDialog.setInputListener(this);
		// Looked up through getSystemService under a custom name; it must be set before
		// onNewIntent reads group data.
		groupDao = (GroupDataDAO) getSystemService("com.account.book.quanzi.mDao.groupdatas");
		onNewIntent(getIntent());
		updateBottomState();
	}

	@Override
	public void onFailed(RequestBase request) {
		if (request == profileRequest) {
			Message.obtain(handler, 3).sendToTarget();
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.exit:
				// 退出 AA制账本前：首先需要判断自己是否还有余款未消， 然后再做相关退出操作
				try {
					// 判断余额
					GroupDetailResponse.GroupMember mineMember = groupData.findMemberById(memberId);
					// 判断自己的余额是否结清
					boolean ifLeave = DecimalFormatUtil.isZero(mineMember.balance);
					if (ifLeave) {
						confirmDialog("确定要退出圈子吗退出后就不能跟小伙伴们记账了~", 18)
								.show();
					} else {
						warningDialog("账没有消掉，暂时不能退出").show();
					}
				} catch (Exception e) {

				}

				break;
			case R.id.delete: {
				try {
					GroupDetailResponse.GroupMember member = groupData.findMemberById(memberId);
					boolean ifRemove = DecimalFormatUtil.isZero(member.balance);
					if (ifRemove) {
						// 已注册用户不能删除
						if (viewState == 7 && groupData.members[getIndexUserOfMembers(groupData.members)].role == 0) {
							warningDialog("不支持删除已注册成员").show();
						} else {
							confirmDialog("确认要把该成员从AA制账本里删除吗", 17)
									.show();
						}
					} else {
						warningDialog("账没有消掉，暂时不能退出").show();
					}
				} catch (Exception e) {

				}
			}
		}
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		memberId = intent.getStringExtra("MEMBER_ID");
		groupId = intent.getStringExtra("GROUP_ID");
		loginInfo = getLoginInfo();
		groupData = groupDao.findGroupDataByGroupId(groupId);
		if (messageDialog != null) {
			messageDialog.dismiss();
		}
		loadProfile();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loginInfo = getLoginInfo();
		updateBottomState();
	}

	@Override
	public void onSuccess(RequestBase request, Object data) {
		onProfileResponse(request, (ProfileResponse) data);
	}

}
