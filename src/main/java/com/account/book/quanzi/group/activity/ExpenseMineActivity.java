/*
 * Shows one group's expense list, fetched from the server either under a chosen filter or as the
 * shared bills with one person, and splits it into rows grouped by day. onCreate builds the views,
 * the filter popup and the listener registration, then hands off to onNewIntent, which reads the
 * extras, fills the header totals from the local group record and calls loadExpenses. Network
 * callbacks and ExpenseManager delete events never touch views directly. They post to a
 * main-looper Handler, which shows the list, shows the error page or marks a record deleted. The
 * adapter renders the flat items list built by showRecords.
 */
package com.account.book.quanzi.group.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.ExpenseManager;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.group.api.ExpenseMineRequest;
import com.account.book.quanzi.group.api.ExpenseMineResponse;
import com.account.book.quanzi.group.api.ExpenseMineResponse.ExpenseMineData;
import com.account.book.quanzi.group.api.ExpenseRelativesRequest;
import com.account.book.quanzi.group.api.ExpenseRelativesResponse;
import com.account.book.quanzi.group.api.GroupDetailResponse.GroupData;
import com.account.book.quanzi.group.api.GroupDetailResponse.GroupMember;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.views.CastTextView;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import java.util.LinkedList;
import java.util.List;

/**
 * The activity itself is the network callback for filtered requests, while the relatives request
 * uses the separate ExpenseRelativesImpl callback; both report through the same handler codes.
 */
