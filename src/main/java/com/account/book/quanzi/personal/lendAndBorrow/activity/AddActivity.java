/*
 * Screen for entering a new lend or borrow record, or editing an existing one, chosen by the
 * action extra (4 is lend, anything else borrow) and an optional EXPENSE_ID extra. onCreate binds
 * views, registers for EventBus, builds the DAOs and loads active non-third-party accounts, then
 * calls onNewIntent to load any existing record and initViews to set labels and prefill or create
 * the entity. A Handler switches between the custom numeric keyboard and the system soft keyboard.
 * Remark, photos and location come back from TagsActivity through CloseTagEvent; commit validates
 * the input, saves the record, adjusts balances, posts update events and returns to
 * LendBorrowMainActivity.
 */
package com.account.book.quanzi.personal.lendAndBorrow.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.Config.BaseConfig;
import com.account.book.quanzi.EventBusEvent.UpdateAccountEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.clipImage.ClipImageMainActivity;
import com.account.book.quanzi.dao.UploadImageDAO;
import com.account.book.quanzi.entity.ImageEntity;
import com.account.book.quanzi.personal.controller.UploadImageController;
import com.account.book.quanzi.personal.database.IDao.IAccountDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountExpenseDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.database.model.DBAccountExpenseModel;
import com.account.book.quanzi.personal.entity.ExpenseAddressEntity;
import com.account.book.quanzi.personal.eventBusEvent.CloseTagEvent;
import com.account.book.quanzi.personal.eventBusEvent.UpdateLendAndBorrowEvent;
import com.account.book.quanzi.personal.lendAndBorrow.LendAndBorrowConfig;
import com.account.book.quanzi.personal.model.Photo;
import com.account.book.quanzi.personal.record.TagsActivity;
import com.account.book.quanzi.personal.views.CustomKeyboard;
import com.account.book.quanzi.personal.views.CustomKeyboardView;
import com.account.book.quanzi.personal.views.DetailEditText;
import com.account.book.quanzi.personal.views.DetailKeyBoardEditText;
import com.account.book.quanzi.personal.views.SelectAccountDialog;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.ImageUtils;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.views.RecordDataSelectNoHMDialog;
import com.account.book.quanzi.views.SelectDataView;
import com.account.book.quanzi.views.SkipContentLayoutView;
import com.account.book.quanzi.views.TitleLayoutView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddActivity extends ClipImageMainActivity implements CustomKeyboard.KeyboardListener,
		SelectAccountDialog.SelectAccountDialogListener, SelectDataView.SelectDataListener {

	private static final String TAG = "AddActivity";

	@InjectView(R.id.accountLayout)
	SkipContentLayoutView mAccountLayout;

	@InjectView(R.id.title)
	TitleLayoutView mTitleLayoutView;

	@InjectView(R.id.person)
	DetailEditText mPersonView;

	@InjectView(R.id.cash)
	DetailKeyBoardEditText mCashView;

	@InjectView(R.id.add_remark)
	TextView mAddRemarkView;

	@InjectView(R.id.iv_img_label)
	ImageView imgLabel;

	@InjectView(R.id.iv_img_location)
	ImageView imgLocation;

	@InjectView(R.id.end_time)
	SkipContentLayoutView expirationTimeView;

	@InjectView(R.id.hint)
	EditText mEditText;

	@InjectView(R.id.keyboardView)
	CustomKeyboardView keyboardView;

	private InputMethodManager inputMethodManager;

	/**
	 * Shows accountList; the chosen index comes back through onAccountSelected.
	 */
	private SelectAccountDialog accountDialog;
	private List<AccountEntity> accountList;

	private IAccountDAO accountDao = null;

	/**
	 * Account the record is booked against; null until picked or loaded from an existing record,
	 * and commit refuses to save while it is null.
	 */
	private AccountEntity account;

	private int pictureMarker; // 图片标志（有/无） 0:无
	/**
	 * Non-zero when a location is attached, using the same 0-means-none convention as
	 * pictureMarker.
	 */
	private int locationMarker;

	/**
	 * 4 means lend and any other value borrow; onNewIntent defaults it to 4 when the extra is
	 * absent.
	 */
	private int action;

	private RecordDataSelectNoHMDialog dateDialog;
	/**
	 * Due date in milliseconds from the date dialog or the loaded record; it stays 0 when never
	 * set, which commit rejects.
	 */
	private long expirationTime;

	private String displayRemark; // 去掉#后用于显示的备注

	private String imageIds = ""; // 拼接的图片id
	private String imageSignature = ""; // 上传图片签名
	private List<Photo> photos; // 拍摄或者选择的图片
	/**
	 * Raw remark with # separators, as delivered by CloseTagEvent or read from the record.
	 */
	private String remark = "";
	private ExpenseAddressEntity address;

	/**
	 * Record being edited, or the fresh entity created in initViews; saveExpense fills it before
	 * persisting.
	 */
	private AccountExpenseEntity expenseEntity;
	private IAccountExpenseDAO expenseDao;
	private String location = null;

	/**
	 * originCost and originAccount snapshot the record's cost and account at load time so
	 * updateBalances can undo the old effect; both stay unset for a new record.
	 */
	private double originCost;
	private AccountEntity originAccount;

	/** 处理自定义键盘与系统键盘的冲突 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 shows the system keyboard for the person field; what 1 hides it and moves
			// focus to the hidden mEditText so neither text field keeps the soft keyboard.
			switch (msg.what) {
			case 0: // PersonView
				inputMethodManager.showSoftInput(mPersonView.mEdit, InputMethodManager.SHOW_FORCED);
				break;
			case 1: // mEditText
				inputMethodManager.hideSoftInputFromWindow(mPersonView.mEdit.getWindowToken(), 0);
				mEditText.requestFocus();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Also called directly from onCreate, so accountDao and expenseDao must already exist; it only
	 * sets state and leaves the views to initViews.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		action = intent.getIntExtra(LendAndBorrowConfig.EXTRA_ACTION, 4);
		String expenseId = intent.getStringExtra("EXPENSE_ID");

		if (!TextUtils.isEmpty(expenseId)) {
			expenseEntity = (AccountExpenseEntity) expenseDao.findByUuid(expenseId);
			account = (AccountEntity) accountDao.findByUuid(expenseEntity.getAccountUuid());
			// originAccount is the same object as account here, so a later change through either
			// is seen by both.
			originAccount = account;
			originCost = expenseEntity.getCost();
		}
	}

	/**
	 * Order matters: views are bound before use, DAOs are built before onNewIntent, and
	 * onNewIntent runs before initViews because initViews reads action and expenseEntity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_lend_borrow);
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);

		accountDialog = new SelectAccountDialog(this);
		accountDialog.setSelectAccountDialogListener(this);
		accountDao = new AccountDAOImpl(this);
		accountList = accountDao.getNonThirdpartyActive();
		expenseDao = new AccountExpenseDAOImpl(this);
		// -1 leaves the dialog with no account preselected.
		accountDialog.setSelectedPosition(-1);

		onNewIntent(getIntent());

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so events stop reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Delivered on the main thread because it touches views. Address is replaced only when the
	 * event carries one, so an earlier address is kept; remark, photos and both markers are always
	 * overwritten.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(CloseTagEvent event) {
		if (event.getAddress() != null) {
			address = event.getAddress();
		}

		keyboardView.showView();
		remark = event.getTag();
		photos = event.getPhotos();
		// A non-empty signature is what later tells resolveImages that photos were chosen in this
		// session.
		imageSignature = UploadImageController.getImagePath(event.getPhotos());

		// 根据扩展数据，相应地显示相关图标
		pictureMarker = event.getPictureRedPoint(); // 图片标志（有/无） 0:无
		locationMarker = event.getLocationRedPoint();

		if (!TextUtils.isEmpty(remark)) {
			displayRemark = formatRemark(remark);
			mAddRemarkView.setText(displayRemark);
		} else {
			// The same placeholder text is treated as no remark by getRemarkText.
			mAddRemarkView.setText("备注");
		}

		refreshIconLayout();
	}

	/**
	 * Drops a leading # and turns every other # into a space: "#a#b" becomes "a b", and "x#y"
	 * becomes "x y". remark must be non-empty because substring(0, 1) throws on an empty string;
	 * both callers check this first.
	 */
	private String formatRemark(String remark) {
		if ("#".equals(remark.substring(0, 1))) {
			return remark.replaceFirst("#", "").replace("#", " ");
		} else {
			return remark.replace("#", " ");
		}
	}

	/**
	 * Four cases by marker: neither hides both icons; picture only or location only shows that one
	 * icon with a 12dp left margin; both show the picture at 12dp and the location at 6dp.
	 * Whenever an icon shows, the remark view gets 6dp left and 12dp right margins; those are not
	 * reset when both markers return to 0.
	 */
	private void refreshIconLayout() {
		// 根据扩展数据，相应地显示相关图标
		if (pictureMarker == 0 && locationMarker == 0) {
			// 只有文字
			imgLabel.setVisibility(View.GONE);
			imgLocation.setVisibility(View.GONE);
		} else { // 仅有图片或位置，或图文都有
			LinearLayout.LayoutParams addTagsParams = (LinearLayout.LayoutParams) mAddRemarkView.getLayoutParams();
			addTagsParams.setMargins(DisplayUtil.dipToPx(this, 6), 0, DisplayUtil.dipToPx(this, 12), 0);
			mAddRemarkView.setLayoutParams(addTagsParams);
			if (pictureMarker != 0 && locationMarker == 0) {
				imgLocation.setVisibility(View.GONE);
				imgLabel.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams imgLabelParams = (LinearLayout.LayoutParams) imgLabel.getLayoutParams();
				imgLabelParams.setMargins(DisplayUtil.dipToPx(this, 12), 0, 0, 0);
				imgLabel.setLayoutParams(imgLabelParams);
			} else if (pictureMarker == 0 && locationMarker != 0) {
				imgLabel.setVisibility(View.GONE);
				imgLocation.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams imgLocationParams = (LinearLayout.LayoutParams) imgLocation.getLayoutParams();
				imgLocationParams.setMargins(DisplayUtil.dipToPx(this, 12), 0, 0, 0);
				imgLocation.setLayoutParams(imgLocationParams);
			} else {
				imgLabel.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams imgLabelParams = (LinearLayout.LayoutParams) imgLabel.getLayoutParams();
				imgLabelParams.setMargins(DisplayUtil.dipToPx(this, 12), 0, 0, 0);
				imgLabel.setLayoutParams(imgLabelParams);

				imgLocation.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams imgLocationParams = (LinearLayout.LayoutParams) imgLocation.getLayoutParams();
				imgLocationParams.setMargins(DisplayUtil.dipToPx(this, 6), 0, 0, 0);
				imgLocation.setLayoutParams(imgLocationParams);
			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyLog.verbose(TAG, "onPause");
		// Posts what 1 so the system keyboard is hidden when the screen leaves the foreground.
		handler.sendMessage(Message.obtain(handler, 1));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void initViews() {

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		dateDialog = new RecordDataSelectNoHMDialog(this, AlertDialog.THEME_HOLO_LIGHT, new RecordDataSelectNoHMDialog.OnDateSetListener() {
			@Override
			public void onDateSet(int year, int month, int day) {
				expirationTime = DateUtils.getTimeMillis(year, month, day);
				expirationTimeView.setTextContentStr(DateUtils.formatDateDash(expirationTime));
			}
		});

		// Only 4 gets lend wording; every other action value gets borrow wording.
		if (action == 4) {
			mTitleLayoutView.setTitleNameStr("新增借出");
			mPersonView.mEdit.setHint("收到借款的人");
			mCashView.setTitleStr("借出金额");
			mAccountLayout.setTextNameStr("借出账户");
			expirationTimeView.setTextNameStr("收款时间");

			MyLog.verbose(TAG, "init lend");
		} else {
			mTitleLayoutView.setTitleNameStr("新增借入");
			mPersonView.mEdit.setHint("借钱给你的人");
			mCashView.setTitleStr("借入金额");
			mAccountLayout.setTextNameStr("借入账户");
			expirationTimeView.setTextNameStr("还款时间");

			MyLog.verbose(TAG, "init borrow");
		}

		// Edit path: copy stored values into the views and set each marker to 1 when the record
		// has images or a location, so refreshIconLayout shows the matching icons.
		if (expenseEntity != null) {
			imageIds = expenseEntity.getImages();
			remark = expenseEntity.getRemark();
			if (!TextUtils.isEmpty(remark)) {
				displayRemark = formatRemark(remark);
				mAddRemarkView.setText(displayRemark);
			}
			mAccountLayout.setTextContentStr(expenseEntity.getAccountName());
			mCashView.mEdit.setText(DecimalFormatUtil.formatAmount(expenseEntity.getCost()));
			mPersonView.mEdit.setText(expenseEntity.getAssociateName());
			expirationTime = expenseEntity.getExpirationTime();
			if (expenseEntity.getExpirationTime() > 0) {
				expirationTimeView.setTextContentStr(DateUtils.formatDateDash(expenseEntity.getExpirationTime()));
			}
			if (!TextUtils.isEmpty(expenseEntity.getImages())) {
				pictureMarker = 1;
			}
			if (!TextUtils.isEmpty(expenseEntity.getLocation())) {
				locationMarker = 1;
			}
		} else {
			// New path: a random UUID, creation time of now, and the logged-in user as creator;
			// the other fields are filled in saveExpense.
			expenseEntity = new AccountExpenseEntity();
			expenseEntity.setCreateTime(System.currentTimeMillis());
			expenseEntity.setUuid(UUID.randomUUID().toString());
			expenseEntity.setCreatorId(getLoginInfo().id);
			expenseEntity.setCreatorName(getLoginInfo().name);
		}

		keyboardView.setKeyboardListener(this);

		// Tapping or focusing the amount field opens the custom keyboard and posts what 1 so the
		// system keyboard does not cover it.
		mCashView.mEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				keyboardView.show(mCashView.mEdit);
				handler.sendMessage(Message.obtain(handler, 1));
			}
		});
		mCashView.mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				keyboardView.show(mCashView.mEdit);
				handler.sendMessage(Message.obtain(handler, 1));
			}
		});

		// The person field does the opposite: it hides the custom keyboard and asks for the system
		// one, and the focus listener asks only on gaining focus.
		mPersonView.mEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				keyboardView.hide();
				handler.sendMessage(Message.obtain(handler, 0));
			}
		});
		mPersonView.mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				keyboardView.hide();
				if (hasFocus == true) {
					handler.sendMessage(Message.obtain(handler, 0));
				}
			}
		});

		refreshIconLayout();
	}

	@Override
	public void onKeyboardDone() {
	}

	@Override
	public void onImageClipped(String path) {
		super.onImageClipped(path);
	}

	/**
	 * Runs on a new thread so commit does not wait for image work; photos whose checked flag is
	 * set are skipped. For each other photo the target name is fileName plus "." plus the
	 * extension, so a getFileExtension result of jpg gives "abc.jpg" for fileName "abc". The first
	 * seven characters of path are dropped, so path must carry a seven-character prefix. The image
	 * is resized within 450 by 450, and an ImageEntity for its appDir path is stored through
	 * UploadImageDAO.
	 */
	@Override
	public void uploadImages() {
		if (photos != null && photos.size() > 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					for (Photo photo : photos) {
						if (!photo.checked) {
							String target = photo.fileName + "." + ImageUtils.getFileExtension(photo.path);
							MyLog.verbose(TAG, "target=" + target);
							String sourcePath = photo.path.substring(7, photo.path.length());
							MyLog.verbose(TAG, "sourcePath=" + sourcePath);
							ImageUtils.resizeAndSave(sourcePath, target, 450, 450);

							String localPath = BaseConfig.appDir + target;
							ImageEntity entity = new ImageEntity(photo.fileName, localPath);
							UploadImageDAO.instance(getBaseContext()).addImageEntity(entity);
						}
					}
				}
			}).start();
		}
	}

	@Override
	public void onKeyboardConfirm() {
		keyboardView.hide();
	}

	/**
	 * Hides the system keyboard before showing the account dialog over the form.
	 */
	@OnClick(R.id.accountLayout)
	public void onAccountLayoutClick() {
		handler.sendMessage(Message.obtain(handler, 1));
		accountDialog.setAccounts(accountList);
		accountDialog.show();
	}

	@OnClick(R.id.otherLayout)
	public void onOtherLayoutClick() {
		MyLog.info("AddActivity", "otherLayout");
		handler.sendMessage(Message.obtain(handler, 1));
	}

	@Override
	public void onAccountSelected(int pos) {

		keyboardView.hide();
		handler.sendMessage(Message.obtain(handler, 1));
		// pos indexes accountList, the same list handed to the dialog in onAccountLayoutClick.
		account = accountList.get(pos);
		mAccountLayout.setTextContentStr(account.getName());
	}

	// 新增备注
	@OnClick(R.id.add_remark)
	public void onAddRemarkClick() {
		// Hands the current remark, photos, address and markers to TagsActivity; the edited values
		// come back through CloseTagEvent. Latitude and longitude are added only when the address
		// has a point.
		Intent intent = new Intent(this, TagsActivity.class);
		intent.putExtra("remark", remark);
		if (photos != null && photos.size() > 0) {
			intent.putParcelableArrayListExtra("photos", new ArrayList<>(photos));
		}
		if (address != null) {
			Log.d("AddActivity", "expenseAddresss is not null");
			intent.putExtra("address", address.getDetail());

			if (address.getPoint() != null) {
				intent.putExtra("LatLonPoint1", address.getPoint().getLatitude());
				intent.putExtra("LatLonPoint2", address.getPoint().getLongitude());
			}
		}
		intent.putExtra("redPointNumber_location", locationMarker);
		intent.putExtra("redPointNumber_picture", pictureMarker);
		startActivity(intent);
		overridePendingTransition(R.anim.push_down_in, R.anim.push_up_out);
	}

	// 选择收款时间（还款时间）
	@OnClick(R.id.end_time)
	public void onEndTimeClick() {
		dateDialog.show();
	}

	/**
	 * Sets the record's creation time, not its due date, which comes from dateDialog.
	 */
	@Override
	public void onDateSelected(long time) {
		expenseEntity.setCreateTime(time);
	}

	/**
	 * Checks run in order: amount, account, person, amount cap, due date, and the first failure
	 * stops the save. An amount above 99,999,999 is replaced with 99999999 and nothing is saved,
	 * so the user must press commit again. The due date may be at most one day in the past, so the
	 * 0 left when no date was picked fails. On success the record is saved before balances are
	 * updated, then events are posted and the screen is finished.
	 */
	@OnClick(R.id.commit)
	public void onCommitClick() {

		keyboardView.hide();
		handler.sendMessage(Message.obtain(handler, 1));

		if (TextUtils.isEmpty(mCashView.getEditText())) {
			toast("请填写金额");
		} else if (account == null) {
			toast("请选择账户");
		} else if (TextUtils.isEmpty(mPersonView.getEditText())) {
			toast("请填写人名");
		} else if (Double.parseDouble(mCashView.getEditText()) > 9.9999999E7) {
			mCashView.mEdit.setText("99999999");
		} else if (expirationTime < (DateUtils.currentTimeMillis() - DateUtils.getOneDayMillis())) {
			toast("请输入还款（收款）时间，且时间不能早于当前时间");
		} else {
			saveExpense();
			updateBalances();

			// 通知账户缓存更新
			EventBus.getDefault().post(new UpdateLendAndBorrowEvent());
			EventBus.getDefault().post(new UpdateAccountEvent());

			Intent intent = new Intent(this, LendBorrowMainActivity.class);
			intent.putExtra(LendAndBorrowConfig.EXTRA_ACTION, action);
			startActivitySlide(intent, true);

			finish();
		}
	}

	/**
	 * With new photos, imageIds is replaced by their UUIDs and the upload thread is started;
	 * otherwise it returns the ids loaded from the record, or "" for a new one.
	 */
	public String resolveImages() {
		if (!TextUtils.isEmpty(imageSignature)) { // 这次选择了照片
			this.imageIds = UploadImageController.getImageUuid(photos);
			uploadImages();
			return imageIds;
		} else {
			return imageIds;
		}
	}

	/**
	 * Reads the displayed text, whose # separators have become spaces, not the raw remark field;
	 * it returns null for empty text or the placeholder.
	 */
	private String getRemarkText() {
		String remark = mAddRemarkView.getText().toString();
		if (TextUtils.isEmpty(remark) || remark.equals("备注")) {
			return null;
		}
		return remark;
	}

	/**
	 * Location fields are written only when an address was set, so an edited record keeps its
	 * stored location otherwise. Type follows action: 0 for lend (4), 1 for anything else. The
	 * entity and the account are then persisted together through DBAccountExpenseModel.
	 */
	private void saveExpense() {

		if (address != null) {
			if (address.getPoint() != null) {
				expenseEntity.setLatitude(address.getPoint().getLatitude());
				expenseEntity.setLongitude(address.getPoint().getLongitude());
			}
			expenseEntity.setLocation(address.getDetail());
		}
		expenseEntity.setRemark(getRemarkText());
		expenseEntity.setImages(resolveImages());
		expenseEntity.setCost(Double.parseDouble(mCashView.getEditText()));
		expenseEntity.setAccountUuid(account.getUuid());
		expenseEntity.setAccountName(account.getName());
		expenseEntity.setAccountType(account.getType());
		expenseEntity.setAssociateName(mPersonView.getEditText());
		expenseEntity.setAction(action);
		expenseEntity.setExpirationTime(expirationTime);

		// 借出为支出(0)，借入为收入(1)
		int type = (action == 4) ? 0 : 1;

		expenseEntity.setType(type);

		DBAccountExpenseModel.create(this).saveAccountsAndExpenses(expenseEntity, account);

		MyLog.verbose(TAG, "action = " + expenseEntity.getAction());
	}

	/**
	 * Applies the new cost, then undoes the old one. When the account is unchanged, account is
	 * swapped for originAccount so both steps hit one object: editing a lend of 100 to 150 on a
	 * balance of 1000 gives 1000 - 150 = 850, then 850 + 100 = 950, a net change of -50. For a new
	 * record originAccount is null and only the new cost is applied.
	 */
	private void updateBalances() {
		if (originAccount != null && TextUtils.equals(originAccount.getUuid(), account.getUuid())) {
			account = originAccount;
		}
		if (expenseEntity.getType() == 0) {
			account.setBalance(account.getBalance() - expenseEntity.getCost());
		} else {
			account.setBalance(account.getBalance() + expenseEntity.getCost());
		}

		if (originAccount != null) {
			if (expenseEntity.getType() == 0) {
				originAccount.setBalance(originAccount.getBalance() + originCost);
			} else {
				originAccount.setBalance(originAccount.getBalance() - originCost);
			}

			accountDao.update(originAccount);
		}

		accountDao.update(account);
	}
}
