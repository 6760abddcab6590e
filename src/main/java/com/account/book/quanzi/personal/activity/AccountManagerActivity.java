/*
 * Screen that lists the user's personal books and shared group books in one reorderable list,
 * where the user can switch, edit, delete or create books. The handler's message 1 reloads books
 * and groups from the local DAOs into the static items list, orders them by the ids saved in
 * BookOrderService, and refreshes MyAdapter. Each row is bound by AccountItemViewHolder, which
 * attaches EditBookOnClick and DeleteOnClick to the row's icons. Edit mode, switched by two bottom
 * bars, attaches an ItemTouchHelper for dragging and persists the order after each move. Leaving a
 * group goes out as a network request whose callback posts messages back to the handler for toasts
 * and local removal.
 */
package com.account.book.quanzi.personal.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.Serivce.BookOrderService;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.GroupQuitRequest;
import com.account.book.quanzi.api.GroupQuitResponse;
import com.account.book.quanzi.controller.NewBookModel;
import com.account.book.quanzi.controller.ThumManagerController;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.dao.PersonalAndGroupDataDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.group.activity.CreateOrUpdateGroupActivity;
import com.account.book.quanzi.group.api.GroupSummaryListResponse;
import com.account.book.quanzi.personal.TouchHelper.ItemTouchHelperAdapter;
import com.account.book.quanzi.personal.TouchHelper.SimpleItemTouchHelperCallback;
import com.account.book.quanzi.personal.controller.BookTypeController;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.entity.NewGroupEntity;
import com.account.book.quanzi.personal.service.BookService;
import com.account.book.quanzi.personal.views.XCRecyclerView;
import com.account.book.quanzi.tourist.LoginDialog;
import com.account.book.quanzi.tourist.TouristModel;
import com.account.book.quanzi.utils.MyGson;
import com.account.book.quanzi.views.CreateAccountDialog;
import com.account.book.quanzi.views.CustomRoundedDrawable;
import com.account.book.quanzi.views.DragItemLayout;
import com.account.book.quanzi.views.MessageDialog;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AccountManagerActivity extends BaseActivity implements View.OnClickListener {

	private XCRecyclerView recyclerView;
	private GroupDataDAO groupDataDao = null;
	private DataDAO dataDao = null;
	private PersonalAndGroupDataDAO personalAndGroupDao = null;
	private LoginInfoDAO.LoginInfo loginInfo = null;
	private SharedPreferences preferences = null;
	private SharedPreferences.Editor preferencesEditor = null;
	private LoginInfoDAO.LoginInfo cachedLoginInfo = null;
	private List<GroupSummaryListResponse.GroupMetaData> groups = null;
	private List<BookEntity> books = null;
	/**
	 * Holds BookEntity and GroupMetaData objects mixed in display order. It is static, so every
	 * instance of this screen shares it, and onCreate replaces it with a new list.
	 */
	public static List<Object> items;
	private Context context = null;
	private View addBookView = null;
	private View editBookView = null;
	private MyAdapter adapter = null;
	private ImageView backButton = null;
	private MemberDAOImpl memberDao;
	private GroupSummaryListResponse.GroupMetaData selectedGroup;
	private GroupQuitRequest quitRequest = null;
	private boolean editMode = false;
	private LinearLayout bottomRlLayout = null;
	private LinearLayout bottomLlLayout = null;
	private ItemTouchHelper touchHelper;
	/**
	 * Indexed by a group's type minus one in bindData, so type 1 maps to the first name.
	 */
	String[] bookTypeNames = new String[]{"活动", "旅行", "室友", " 同事", "自驾", " 球队 ", "户外"};
	private NewBookModel bookModel;
	private List<String> newBookIds;
	/**
	 * Id of the book or group shown as selected. It is static, so a value set by a row click
	 * carries over to the next time the screen opens, until onNewIntent overwrites it.
	 */
	private static String currentBookId = null;
	private List<String> newGroupIds;
	private float density;
	private int collapsedWidth;
	private int expandedWidth;

	/**
	 * Replaces the library's default rounded drawable with CustomRoundedDrawable, using the corner
	 * radius of 10 passed to the super constructor.
	 */
	private RoundedBitmapDisplayer roundedDisplayer = new RoundedBitmapDisplayer(10) {
		@Override
		public void display(final Bitmap bitmap, final ImageAware imageAware, final LoadedFrom loadedFrom) {
			// cornerRadius and margin are fields inherited from RoundedBitmapDisplayer
			CustomRoundedDrawable customRoundedDrawable = new CustomRoundedDrawable(bitmap, cornerRadius, margin);
			imageAware.setImageDrawable(customRoundedDrawable);
		}
	};
	/**
	 * Used for book backgrounds that are not built-in types. Images are cached in memory and on
	 * disk, and a local thumbnail is shown while the image loads.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(roundedDisplayer)
			.showImageOnLoading(R.drawable.personal_book_type_normal_th)
			.build();


	/**
	 * Both bottom bars share this listener. rl_bottom holds the edit button and ll_bottom ends
	 * edit mode; onClick swaps their visibility.
	 */
	private void initViews() {
		recyclerView = (XCRecyclerView) findViewById(R.id.recyclerView);
		addBookView = findViewById(R.id.add_book);
		addBookView.setOnClickListener(this);
		editBookView = findViewById(R.id.editBook);
		editBookView.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		bottomRlLayout = (LinearLayout) findViewById(R.id.rl_bottom);
		bottomLlLayout = (LinearLayout) findViewById(R.id.ll_bottom);
		bottomLlLayout.setOnClickListener(this);
	}

	// Reorders items to follow the order saved by BookOrderService
	private void sortBySavedOrder() {
		BookOrderService bookOrderService = BookOrderService.getInstance(this);
		String[] ids = bookOrderService.getBookOrderIds();
		if (ids != null && ids.length > 0) {
			int pos = 0;
			for (int i = 0; i < ids.length; i++) {
				for (int j = 0; j < items.size(); j++) {
					Object object = items.get(j);
					if (object instanceof BookEntity && ((BookEntity) object).getUuid().equals(ids[i])) {
						if (items.size() > pos) {
							Collections.swap(items, pos++, j);
						}
						break;
					} else if (object instanceof GroupSummaryListResponse.GroupMetaData && ((GroupSummaryListResponse.GroupMetaData) object).id.equals(ids[i])) {
						if (items.size() > pos) {
							Collections.swap(items, pos++, j);
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Relies on selectedGroup having been set by message 3 first. The order is saved again after
	 * removal so the missing group's id drops out. The local group data is deleted even when the
	 * group was not found in items.
	 */
	private void deleteGroup() {
		Object deleteObj = null;
		for (Object object : items) {
			if (object instanceof GroupSummaryListResponse.GroupMetaData) {
				if (((GroupSummaryListResponse.GroupMetaData) object).id.equals(selectedGroup.id)) {
					deleteObj = object;
				}
			}
		}
		if (deleteObj != null) {
			items.remove(deleteObj);
			BookOrderService bookOrderService = BookOrderService.getInstance(this);
			bookOrderService.saveBookOrder(items);
			adapter.notifyDataSetChanged();
		}
		groupDataDao.deleteGroupMetaData(selectedGroup.id);
		groupDataDao.deleteGroupDataMainThread(groupDataDao.findGroupDataByGroupId(selectedGroup.id));


	}

	/**
	 * On each frame, writes the animated int into the view's layout width and reapplies the params
	 * so the view is re-measured.
	 */
	public ValueAnimator createWidthAnimator(final View view, int start, int end) {
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int value = (Integer) valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				layoutParams.width = value;
				view.setLayoutParams(layoutParams);
			}
		});
		return animator;
	}


	/**
	 * The list rebuild is delayed 400 ms through the handler. loadConfig runs at once, so the
	 * new-book ids are refreshed before that rebuild.
	 */
	public void reloadData() {
		handler.sendMessageDelayed(Message.obtain(handler, 1, null), 400);
		loadConfig();
	}

	/**
	 * newBookIds is reread on every call. newGroupIds changes only when the "new_group" preference
	 * holds JSON, so an empty preference keeps the earlier value, which starts as null.
	 */
	public void loadConfig() {
		bookModel = new NewBookModel(this);
		newBookIds = bookModel.getBookUuids();
		String newGroupConfig = preferences.getString("new_group", "");
		if (newGroupConfig != null && !"".equals(newGroupConfig)) {
			NewGroupEntity entity = MyGson.fromJson(newGroupConfig, NewGroupEntity.class);
			newGroupIds = entity.getGroupUuids();
		}
	}

	/**
	 * Runs only when the view is visible. It shrinks the view from expandedWidth to collapsedWidth
	 * and hides it only once the animation ends, so the shrink stays visible.
	 */
	public void closeAnimator(final View view) {
		if (view.getVisibility() == View.VISIBLE) {
			ValueAnimator animator = createWidthAnimator(view, expandedWidth, collapsedWidth);
			animator.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {
					view.setVisibility(View.GONE);
				}

			});
			animator.start();
		}

	}


	/**
	 * Created on the main thread as a field, so its messages run on the main thread after the
	 * current callback. This lets network callbacks post UI work here. Message 1 rebuilds the
	 * list, 3 removes a left group and 4 shows its String payload as a long toast.
	 */
	Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			Object object = msg.obj;
			switch (msg.what) {
				case 1:
					// Books come first and groups second before sorting, so items without a saved
					// position keep that books-then-groups order.
					groups.clear();
					books.clear();
					books.addAll(dataDao.getBooks());
					groups.addAll(groupDataDao.getGroupMetaDataList());
					items.clear();
					items.addAll(books);
					items.addAll(groups);
					sortBySavedOrder();
					adapter.notifyDataSetChanged();
					break;
				case 3:
					selectedGroup = (GroupSummaryListResponse.GroupMetaData) object;
					deleteGroup();
					break;
				case 4:
					String message=(String)object;
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
					break;
				default:
					break;
			}

		}
	};

	/**
	 * quitGroup is set by DeleteOnClick before the request is sent. onExitGroupResponse forwards
	 * it in message 3 so the handler can remove the group locally.
	 */
	private class ExitGroupCallbackImpl implements InternetClient.NetworkCallback {
		private GroupSummaryListResponse.GroupMetaData quitGroup;

		@Override
		public void onFailed(RequestBase requestBase) {
			Message.obtain(handler, 4, "网络中断").sendToTarget();
		}

		@Override
		public void onSuccess(RequestBase requestBase, Object response) {
			onExitGroupResponse(requestBase, (GroupQuitResponse) response);
		}

		public void onExitGroupResponse(RequestBase<GroupQuitResponse> requestBase, GroupQuitResponse response) {
			// A null error means success. The toast message is posted before message 3, so the
			// handler shows the toast before removing the group.
			if (response.error == null) {
				Message.obtain(handler, 4, "成功退出AA制账本").sendToTarget();
				Message.obtain(handler, 3, quitGroup).sendToTarget();
			} else {
				Message.obtain(handler, 4, response.error.message).sendToTarget();
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the slide transition replaces the default exit animation.
		overridePendingTransition(R.anim.push_up_in, R.anim.push_down_out);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				sortBySavedOrder();
				this.finish();
				break;
			case R.id.editBook:
				// Rebinding all rows makes bindData show the delete icon, edit text and drag
				// handle. Attaching the touch helper enables dragging only while editing.
				if (editMode == false) {
					editMode = true;
					adapter.notifyDataSetChanged();
					touchHelper.attachToRecyclerView(recyclerView);
					bottomLlLayout.setVisibility(View.VISIBLE);
					bottomRlLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.add_book:
				// Tourist users get a login dialog instead of the create dialog. The analytics
				// event is tracked in both cases.
				if (TouristModel.isTouristMode(this)) {
					LoginDialog loginDialog = new LoginDialog(this, "3.1_新建账本_登录");
					loginDialog.show();
				} else {
					CreateAccountDialog dialog = new CreateAccountDialog(this);
					dialog.show();
				}
				ZhugeApiManager.zhugeTrack(this, "210_左侧列表_新建");
				break;
			case R.id.ll_bottom:
				if (editMode) {
					editMode = false;
					sortBySavedOrder();
					adapter.notifyDataSetChanged();
					// Detaching the touch helper with null turns dragging off again.
					touchHelper.attachToRecyclerView(null);
					bottomRlLayout.setVisibility(View.VISIBLE);
					bottomLlLayout.setVisibility(View.GONE);
				}

				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_manager);
		context = this;
		groups = new LinkedList<>();
		books = new LinkedList<>();
		dataDao = new DataDAO(getBaseContext());
		// Both DAOs come from custom getSystemService names, so they are assumed to be provided by
		// the application context.
		groupDataDao = (GroupDataDAO) getSystemService("com.account.book.quanzi.mDao.groupdatas");
		memberDao = new MemberDAOImpl(context);
		preferences = getSharedPreferences();
		preferencesEditor = preferences.edit();
		personalAndGroupDao = (PersonalAndGroupDataDAO) getSystemService("PERSONAL_AND_GROUP_DATA_DAO");
		loginInfo = getLoginInfo();
		density = getResources().getDisplayMetrics().density;
		// Converts 12 and 32 dp to pixels, rounded to nearest. At density 2.0, 12 * 2 + 0.5 = 24.5
		// gives 24 and 32 * 2 + 0.5 = 64.5 gives 64.
		collapsedWidth = (int) (12 * density + 0.5);
		expandedWidth = (int) (32 * density + 0.5);
		// Called directly because onNewIntent does not run for the launching intent. It sets
		// currentBookId to null when the intent has no "ID" extra.
		onNewIntent(getIntent());
		initViews();
		// The message is queued, not handled now, so items and adapter below exist by the time
		// message 1 runs.
		Message.obtain(handler, 1, null).sendToTarget();
		items = new ArrayList<>();
		// MyAdapter's constructor calls loadConfig, which reads preferences, so preferences must
		// be set before this line.
		adapter = new MyAdapter();
		SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
		touchHelper = new ItemTouchHelper(callback);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
		// Books and groups are still empty here, since message 1 has not run yet.
		items.addAll(books);
		items.addAll(groups);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Sorts before the default back handling, which finishes the screen.
			sortBySavedOrder();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		currentBookId = intent.getStringExtra("ID");
	}

	@Override
	public void onResume() {
		super.onResume();
		sortBySavedOrder();
		reloadData();
	}


	/**
	 * Runs only from GONE. The view is made visible before growing from collapsedWidth to
	 * expandedWidth, so the growth is seen. A delete icon that is already open is left as is.
	 */
	public void openAnimator(View view) {
		if (view.getVisibility() == View.GONE) {
			view.setVisibility(View.VISIBLE);
			ValueAnimator animator = createWidthAnimator(view, collapsedWidth, expandedWidth);
			animator.start();
		}


	}

	/**
	 * Views are bound through ButterKnife in the constructor, using the injector for this class.
	 */
	class AccountItemViewHolder extends RecyclerView.ViewHolder {
		@InjectView(R.id.book_name)
		TextView bookName;
		@InjectView(R.id.book_number)
		TextView userCountTextView;
		@InjectView(R.id.account_type_img)
		ImageView mAccountTypeImg;
		@InjectView(R.id.is_new)
		ImageView is_new;
		@InjectView(R.id.left_shadow)
		View leftShadow;
		@InjectView(R.id.up_shadow)
		View upShadow;
		@InjectView(R.id.drag_item_Layout)
		DragItemLayout mDragItemLayout;
		@InjectView(R.id.editText)
		TextView editText;
		@InjectView(R.id.delIcon)
		ImageView delIcon;

		@InjectView(R.id.draging)
		ImageView draging;

		@InjectView(R.id.book_type)
		TextView bookType;

		@InjectView(R.id.view_is_select)
		View view;

		public AccountItemViewHolder(View view) {
			super(view);
			ButterKnife.inject(this, view);
		}

		public void bindData(Object object) {
			// Holders are recycled, so the shadows are hidden first and shown again only for books
			// with a remote background.
			upShadow.setVisibility(View.GONE);
			leftShadow.setVisibility(View.GONE);
			if (object instanceof BookEntity) {
				final BookEntity entity = (BookEntity) object;

				bookName.setText(entity.getName());
				// The member count is queried from the DAO on every bind.
				int membersSize = dataDao.getMemberCount(entity.getUuid());
				userCountTextView.setText(String.format(context.getString(R.string.cost_user_count), "" + membersSize));
				// Known background types use a bundled thumbnail. Any other value is loaded as a
				// remote image with the rounded display options, and both shadows are shown.
				if (ThumManagerController.containsBookType(entity.getBackground())) {
					mAccountTypeImg.setImageResource(ThumManagerController.getBookTypeThumb(entity.getBackground()));
				} else {
					ImageLoader.getInstance().displayImage("https://images.example/image/" + entity.getBackground(), mAccountTypeImg, displayOptions);
					upShadow.setVisibility(View.VISIBLE);
					leftShadow.setVisibility(View.VISIBLE);
				}
				// The selection marker is shown only for the row whose uuid equals currentBookId.
				view.setVisibility(View.GONE);
				if (currentBookId != null && currentBookId.equals(entity.getUuid())) {
					view.setVisibility(View.VISIBLE);
				}
				is_new.setVisibility(View.GONE);
				if (newBookIds != null && newBookIds.size() >= 0) {
					if (newBookIds.contains(entity.getUuid())) {
						is_new.setVisibility(View.VISIBLE);
					} else {
						is_new.setVisibility(View.GONE);
					}
				}
				bookType.setText(BookTypeController.getNameByType(entity.getType()) + "账本");

			} else {
				GroupSummaryListResponse.GroupMetaData group = (GroupSummaryListResponse.GroupMetaData) object;
				bookName.setText(group.name);
				userCountTextView.setText(String.format(context.getString(R.string.cost_user_count), "" + group.membersNumber));
				mAccountTypeImg.setImageResource(ThumManagerController.getCategoryThumb(group.type));
				if (currentBookId != null && currentBookId.equals(group.id)) {
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.GONE);
				}

				is_new.setVisibility(View.GONE);
				// The group branch never shows the new-item badge. bookTypeNames is indexed by
				// group.type - 1.
				bookType.setText(bookTypeNames[group.type - 1] + "AA制");
			}
			// In edit mode the delete icon grows in with openAnimator. Outside edit mode all three
			// edit controls are hidden at once.
			if (editMode) {
				openAnimator(delIcon);
				editText.setVisibility(View.VISIBLE);
				draging.setVisibility(View.VISIBLE);
			} else {
				delIcon.setVisibility(View.GONE);
				editText.setVisibility(View.GONE);
				draging.setVisibility(View.GONE);
			}
			// Listeners are replaced on each bind so they act on the object now shown in the
			// recycled row.
			editText.setOnClickListener(new EditBookOnClick(object));
			delIcon.setOnClickListener(new DeleteOnClick(object));
		}

	}

	class DeleteOnClick implements View.OnClickListener {
		private Object target;
		private MessageDialog dialog;


		public DeleteOnClick(Object target) {
			this.target = target;
		}

		@Override
		public void onClick(View v) {
			// Books are deleted locally after confirmation. Groups are left through a network
			// request whose result arrives in ExitGroupCallbackImpl.
			if (target instanceof BookEntity) {
				final BookEntity entity = (BookEntity) target;
				dialog = new MessageDialog(context);
				dialog.setTitleText("删除后无法恢复");
				dialog.setMessage("确定要继续删除该账本吗?");
				dialog.setDialogListener(new MessageDialog.OnMessageDialogListener() {
					@Override
					public void onMessageDialogCommit() {
						Object deleteObj = null;
						// Matches by uuid rather than by reference, because message 1 may have
						// replaced the list's objects since this row was bound.
						for (Object object : items) {
							if (object instanceof BookEntity) {
								if (((BookEntity) object).getUuid().equals(entity.getUuid())) {
									deleteObj = object;
								}
							}
						}
						if (deleteObj != null) {
							items.remove(deleteObj);
							BookOrderService bookOrderService = BookOrderService.getInstance(AccountManagerActivity.this);
							bookOrderService.saveBookOrder(items);
							adapter.notifyDataSetChanged();
						}
						// After removing the row and saving the order, the member DAO's ownership
						// transfer runs with the logged-in user's id and a network sync starts.
						// BookService is then asked for a fallback book for the deleted uuid.
						memberDao.transferOwnership(entity.getUuid(), loginInfo.id);
						dataDao.startNetworkSync();
						ZhugeApiManager.zhugeTrack(context, "211_账本编辑_删除");

						BookService bookService = BookService.getInstance(context);
						bookService.selectFallbackBook(entity.getUuid());
					}
				});
				dialog.show();
			} else {
				// selectedGroup is set at click time. Message 3 later sets it again from the
				// callback's quitGroup before deleteGroup runs.
				selectedGroup = (GroupSummaryListResponse.GroupMetaData) target;
				dialog = new MessageDialog(context);
				dialog.setTitleText("删除后无法恢复");
				dialog.setMessage("确定要继续删除该账本吗?");
				dialog.setDialogListener(new MessageDialog.OnMessageDialogListener() {
					@Override
					public void onMessageDialogCommit() {
						ExitGroupCallbackImpl callback = new ExitGroupCallbackImpl();
						callback.quitGroup = (GroupSummaryListResponse.GroupMetaData) target;
						quitRequest = new GroupQuitRequest(callback.quitGroup.id);
						InternetClient.getInstance(context).sendRequest(quitRequest, callback);
						ZhugeApiManager.zhugeTrack(context, "211_账本编辑_删除");
					}
				});
				dialog.show();
			}

		}

	}

	class EditBookOnClick implements View.OnClickListener {
		private Object target;

		public EditBookOnClick(Object target) {
			this.target = target;
		}

		@Override
		public void onClick(View v) {
			if (target instanceof BookEntity) {
				BookEntity entity = (BookEntity) target;
				// Books open CreateOrUpdateBookActivity with BOOK_ID, and groups open
				// CreateOrUpdateGroupActivity with GROUP_ID.
				Intent intent = new Intent(context, CreateOrUpdateBookActivity.class);
				intent.putExtra("BOOK_ID", entity.getUuid());
				context.startActivity(intent);
				// Rereads new-book uuids from bookModel right after starting the editor, without
				// reloading the model from storage.
				newBookIds = bookModel.getBookUuids();
			} else {
				GroupSummaryListResponse.GroupMetaData group = (GroupSummaryListResponse.GroupMetaData) target;
				Intent intent = new Intent(context, CreateOrUpdateGroupActivity.class);
				intent.putExtra("GROUP_ID", group.id);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Reads and changes the shared items list directly. Move and dismiss callbacks from the touch
	 * helper go through onItemMove and onItemDismiss.
	 */
	private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

		public MyAdapter() {
			loadConfig();
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			((AccountItemViewHolder) holder).bindData(items.get(position));
			// Outside edit mode, tapping a row selects it and closes the screen. In edit mode the
			// listener is cleared so a tap does nothing.
			if (!editMode) {
				((AccountItemViewHolder) holder).mDragItemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The item is read from items by the position captured at bind time, when
						// the row is tapped.
						if (items.get(position) instanceof BookEntity) {
							BookEntity entity = (BookEntity) items.get(position);
							currentBookId = entity.getUuid();
							personalAndGroupDao.updatePersonalFragment(currentBookId);
							// Selecting a book removes it from the new-book list and saves the
							// model, so its badge no longer shows.
							bookModel.removeBookUuid(entity.getUuid());
							bookModel.save();
							adapter.notifyDataSetChanged();
						} else {
							GroupSummaryListResponse.GroupMetaData group = (GroupSummaryListResponse.GroupMetaData) items.get(position);
							currentBookId = group.id;
							// For groups, groupDataDao's current id is set before the group
							// fragment is updated.
							groupDataDao.setCurrentId(group.id);
							personalAndGroupDao.updateGroupFragment(currentBookId);
							adapter.notifyDataSetChanged();
						}
						ZhugeApiManager.zhugeTrack(context, "3.0_首页_切换账本");
						finish();
					}
				});
			} else {
				((AccountItemViewHolder) holder).mDragItemLayout.setOnClickListener(null);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new AccountItemViewHolder(LayoutInflater.
					from(parent.getContext()).
					inflate(R.layout.accountmanager_item_layout, parent, false));
		}

		@Override
		public void onItemDismiss(int position) {
			// Removes the item from items only. The saved order is not written here.
			items.remove(position);
			notifyItemRemoved(position);
			adapter.notifyDataSetChanged();
		}

		@Override
		public boolean onItemMove(int fromPosition, int toPosition) {
			// The touch helper reports moves step by step, so swapping the two positions tracks
			// the dragged item. The order is saved after every move so it survives reloads and the
			// sorting in onResume.
			Collections.swap(items, fromPosition, toPosition);
			notifyItemMoved(fromPosition, toPosition);
			BookOrderService bookOrderService = BookOrderService.getInstance(AccountManagerActivity.this);
			bookOrderService.saveBookOrder(items);
			return true;
		}
	}


}
