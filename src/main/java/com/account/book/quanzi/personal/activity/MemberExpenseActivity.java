/*
 * Shows one member's entries in a book between a start and an end time, loaded in pages and sorted
 * either by date, with day header rows, or by cost. onCreate reads the intent and wires the views.
 * onResume and the two sort tabs reset paging and call updateView, which replaces the list with
 * page 0 and a new adapter. onScroll then calls refreshView for each following page and appends it
 * to the shared expenses list, until a page shorter than 100 rows sets allLoaded. The cost
 * adapter, bindViewHolder and onItemClick all read that same list, so list positions line up with
 * entries and header rows.
 */
package com.account.book.quanzi.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.Config.BaseConfig;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.activity.StatisticsActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.adapter.SearchExpenseAdapter;
import com.account.book.quanzi.personal.dao.PersonalCategoryIconDAO;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.expensedetail.ExpenseDetailActivity;
import com.account.book.quanzi.personal.expensedetail.TransferExpenseDetailActivity;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

public class MemberExpenseActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private MemberDAOImpl memberDao = null;
	private ExpenseDAOImpl expenseDao = null;
	private String bookId = null;
	private String userId = null;
	private View backView = null;
	private View emptyView = null;

	private TextView dataView = null;

	private ImageView statisticsView = null;
	private RelativeLayout statisticsLayout = null;

	private ListView expenseListView = null;
	/**
	 * Rows currently shown. In date mode it also holds the header rows from groupByDate, so its
	 * indices match the list view's positions.
	 */
	private List<ExpenseEntity> expenses = new ArrayList<ExpenseEntity>();
	private ExpenseAdapterCost costAdapter = null;
	private SearchExpenseAdapter adapter = null;
	
	private TextView sortByTimeView = null;
	private TextView sortByCostView = null;
	private String title = null;
	
	private long endTime;
	private long startTime;
	private BookEntity book = null;
	/**
	 * Number of members in the book, read in updateView. bindViewHolder shows creator names only
	 * when it is above 1.
	 */
	private int memberCount;

	/**
	 * Picks the query and the adapter in updateView and refreshView. The two sort tabs switch it.
	 */
	private boolean sortByTime = true;
	
	/**
	 * Set once a fetched page has fewer than 100 rows. It stops onScroll from asking for more
	 * until the next reset.
	 */
	private boolean allLoaded = false;

	/**
	 * Stops onScroll from firing again while refreshView is running. It is cleared at the end of
	 * refreshView and on every reset.
	 */
	private boolean loading = false;

	private boolean isReady = false;

	private Context context = null;

	private BookDAOImpl bookDao = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_book_member_expense);
		context = this;
		bookDao = new BookDAOImpl(this);
		memberDao = new MemberDAOImpl(this);
		expenseDao = new ExpenseDAOImpl(this);
		// The DAOs must exist before this call because onNewIntent loads the book. initViews must
		// come after it because it sets the title that onNewIntent reads.
		onNewIntent(getIntent());
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume drops the loaded pages and reloads from page 0. Both flags are cleared so
		// that onScroll can page again.
		loading = false;
		allLoaded = false;
		pageIndex = 0;
		updateView();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		bookId = intent.getStringExtra("BOOK_ID");
		userId = intent.getStringExtra("USER_ID");
		title = intent.getStringExtra("TITLE");
		// A missing time extra is read as 0.
		endTime = intent.getLongExtra("END_TIME", 0L);
		startTime = intent.getLongExtra("START_TIME", 0L);
		book = bookDao.getById(bookId);
	}
	private void initViews() {
		backView = this.findViewById(R.id.back);
		backView.setOnClickListener(this);
		dataView = (TextView) findViewById(R.id.data);
		emptyView = this.findViewById(R.id.empty);
		expenseListView = (ListView)findViewById(R.id.expense_list);
		sortByTimeView = (TextView) findViewById(R.id.obyTime);
		sortByCostView = (TextView) findViewById(R.id.obyCost);

		statisticsView = (ImageView) findViewById(R.id.statistics);		
		statisticsView.setOnClickListener(this);
		
		statisticsLayout = (RelativeLayout)findViewById(R.id.statisticsLayout);
		statisticsLayout.setOnClickListener(this);

		// The date tab starts in the active color to match the initial sortByTime value of true.
		// updateView repaints both tabs later.
		sortByTimeView.setTextColor(Color.parseColor("#f5a623"));
		sortByCostView.setOnClickListener(this);
		sortByTimeView.setOnClickListener(this);
		

		dataView.setText(title);
		expenseListView.setOnItemClickListener(this);
		expenseListView.setOnScrollListener(this);
		
	}

	/**
	 * Both sort tabs reset paging the same way onResume does and then reload. The statistics icon
	 * and its layout open the same screen.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.statistics:
		case R.id.statisticsLayout:
			ZhugeApiManager.zhugeTrack(this, "211_月度统计_进入饼图");
			openStatistics();
			break;
		case R.id.obyTime:
			ZhugeApiManager.zhugeTrack(this, "211_月度统计_排序方式", "排序方式", "按时间");
			sortByTime = true;
			loading = false;
			allLoaded = false;
			pageIndex = 0;
			updateView();
			break;
		case R.id.obyCost:
			ZhugeApiManager.zhugeTrack(this, "211_月度统计_排序方式", "排序方式", "按金额");
			sortByTime = false;
			loading = false;
			allLoaded = false;
			pageIndex = 0;
			updateView();
			break;
		default:
			break;
		}
	}

	/**
	 * Passes the same book, member and time range to the statistics screen, with its right menu
	 * hidden.
	 */
	private void openStatistics() {
		Intent intent = new Intent(this, StatisticsActivity.class);
		intent.putExtra("BOOK_ID", bookId);
		intent.putExtra("START_TIME", startTime);
		intent.putExtra("END_TIME", endTime);
		intent.putExtra("SHOW_RIGHT_MENU", false);
		intent.putExtra("USER_ID", userId);
		startActivity(intent);
	}

	/**
	 * Rebuilds the list from page 0 in the current sort mode and decides whether more pages exist.
	 * The book is read again on each call, so a changed month first day takes effect on the next
	 * reload.
	 */
	public void updateView() {
		MyLog.log(TAG, "updateView");
		// Shifts the query by the book's first day of the month. For example, a first day of 5
		// gives an offset of 4 × getOneDayMillis(), and a first day of 1 gives 0.
		long offset = (bookDao.getById(bookId).getMonthFirstDay()-1) * DateUtils.getOneDayMillis();
		memberCount = memberDao.countByBook(bookId);
		List<ExpenseEntity> page;
		if (sortByTime) {
			sortByTimeView.setTextColor(Color.parseColor("#f5a623"));
			sortByCostView.setTextColor(Color.parseColor("#000000"));
			page = expenseDao.queryPagedExpensesInRange(bookId, userId, startTime, endTime, offset, pageIndex);
			// In date mode the page is expanded with day header rows. The adapter gets a copy of
			// that list, so later appends reach it only through updateExpenses.
			expenses = groupByDate(page);
			adapter = new SearchExpenseAdapter(this,
					new ArrayList<ExpenseEntity>(expenses),memberCount);
			expenseListView.setAdapter(adapter);
			
		} else {
			sortByTimeView.setTextColor(Color.parseColor("#000000"));
			sortByCostView.setTextColor(Color.parseColor("#f5a623"));
			page = expenseDao.queryTopExpensesByCost(bookId, userId, startTime, endTime, offset, pageIndex);
			expenses = page;
			// The cost adapter keeps no copy of its own. It reads the expenses field directly, so
			// whatever is assigned to that field is what it shows.
			costAdapter = new ExpenseAdapterCost();
			expenseListView.setAdapter(costAdapter);
		}
		// A short page means the range is used up. The empty view shows only when page 0 itself
		// returned nothing, and a full page of 100 rows keeps paging open.
		if (page.size() < 100) {
			MyLog.log(TAG, "isLoadAll");
			allLoaded = true;
			if(page.size() == 0){
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Zero-based page number. onScroll raises it before each refreshView, and every reset sets it
	 * back to 0.
	 */
	private int pageIndex = 0;
	/**
	 * Triggers when the last visible row is within 20 rows of the end. For example, with 101 rows,
	 * a first visible row of 75 and 8 rows visible, 83 > 81 loads page 1. loading stays true until
	 * refreshView finishes, so scroll events in the meantime do nothing.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// load the next page when close to the end of the list
		if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount) > totalItemCount - 20
				&& !loading && !allLoaded) {
			pageIndex++;
			loading = true;
			refreshView();
		}
	}

	/**
	 * Fetches page pageIndex in the current mode and appends it to expenses, with its own header
	 * rows in date mode. It uses the same offset formula as updateView.
	 */
	private void refreshView() {
		MyLog.log(TAG, "refreshView");
		List<ExpenseEntity> appendList = new ArrayList<ExpenseEntity>();
		long offset = (bookDao.getById(bookId).getMonthFirstDay()-1) * DateUtils.getOneDayMillis();
		if (sortByTime) {
			appendList = expenseDao.queryPagedExpensesInRange(bookId, userId, startTime, endTime, offset, pageIndex);
		} else {
			appendList = expenseDao.queryTopExpensesByCost(bookId, userId, startTime, endTime, offset, pageIndex);
		}
		// Same end-of-data rule as updateView, but the empty view is left alone because earlier
		// pages exist.
		if (appendList.size() < 100) {
			MyLog.log(TAG, "isLoadAll");
			allLoaded = true;
		}
		if (sortByTime)
			expenses.addAll(groupByDate(appendList));
		else
			expenses.addAll(appendList);
		MyLog.log(TAG, "expenses.size" + appendList.size());
		MyLog.log(TAG, "this.expenses.size" + expenses.size());
		// The date adapter is given the grown list. The cost adapter already reads expenses and
		// only needs to be told to redraw.
		adapter.updateExpenses(expenses);
		if (costAdapter != null)
			costAdapter.notifyDataSetChanged();
		// Cleared last so the next onScroll can ask for another page.
		loading = false;
	}
	
	/**
	 * Returns a new list in which each run of entries with the same formatted date is preceded by
	 * a header row. A header row has the uuid "timeEntity" and holds the date in accountName, and
	 * its categoryIcon and categoryName carry the run's income and expense totals as formatted
	 * text. For example, entries on days A, A and B give [header A, e1, e2, header B, e3].
	 */
	private List<ExpenseEntity> groupByDate(List<ExpenseEntity> expenses) {
		List<ExpenseEntity> expensesExtend = new ArrayList<ExpenseEntity>();
		String time = "";
		if(expenses.size()>0){
			// Seeded with the first entry's date so that the first entry does not open a second
			// header.
			time = DateUtils.formatDate(expenses.get(0).getCreateTime());
		}
		ExpenseEntity expense = new ExpenseEntity();
		expense.setUuid("timeEntity");
		expense.setAccountName(time);
		expensesExtend.add(expense);
		double incomeTotal = 0, expenseTotal = 0;
		for (int i = 0; i < expenses.size(); i++) {
			String existTime = DateUtils.formatDate(expenses.get(i).getCreateTime());
			// A change of date closes the current header by writing its totals, then starts a new
			// header for the new date.
			if (!existTime.equals(time)) {
				expense.setCategoryIcon(DecimalFormatUtil.format(incomeTotal));
				expense.setCategoryName(DecimalFormatUtil.format(expenseTotal));
				incomeTotal = 0;
				expenseTotal = 0;
				expense = new ExpenseEntity();
				expense.setUuid("timeEntity");
				expense.setAccountName(existTime);
				expensesExtend.add(expense);
			}
			// With a userId every entry is counted; without one, only action 0 entries are. Type 1
			// adds to income and type 0 to expense, and any other type adds to neither.
			if (userId != null || expenses.get(i).getAction() == 0)
				if (expenses.get(i).getType() == 1)
					incomeTotal += expenses.get(i).getCost();
				else if (expenses.get(i).getType() == 0)
					expenseTotal += expenses.get(i).getCost();
			expensesExtend.add(expenses.get(i));
			time = existTime;
		}
		// The last header is closed here, since no later change of date does it.
		expense.setCategoryIcon(DecimalFormatUtil.format(incomeTotal));
		expense.setCategoryName(DecimalFormatUtil.format(expenseTotal));
		// Empty input leaves only the first header, so an empty list is returned instead.
		return expensesExtend.size() > 1 ? expensesExtend : new ArrayList<ExpenseEntity>();
	}
	/**
	 * Adapter for cost mode. It holds no list and indexes the activity's expenses field.
	 */
	public class ExpenseAdapterCost extends BaseAdapter {

		@Override
		public int getCount() {
			return expenses.size();
		}

		@Override
		public Object getItem(int position) {
			return expenses.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * 列表Item，根据类型变换外观
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			ExpenseEntity data = expenses.get(position);
			// Child views are inflated and cached only for a new row. Recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(parent.getContext(),
						R.layout.personal_account_main_list_item, null);
				holder.costView = (TextView) convertView.findViewById(R.id.cost);
				holder.categoryView = (TextView) convertView
						.findViewById(R.id.category);
				holder.creatorNameView = (TextView) convertView
						.findViewById(R.id.creatorName);
				holder.categoryImage = (ImageView) convertView
						.findViewById(R.id.category_img);
				holder.autoImage = (ImageView) convertView
						.findViewById(R.id.auto);
				holder.locationImage = (ImageView) convertView
						.findViewById(R.id.location_img);
				holder.expenseImage = (ImageView) convertView
						.findViewById(R.id.expense_img);
				holder.remarkView = (TextView) convertView
						.findViewById(R.id.remark);
				holder.splitLine = convertView
						.findViewById(R.id.split_line);
				holder.transferArrow = (ImageView) convertView
						.findViewById(R.id.transfer_arrow);
				
				holder.associateNameView = (TextView) convertView
						.findViewById(R.id.associate_name);
				
				holder.transferRemarkView = (TextView) convertView
						.findViewById(R.id.transfer_remark);
				holder.imageLayout = convertView.findViewById(R.id.img_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			bindViewHolder(holder, data);
			return convertView;
		}
	}
	/**
	 * Fills one row from an entry. Rows are recycled, so each optional view is first hidden or
	 * reset, and each branch below sets only what it needs.
	 */
	private void bindViewHolder(ViewHolder holder, ExpenseEntity data) {
		holder.transferArrow.setVisibility(View.GONE);
		holder.associateNameView.setVisibility(View.GONE);
		holder.transferRemarkView.setVisibility(View.GONE);
		// imageLayout is shown again below if the entry has either images or a location.
		holder.imageLayout.setVisibility(View.GONE);
		// 备注
		if (null != data.getRemark() && !data.getRemark().isEmpty()) {
			holder.remarkView.setVisibility(View.VISIBLE);
			// '#' characters in a remark are shown as spaces.
			holder.remarkView.setText(data.getRemark().replace("#", " "));
		} else {
			holder.remarkView.setVisibility(View.GONE);
		}
		// 图片
		if (null != data.getImages() && !data.getImages().isEmpty()) {
			holder.expenseImage.setVisibility(View.VISIBLE);
			holder.imageLayout.setVisibility(View.VISIBLE);
		} else {
			holder.expenseImage.setVisibility(View.GONE);
		}
		// 地点
		if (null != data.getLocation() && !data.getLocation().isEmpty()) {
			holder.locationImage.setVisibility(View.VISIBLE);
			holder.imageLayout.setVisibility(View.VISIBLE);
		} else {
			holder.locationImage.setVisibility(View.GONE);
		}
		holder.creatorNameView.setText(data.getCreatorName());
		// 创建人名字
		if (memberCount > 1 && !TextUtils.isEmpty(data.getCreatorName()) && BaseConfig.showCreator)
			holder.creatorNameView.setVisibility(View.VISIBLE);
		 else
			holder.creatorNameView.setVisibility(View.GONE);
		// Action 0 is a normal entry with a category icon, and type 1 gets a different cost color
		// from other types. Any other action is drawn as a transfer: the creator, arrow and
		// associate name are always shown, type 1 as incoming and any other type as outgoing.
		if (data.getAction() == 0) {
			
			holder.categoryView.setText(data.getCategoryName());
			holder.categoryImage.setImageResource(PersonalCategoryIconDAO.getInstance().getIconResId(data.getCategoryIcon()));
			if (data.getType() == 1) {
				holder.costView.setTextColor(Color.parseColor("#42C5AD"));
			} else {
				holder.costView.setTextColor(Color.parseColor("#000000"));
			}
		} else {
			holder.creatorNameView.setVisibility(View.VISIBLE);
			holder.transferArrow.setVisibility(View.VISIBLE);
			holder.associateNameView.setVisibility(View.VISIBLE);
			holder.costView.setTextColor(Color.parseColor("#D0D0D0"));
			if (data.getType() == 1) {
				holder.categoryView.setText("转入");
				holder.categoryImage.setImageResource(R.drawable.member_transfer_in);
				holder.transferArrow.setImageResource(R.drawable.transfer_in_arrow);
				holder.associateNameView.setText(data.getAssociateMemberName());
			} else {
				holder.categoryView.setText("转出");
				holder.categoryImage.setImageResource(R.drawable.member_transfer_out);
				holder.transferArrow.setImageResource(R.drawable.transfer_out_arrow);
				holder.associateNameView.setText(data.getAssociateMemberName());
			}
			if(data.getConfirmtransfer() == 0 || data.getConfirmtransfer() == 2 )
				holder.transferRemarkView.setVisibility(View.GONE);
			else if(data.getConfirmtransfer() == 1 ){
				holder.transferRemarkView.setVisibility(View.VISIBLE);
				holder.transferRemarkView.setText("(待确认)");
			}
		}
		
		// Status 1 shows the pending label on any row, and 0 or 2 hides it. Any other value keeps
		// the hidden state set at the top.
		if(data.getConfirmtransfer() == 0 || data.getConfirmtransfer() == 2 )
			holder.transferRemarkView.setVisibility(View.GONE);
		else if(data.getConfirmtransfer() == 1 ){
			holder.transferRemarkView.setVisibility(View.VISIBLE);
			holder.transferRemarkView.setText("(待确认)");
		}
		holder.autoImage.setVisibility(View.GONE);
		// A task id above 0 shows the auto icon. A null id, an id of 0 or below, or a non-numeric
		// id that makes parseInt throw keeps it hidden.
		try {
			if (data.getTaskId() != null
					&& Integer.parseInt(data.getTaskId()) > 0) {
				holder.autoImage.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			holder.autoImage.setVisibility(View.GONE);
			e.printStackTrace();
		}
		holder.costView.setText(DecimalFormatUtil.format(data.getCost()));
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	/**
	 * Cached child views of one list row, stored in the row's tag by getView.
	 */
	static class ViewHolder {
		// 金额
		TextView costView = null;
		// 类别
		TextView categoryView = null;
		// 创建人
		TextView creatorNameView = null;
		// 类别图像
		ImageView categoryImage = null;
		// 图片
		ImageView expenseImage = null;
		// 地点
		ImageView locationImage = null;
		// 备注
		TextView remarkView = null;
		// 定时任务
		ImageView autoImage = null;
		
		ImageView transferArrow = null;
		TextView associateNameView = null;
		View splitLine = null;
		
		TextView transferRemarkView = null;
		
		View imageLayout = null;
	}
	/**
	 * Opens the detail screen for the tapped row by its action. Actions 0, 1 and 5 pass the entry
	 * id and its book id, 2 passes only the entry id, and any other action does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions past the end of the list are ignored.
		if(expenses.size() > position){
			ExpenseEntity expense = expenses.get(position);
			String expenseId = expense.getUuid();
			// Date header rows are not entries.
			if ("timeEntity".equals(expenseId))
				return;
			// The book id comes from the entry itself and hides the activity field of the same
			// name.
			String bookId = expense.getBookUuid();
			switch (expense.getAction()) {
			case 0:
				Intent expenseDetailIntent = new Intent(
						MemberExpenseActivity.this, ExpenseDetailActivity.class);
				expenseDetailIntent.putExtra("EXPENSE_ID", expenseId);
				expenseDetailIntent.putExtra("BOOK_ID", bookId);
				startActivity(expenseDetailIntent);
				break;
			case 1:
				Intent transferDetailIntent = new Intent(
						MemberExpenseActivity.this,
						TransferExpenseDetailActivity.class);
				transferDetailIntent.putExtra("EXPENSE_ID", expenseId);
				transferDetailIntent.putExtra("BOOK_ID", bookId);
				startActivity(transferDetailIntent);
				break;
			case 2:
				Intent settingBalanceDetailIntent = new Intent(this,
						SettingBalanceDetailActivity.class);
				settingBalanceDetailIntent.putExtra("EXPENSE_ID", expenseId);
				startActivity(settingBalanceDetailIntent);
				break;
			case 5:
				Intent transferMemberDetailIntent= new Intent(
						this, TransferMemberExpenseDetailActivity.class);
				transferMemberDetailIntent.putExtra("EXPENSE_ID", expenseId);
				transferMemberDetailIntent.putExtra("BOOK_ID", bookId);
				startActivity(transferMemberDetailIntent);
				break;
			default:
				break;
			}
		}
	}
}