public class ExpenseMineActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PopupMenu.OnMenuItemClickListener, ExpenseManager.OnExpenseListener,
		InternetClient.NetworkCallback {

	/**
	 * Indexed by data.expenseType in onItemClick to build the analytics category, so only types 0
	 * to 4 have a name here.
	 */
	private String[] categoryNames = { "吃喝", "交通", "娱乐", "酒店", "其他" };
	private String logTag = ExpenseMineActivity.class.getSimpleName();
	private String groupId = null; // 该账单所在圈子的id
	private View emptyView = null; // 显示“无记录”的页面
	private View loadingView = null; // 加载视图
	private TextView totalCostView = null; // 显示总消费
	private TextView balanceView = null; // 显示总余额
	private TextView balanceLabelView = null; // 显示总余额标题
	private View headerView = null; // 列表头
	private View headLayout = null;
	private ListView listView = null; // 账目列表
	private View footerView = null;

	private ViewStub errorStub = null; // 异常页面的占位
	private View errorV = null; // 异常页面视图
	private View moreButton = null;
	private View firstEnterHint = null; // 第一次进入提示

	private View contentView = null; // 内容容器
	private View titleLayout = null; // 标题
	private View popView = null; // 显示到标题栏
	private View myExpenseView = null; // 显示自己的账单
	private View allExpenseView = null; // 显示所有的账单
	private View squareExpenseView = null; // 显示清帐的账单
	private View deleteExpenseView = null; // 显示已删除的账单
	private View coatingView = null;
	private PopupWindow popupWindow = null;

	private ImageView arrowsView = null; // 标题旁边的上下箭头
	private TextView titleText = null;
	private View titleBar = null;
	private PopupMenu moreMenu = null;

	// http 请求
	private ExpenseMineRequest currentRequest = null;
	private ExpenseRelativesRequest relativesRequest = null;

	private GroupData groupData = null;
	private GroupMember currentMember = null;

	private GroupDataDAO groupDataDao = null;

	private List<Object> items = null; // 显示的条目，List<ExpenseMineData>，List<String>
	// items中的条目有两类，分别是日期类和ExpenseMine类 1.日期类(String)
	// 2.ExpenseMine类(ExpenseMineData) 分别对应于下面的DateHolder和ViewHolder
	private int filterType = 1; // 过滤对象
	private View refreshView = null; // 错误页面的刷新按钮
	/**
	 * The adapter reads the outer items and records fields directly instead of holding its own
	 * copy of the data.
	 */
	private RecordAdapter adapter = new RecordAdapter();
	/**
	 * Holds the last non-empty result so delete events can flag an entry in place, and so getCount
	 * stays 0 until a list has been shown.
	 */
	private ExpenseMineData[] records = null; // 账目列表的结果

	private SharedPreferences prefs;
	/**
	 * One editor is shared by every handler that dismisses the first-visit hint, and each of them
	 * commits straight away.
	 */
	private SharedPreferences.Editor prefsEditor;
	private View backButton = null;

	private String personId;
	/**
	 * Read from the intent; when true the page shows the bills shared with personId, and the
	 * filter popup, header summary and more button are turned off.
	 */
	private boolean relativesMode;
	private ExpenseManager expenseManager = null;

	/**
	 * 显示异常页面:在加载失败时调用
	 */
	private void showError() {
		// A ViewStub can be inflated only once, so a null refreshView doubles as the
		// not-yet-inflated flag and the refresh button is wired a single time.
		if (refreshView == null) {
			errorV = errorStub.inflate();
			refreshView = errorV.findViewById(R.id.refresh);
			refreshView.setOnClickListener(this);
		}
		errorStub.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.INVISIBLE);
		emptyView.setVisibility(View.INVISIBLE);
		listView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Bound to the main looper so network and ExpenseManager callbacks, whatever thread they run
	 * on, change views only on the UI thread; msg.what 1 is error, 2 is a result array and 3 is a
	 * DeleteMessage.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: // 加载失败
				showError();
				break;
			case 2: // 显示账目列表
				showRecords((ExpenseMineData[]) msg.obj);
				break;
			case 3: // 账单删除

				DeleteMessage message = (DeleteMessage) msg.obj;
				String expenseId = message.expenseId;
				// A delete event can arrive before any list has loaded; there is then nothing to
				// mark.
				if (records == null) {
					return;
				}
				// Marks the matching record in place without refetching and stops at the first id
				// match; ViewHolder shows the deleted badge only when filterType is not 1.
				for (ExpenseMineData data : records) {
					if (data.id.equals(expenseId)) {// 将该账单改为删除状态
						data.isdel = true;
						data.delremark = message.remark; // 别人删除账单时填写的备注
						adapter.notifyDataSetChanged();
						break;
					}
				}
				break;
			}
		};

	};

	/**
	 * 显示账目列表明细
	 */
	private void showRecords(ExpenseMineData[] mine) {
		// A null or empty result shows the empty page and returns before items or records are
		// touched.
		if (mine == null || mine.length == 0) {
			if (errorV != null) {
				errorV.setVisibility(View.INVISIBLE);
			}
			loadingView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.INVISIBLE);
			return;
		}

		if (errorV != null) {
			errorV.setVisibility(View.INVISIBLE);
		}
		loadingView.setVisibility(View.INVISIBLE);
		emptyView.setVisibility(View.INVISIBLE);
		listView.setVisibility(View.VISIBLE);
		records = mine;

		// 日期分割

		items.clear();
		// Relies on the server order: a day label is added whenever an entry's formatted day
		// differs from the previous one. Records A and B today and C yesterday give [today label,
		// A, B, yesterday label, C].
		String date = "";
		for (ExpenseMineData data : mine) {
			// items was just cleared, so the first record always gets a label; the equality check
			// that follows then matches and does not add a second one.
			if (items.size() < 1) {
				date = DateUtils.formatDateWithRelativeDay(data.recordTime);
				items.add(date);
			}
			if (!DateUtils.formatDateWithRelativeDay(data.recordTime).equals(
					date)) {
				date = DateUtils.formatDateWithRelativeDay(data.recordTime);
				items.add(date);
			}
			items.add(data);
		}

		adapter.notifyDataSetChanged();

	}

	/**
	 * 加载账目列表
	 */
	private void loadExpenses() {
		// Shows only the loading view while the request runs; the handler later swaps in the list,
		// the empty page or the error page.
		loadingView.setVisibility(View.VISIBLE); // 加载动画
		emptyView.setVisibility(View.INVISIBLE);
		listView.setVisibility(View.INVISIBLE);
		if (errorV != null) {
			errorV.setVisibility(View.INVISIBLE);
		}

		currentRequest = null;
		relativesRequest = null;
		relativesRequest = new ExpenseRelativesRequest(groupId, personId);
		// Relatives mode sets a fixed title, removes the title click so the filter popup cannot
		// open, and hides the summary header, arrow, more button and hint.
		if (relativesMode) {
			sendNetRequest(relativesRequest, new ExpenseRelativesImpl());

			headLayout.setVisibility(View.GONE);
			moreButton.setVisibility(View.INVISIBLE);
			titleText.setText("我们的账单");
			titleLayout.setOnClickListener(null);
			arrowsView.setVisibility(View.INVISIBLE);
			firstEnterHint.setVisibility(View.GONE);

		} else {
			// filterType is passed to the server as the filter. Going by the popup titles, 1 is my
			// bills, 2 deleted, 3 settled and 4 all. Only 1 shows the balance header and footer,
			// and each case logs an analytics event with its name.
			switch (filterType) {
			case 1:
				currentRequest = new ExpenseMineRequest(groupId, 1);
				sendNetRequest(currentRequest, this);
				headLayout.setVisibility(View.VISIBLE);
				footerView.setVisibility(View.VISIBLE);

				ZhugeApiManager.zhugeTrack(ExpenseMineActivity.this,
						"210_圈子查看账目_选择类型", "类型", "我的账单");
				break;
			case 2:
				currentRequest = new ExpenseMineRequest(groupId, 2);
				sendNetRequest(currentRequest, this);

				headLayout.setVisibility(View.GONE);
				footerView.setVisibility(View.INVISIBLE);
				ZhugeApiManager.zhugeTrack(ExpenseMineActivity.this,
						"210_圈子查看账目_选择类型", "类型", "已删除");
				break;
			case 3:
				currentRequest = new ExpenseMineRequest(groupId, 3);
				sendNetRequest(currentRequest, this);
				headLayout.setVisibility(View.GONE);
				footerView.setVisibility(View.INVISIBLE);
				ZhugeApiManager.zhugeTrack(ExpenseMineActivity.this,
						"210_圈子查看账目_选择类型", "类型", "已清账");
				break;
			case 4:
				currentRequest = new ExpenseMineRequest(groupId, 4);
				sendNetRequest(currentRequest, this);
				headLayout.setVisibility(View.GONE);
				footerView.setVisibility(View.INVISIBLE);
				ZhugeApiManager.zhugeTrack(ExpenseMineActivity.this,
						"210_圈子查看账目_选择类型", "类型", "全部账单");
				break;
			}
		}
	}

	/**
	 * 圈子明细处理函数
	 */
	public void onMineResponse(RequestBase req, ExpenseMineResponse response) {
		// A null error counts as success; only response.data.expenses is posted, as message 2, so
		// the list is built on the main thread.
		if (response.error == null) {
			// 如果成功,msg.obj为账目列表
			Message.obtain(handler, 2, response.data.expenses).sendToTarget();
			// Cleared only on success; after an error response a toast and the error page are shown.
			currentRequest = null;// 请求线程空闲
		} else {
			// Error responses post message 1, so the server message is toasted and the error page
			// with its refresh button appears.
			toast(response.error.message);
			Message.obtain(handler, 1).sendToTarget();// 服务器错误
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Plays the slide-back animation and drops the ExpenseManager registration as soon as the
		// page starts closing; onDestroy repeats the unregister.
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
		expenseManager.unRegistorOnExpenseListener(this);
	}

	/**
	 * Only redraws the current rows; items and records are left as they are and nothing is
	 * fetched.
	 */
	@Override
	public void onAddExpense(String expenseId) {
		// 添加账单回调函数
		adapter.notifyDataSetChanged();
	}

	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View v) {

		// Each of the four popup entries closes the popup, sets the title and filterType, then
		// reloads; only "my bills" also retires the first-visit hint.
		switch (v.getId()) {
		case R.id.my_expense:

			popupWindow.dismiss();// 关闭popupWindow
			arrowsView.setImageResource(R.drawable.down_green);
			titleText.setText("我的账单");
			filterType = 1;
			firstEnterHint.setVisibility(View.GONE);
			// Once this is stored as false, onCreate no longer shows the hint on later visits,
			// because the key is read there with a default of true.
			prefsEditor.putBoolean("FIRST_ENTER_HINT_EXPENSE_SHOW", false);
			prefsEditor.commit();
			loadExpenses();
			break;
		case R.id.all_expense:
			popupWindow.dismiss();// 关闭popupWindow
			arrowsView.setImageResource(R.drawable.down_green);
			titleText.setText("全部账单");
			filterType = 4;
			loadExpenses();
			break;
		case R.id.square_expense:
			popupWindow.dismiss();// 关闭popupWindow
			arrowsView.setImageResource(R.drawable.down_green);
			titleText.setText("已清账");
			filterType = 3;
			loadExpenses();
			break;
		case R.id.delete_expense:
			popupWindow.dismiss();// 关闭popupWindow
			arrowsView.setImageResource(R.drawable.down_green);
			titleText.setText("已删除");
			filterType = 2;
			loadExpenses();
			break;
		case R.id.refresh:
			loadExpenses();
			break;
		case R.id.more:
			// Built lazily on the first tap and anchored to that view; later taps reuse the same
			// menu.
			if (moreMenu == null) {
				moreMenu = new PopupMenu(this, v);
				moreMenu.getMenuInflater().inflate(R.menu.expense_detail,
						moreMenu.getMenu());
			}
			moreMenu.show();
			moreMenu.setOnMenuItemClickListener(this);
			break;
		case R.id.title_layout:

			// 在标题栏下方弹出popupWindow
			popupWindow.showAsDropDown(titleBar);
			// The coating stays visible while the popup is open; the dismiss override on
			// popupWindow hides it again.
			coatingView.setVisibility(View.VISIBLE);
			arrowsView.setImageResource(R.drawable.up_green);
			firstEnterHint.setVisibility(View.GONE);
			prefsEditor.putBoolean("FIRST_ENTER_HINT_EXPENSE_SHOW", false);
			prefsEditor.commit();
			break;
		case R.id.first_enter_expensemine:
			firstEnterHint.setVisibility(View.GONE);
			prefsEditor.putBoolean("FIRST_ENTER_HINT_EXPENSE_SHOW", false);
			prefsEditor.commit();
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expensemine);

		prefs = getSharedPreferences();
		prefsEditor = prefs.edit();
		firstEnterHint = findViewById(R.id.first_enter_expensemine);
		firstEnterHint.setOnClickListener(this);
		if (prefs.getBoolean("FIRST_ENTER_HINT_EXPENSE_SHOW", true)) {
			firstEnterHint.setVisibility(View.VISIBLE);
		}
		coatingView = findViewById(R.id.transparent_coating);
		emptyView = findViewById(R.id.empty);
		contentView = findViewById(R.id.content);
		moreButton = findViewById(R.id.more);
		moreButton.setOnClickListener(this);
		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(this);
		titleLayout = findViewById(R.id.title_layout);
		arrowsView = (ImageView) findViewById(R.id.arrows);
		titleLayout.setOnClickListener(this);
		titleBar = findViewById(R.id.title_bar);
		titleText = (TextView) findViewById(R.id.title);
		items = new LinkedList<Object>();
		loadingView = findViewById(R.id.loading);
		listView = (ListView) findViewById(R.id.list);
		// Inflated against listView with attachToRoot false, so it gets list layout params without
		// being added twice.
		headerView = getLayoutInflater().inflate(R.layout.expensemine_header,
				listView, false);
		headLayout = headerView.findViewById(R.id.head_layout);
		totalCostView = (TextView) headerView.findViewById(R.id.total_cost);
		balanceView = (TextView) headerView.findViewById(R.id.balance);
		balanceLabelView = (TextView) headerView
				.findViewById(R.id.balance_label);
		footerView = View.inflate(this, R.layout.activity_expense_mine_footer, null);
		// The header occupies list position 0, which is why onItemClick subtracts one before
		// indexing items.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		errorStub = (ViewStub) findViewById(R.id.error_stub);
		expenseManager = (ExpenseManager) getSystemService(ExpenseManager.SERVICE_NAME);
		// This registration feeds onAddExpense and onDeleteExpense and is undone in finish and
		// onDestroy.
		expenseManager.registorOnExpenseListener(this);
		// Must be set before onNewIntent runs below, which looks up the group through it.
		groupDataDao = (GroupDataDAO) getSystemService("com.account.book.quanzi.mDao.groupdatas");

		popView = View.inflate(ExpenseMineActivity.this,
				R.layout.expense_mine_pop, null);
		myExpenseView = popView.findViewById(R.id.my_expense);
		myExpenseView.setOnClickListener(this);
		allExpenseView = popView.findViewById(R.id.all_expense);
		allExpenseView.setOnClickListener(this);
		squareExpenseView = popView.findViewById(R.id.square_expense);
		squareExpenseView.setOnClickListener(this);
		deleteExpenseView = popView.findViewById(R.id.delete_expense);
		deleteExpenseView.setOnClickListener(this);
		// dismiss is overridden so every way of closing the popup, whether an entry click or an
		// outside touch, hides the coating and resets the arrow.
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT) {

			@Override
			public void dismiss() {
				super.dismiss();
				coatingView.setVisibility(View.GONE);
				arrowsView.setImageResource(R.drawable.down_green);
			};
		};
		popupWindow.setFocusable(true);// 获取焦点
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);// 点击弹窗外自动关闭，需要设置背景后才有效

		// Reuses onNewIntent for the first launch; it has to come last because it fills header
		// views and starts loading.
		onNewIntent(getIntent());
	}

	@Override
	public void onDeleteExpense(String expenseId, String remark) {
		// 删除账单回调函数
		DeleteMessage message = new DeleteMessage();
		message.expenseId = expenseId;
		message.remark = remark;
		// Posted as message 3 so that changing records and the adapter happens on the main thread.
		Message.obtain(handler, 3, message).sendToTarget();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		expenseManager.unRegistorOnExpenseListener(this);
	}

	@Override
	public void onFailed(RequestBase req) {
		// A transport failure shows the same error page as a server error, and the request slot is
		// freed.
		Message.obtain(handler, 1).sendToTarget();// 服务器错误
		currentRequest = null;// 请求线程空闲
	}

	/**
	 * 处理item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Shifts past the header. Date rows fail the type check and footer taps fall beyond
		// items.size(), so both are ignored; tapping the first row (pos 1) gives items[0], which
		// is always a day label.
		pos -= 1;

		if (pos < 0 || pos >= items.size()) {
			return;
		}
		if (!(items.get(pos) instanceof ExpenseMineData)) {
			return;
		}
		ExpenseMineData data = (ExpenseMineData) items.get(pos);
		Intent intent = null;
		// The two settle-up expense types open the settle-up detail page; every other type opens
		// the ordinary expense detail.
		if (data.expenseType == ExpenseMineData.EXPENSE_TYPE_GROUP_SQUARE
				|| data.expenseType == ExpenseMineData.EXPENSE_TYPE_PERSONAL_SQUARE) {
			// 类型1和2进入清帐账单页
			intent = new Intent(this, SquareupDetailActivity.class);
		} else {
			intent = new Intent(this, ExpenseDetailActivity.class);
		}
		intent.putExtra("EXPENSE_ID", data.id);
		intent.putExtra("EXPENSE_TYPE", data.expenseType);
		intent.putExtra("GROUP_ID", groupId);
		startActivitySlide(intent, true);
		// Uses expenseType as an index into categoryNames and reads the member count from
		// groupData loaded in onNewIntent.
		ZhugeApiManager.zhugeTrackProperties(this, "210_圈子查看账目_明细",
				new String[] { "分类", "金额", "备注", "账本人数", "参与人数" },
				new String[] { categoryNames[data.expenseType], data.rawFee + "",
						data.remark, data.membersCount + "",
						groupData.getMemberCount() + "" });
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Only the settle-up entry is handled, opening SquareupActivity for this group; the method
		// returns true for any item.
		switch (item.getItemId()) {
		case R.id.squareup:
			Intent intent = new Intent(this, SquareupActivity.class);
			intent.putExtra("GROUP_ID", groupId);
			startActivitySlide(intent, true);
			moreMenu.dismiss();
			break;
		}

		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {

		// Every new intent rereads the extras, so the same instance can switch group, person or
		// mode and reload.
		groupId = intent.getStringExtra("GROUP_ID");
		personId = intent.getStringExtra("PERSON_ID");
		relativesMode = intent.getBooleanExtra(
				ProfileActivity.OUR_EXPENSE_EXTRA, false);
		groupData = groupDataDao.findGroupDataByGroupId(groupId);
		// The member row for the current user supplies the totals shown in the list header.
		currentMember = groupData.members[getIndexUserOfMembers(groupData.members)];
		totalCostView.setText(DecimalFormatUtil.format(currentMember.totalCost));
		balanceView.setText(DecimalFormatUtil.formatBalance(currentMember.balance));
		// Only a positive balance gets the "receivable" label; zero or a negative balance gets the
		// "to pay" label, so a balance of 0 shows "需支付".
		if (currentMember.balance > 0) {
			balanceLabelView.setText("应收取");
		} else {
			balanceLabelView.setText("需支付");
		}
		loadExpenses();
	}

	@Override
	public void onSuccess(RequestBase req, Object response) {
		onMineResponse(req, (ExpenseMineResponse) response);
	}

	/**
	 * Carries a delete event's id and remark from onDeleteExpense to handler case 3.
	 */
	public class DeleteMessage {
		public String expenseId;
		public String remark;
	}

	/**
	 * 账目列表适配器
	 */
	private class RecordAdapter extends BaseAdapter {

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// Type 0 is an expense row and type 1 a day label; a recycled view is reused only when
			// its tag holds the matching holder class, and is otherwise inflated fresh and tagged.
			int type = getItemViewType(pos);
			View view = convertView;
			if (type == 0) {// 类型0对应于ExpenseMine

				// 此处获得对应于ExpenseMine的ViewHolder对象，该ViewHolder持有一个View对象，
				// 这是显示此条目的View,绑定了ExpenseMine中的各项数据
				ExpenseMineData data = (ExpenseMineData) items.get(pos);
				ViewHolder holder = null;
				if (view != null && (view.getTag() instanceof ViewHolder)) {
					holder = new ViewHolder(view);
				} else {
					view = getLayoutInflater().inflate(
							R.layout.expensemine_list_item, parent, false);
					holder = new ViewHolder(view);
					view.setTag(holder);
				}
				holder.bind(data);
			}
			if (type == 1) {
				String monthAndYear = (String) items.get(pos);
				DateHolder dateHolder = null;
				if (view != null && (view.getTag() instanceof DateHolder)) {
					dateHolder = new DateHolder(view);
				} else {
					view = getLayoutInflater().inflate(
							R.layout.expensemine_list_date_item, parent, false);
					dateHolder = new DateHolder(view);
					view.setTag(dateHolder);
				}
				dateHolder.bind(monthAndYear);
			}
			return view;
		}

		@Override
		public int getItemViewType(int pos) {
			// Day labels are the only Strings in items, and everything else is treated as an
			// ExpenseMineData row.
			return (items.get(pos) instanceof String) ? 1 : 0;
		}

		@Override
		public int getCount() {
			// Returns 0 until showRecords has stored a non-empty result.
			if (records == null) {
				return 0;
			}
			return items.size();
		}

		@Override
		public Object getItem(int pos) {
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}
	}

	/**
	 * 账目列表每条item的Holder类
	 */
	private class ViewHolder {

		// 分别对应于item中的显示图片、类别
		// 以及姓名前的“未参与”和“已删除”标记
		ImageView categoryImage = null; // 显示账目消费类别的图片
		TextView categoryText = null; // 显示账目消费类别
		TextView messageText = null;
		CastTextView castView = null;
		TextView dateText = null;
		View noJoinedView = null;
		View deletedView = null;

		/**
		 * Looks up the row's child views once per holder; bind then only sets their contents.
		 */
		public ViewHolder(View root) {
			categoryImage = (ImageView) root.findViewById(R.id.category_img);
			categoryText = (TextView) root.findViewById(R.id.category);
			messageText = (TextView) root.findViewById(R.id.message);
			castView = (CastTextView) root.findViewById(R.id.cast);
			dateText = (TextView) root.findViewById(R.id.date);
			noJoinedView = root.findViewById(R.id.no_joined);
			deletedView = root.findViewById(R.id.deleted);
		}

		public void bind(ExpenseMineData data) {
			dateText.setText(DateUtils.formatTimeHm(data.recordTime));
			categoryText.setText(data.title);
			// The currency symbol is blanked when the expense uses the group's base currency and
			// shown otherwise; if the group or its base currency is unknown, the symbol is not set
			// at all.
			if (groupData != null && groupData.baseCurrency != null) {
				if (data.currency.name.equals(groupData.baseCurrency.name)) {
					castView.setSymbol("");
				} else {
					castView.setSymbol(data.currency.symbol);
				}
			}
			castView.setCast(data.rawFee);
			messageText.setText(data.membersMessage);
			categoryImage.setImageResource(data.getCategoryImageResource());

			// Types above 0, except advances, hide the amount and member message; type 0 and
			// advances show both.
			if (data.expenseType > 0 && data.expenseType != ExpenseMineData.EXPENSE_TYPE_ADVANCE) {
				messageText.setVisibility(View.GONE);
				castView.setVisibility(View.GONE);
			} else {
				messageText.setVisibility(View.VISIBLE);
				castView.setVisibility(View.VISIBLE);
			}
			// Both badges are suppressed under filter 1, even when a record there is deleted or
			// excludes the user.
			if (data.isdel && filterType != 1) {// 账单已经删除
				deletedView.setVisibility(View.VISIBLE);
			} else {
				deletedView.setVisibility(View.GONE);
			}
			if (!data.containsMe && filterType != 1) {// 未参与该账单
				noJoinedView.setVisibility(View.VISIBLE);
			} else {
				noJoinedView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 日期分割条目的Holder类
	 */
	private class DateHolder {
		/**
		 * Holds the single text view of a day-label row.
		 */
		TextView dateText = null;

		public DateHolder(View view) {
			dateText = (TextView) view.findViewById(R.id.date);
		}

		public void bind(String date) {
			dateText.setText(date);
		}
	}

	/**
	 * "我们的账单"请求的回调
	 */
	private class ExpenseRelativesImpl implements InternetClient.NetworkCallback {
		/**
		 * Unlike the filtered response, here response.data itself is posted as the record array.
		 */
		public void onRelativesResponse(RequestBase req,
				ExpenseRelativesResponse response) {
			if (response.error == null) {
				Message.obtain(handler, 2, response.data).sendToTarget();
				currentRequest = null;// 请求线程空闲
			} else {
				toast(response.error.message);
				Message.obtain(handler, 1).sendToTarget();// 服务器错误
			}
		}

		@Override
		public void onFailed(RequestBase req) {
			// Failure handling matches the activity's own onFailed: it posts the error page
			// message and clears currentRequest.
			Message.obtain(handler, 1).sendToTarget();// 服务器错误
			currentRequest = null;// 请求线程空闲
		}

		@Override
		public void onSuccess(RequestBase req, Object response) {
			onRelativesResponse(req, (ExpenseRelativesResponse) response);
		}
	}

}
