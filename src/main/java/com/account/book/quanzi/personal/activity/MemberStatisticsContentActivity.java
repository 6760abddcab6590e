/*
 * Shows one member's expenses, or income when the TYPE extra is 1, in a book over a time range,
 * with their total and their share as a percentage. onCreate binds the views and then calls
 * onNewIntent itself with the launch intent, so the extras (book, user, range, type) are read once
 * the views they write to exist. Every range change, whether from the time select layout or the
 * date dialog, goes through reloadStatistics. reloadStatistics clears listItems, queries and sums
 * the entries, computes the percentage, then calls refreshViews. refreshViews refills the same
 * listItems list that the list view was handed in onNewIntent.
 */
package com.account.book.quanzi.personal.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.database.daoImpl.CategoryDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.database.entity.MemberEntity;
import com.account.book.quanzi.personal.expensedetail.ExpenseDetailActivity;
import com.account.book.quanzi.personal.views.PersonalAccountListView;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.views.DateSelectDialog;
import com.account.book.quanzi.views.TimeSelectLayout;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class MemberStatisticsContentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PersonalAccountListView.PersonalAccountListViewListener, DateSelectDialog.onDateSelectListener, TimeSelectLayout.OnTimeChangedListener, TimeSelectLayout.OnTimePeriodChangeListener{
    /**
     * Set to time 0 in onNewIntent and passed to buildGroupedListByCreator on each load.
     */
    private Calendar calendar;
	private long startTime;
	private long endTime;
	/**
	 * Read from the TYPE extra, defaulting to 0; 0 queries expenses and any other value uses 1 for
	 * the percentage denominator.
	 */
	private int type;
	/**
	 * One list instance is shared with accountListView through setListItems and changed in place,
	 * so clearing and refilling it here is what the view shows; it may hold entries other than
	 * ExpenseEntity.
	 */
	private List<Object> listItems;
	/**
	 * Member total times 100 divided by the total from the null-creator query; it is 0 when the
	 * member total is zero.
	 */
	private double percentage;
	private double totalCost;
	
	private String bookId = null;
	private String userId = null;
	private TextView titleName = null;
	private TextView userName = null;
	private TextView totalCostView = null;
	private TextView totalCostLabel = null;
	private TextView percentView = null;
	private View backView = null;
	private View dataSelectLayout = null;
	private View noExpenseView = null;
	private PersonalAccountListView accountListView = null;
	private DateSelectDialog dateSelectDialog = null;

	private List<ExpenseEntity> expenses = null;
	
	private ExpenseDAOImpl expenseDao = null;
	private CategoryDAOImpl categoryDao;
	private MemberDAOImpl memberDao = null;
	private MemberEntity member = null;
	private TextView perText;
	
	private TimeSelectLayout timeSelectLayout;
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		// The date bar and the empty placeholder both open the dialog, preset to the range
		// currently shown.
		case R.id.data_select_layout:
		case R.id.no_expense:
			dateSelectDialog.setStartTime(startTime);
			dateSelectDialog.setEndTime(endTime);
			dateSelectDialog.show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_statistics_content);
		// The DAOs must exist before onNewIntent runs below, since it looks up the member through
		// memberDao.
		expenseDao = new ExpenseDAOImpl(this);
		memberDao = new MemberDAOImpl(this);
		dateSelectDialog = new DateSelectDialog(this, AlertDialog.THEME_HOLO_LIGHT);
		dateSelectDialog.setOnDateSelectListener(this);
		titleName = (TextView)findViewById(R.id.title_name);
		userName = (TextView)findViewById(R.id.user_name);
		totalCostView = (TextView)findViewById(R.id.total_cost);
		totalCostLabel = (TextView)findViewById(R.id.total_cost_text);
		percentView = (TextView)findViewById(R.id.per);
		perText = (TextView) findViewById(R.id.per_text);
		backView = findViewById(R.id.back);
		backView.setOnClickListener(this);
		categoryDao = new CategoryDAOImpl(this);
		titleName = (TextView)findViewById(R.id.title_name);
		userName = (TextView)findViewById(R.id.user_name);
		accountListView = (PersonalAccountListView)findViewById(R.id.listview);
		accountListView.setOnItemClickListener(this);
		accountListView.setPersonalAccountListViewListener(this);
		listItems = new LinkedList<>();
		dataSelectLayout = findViewById(R.id.data_select_layout);
		dataSelectLayout.setOnClickListener(this);
		noExpenseView = findViewById(R.id.no_expense);
		noExpenseView.setOnClickListener(this);
		timeSelectLayout = (TimeSelectLayout) findViewById(R.id.time_select_layout);
		timeSelectLayout.setOnTimePeriodChangeListener(this);
		timeSelectLayout.setOnTimeChangedListener(this);
		// Must stay after every findViewById above: onNewIntent writes to timeSelectLayout,
		// userName, titleName and accountListView.
		onNewIntent(getIntent());
		// First load uses the START_TIME and END_TIME extras, which default to 0 when missing.
		reloadStatistics(startTime, endTime);
	}
	
	/**
	 * Expects reloadStatistics to have run first, because expenses starts null and percentage and
	 * totalCost are only computed there.
	 */
	public void refreshViews(){
		loadExpenses();
		percentView.setText(DecimalFormatUtil.format(percentage) + "%");
		totalCostView.setText(DecimalFormatUtil.format(totalCost));
		// The empty placeholder is INVISIBLE rather than GONE, so it keeps its space in the
		// layout.
		if(expenses.size() > 0){
			noExpenseView.setVisibility(View.INVISIBLE);
		}else{
			noExpenseView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Appends without clearing; only reloadStatistics clears, so a second call without a reload
	 * would add the groups twice.
	 */
	public void loadExpenses(){
		listItems.addAll(expenseDao.buildGroupedListByCreator(bookId, userId, expenses, calendar));
		accountListView.refreshItems();
	}
	
	@Override
	public void onLoadMore() {}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes listItems directly; entries that are not ExpenseEntity do nothing
		// when tapped.
		Object object = listItems.get(position);
		Intent intent;
		if(object instanceof ExpenseEntity){
			ExpenseEntity entity= (ExpenseEntity) object;
			// Action 0 opens the normal detail screen; any other action opens the transfer detail
			// screen. Both receive the expense uuid and the book id.
			if(entity.getAction() == 0){
				intent = new Intent(this, ExpenseDetailActivity.class);
			}else{
				intent = new Intent(this, TransferMemberExpenseDetailActivity.class);
			}
			intent.putExtra("EXPENSE_ID", entity.getUuid());
			intent.putExtra("BOOK_ID", bookId);
			startActivitySlide(intent, true);
		}
	}
	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		bookId = intent.getStringExtra("BOOK_ID");
		userId = intent.getStringExtra("USER_ID");
		startTime = intent.getLongExtra("START_TIME", 0);
		endTime = intent.getLongExtra("END_TIME", 0);
		timeSelectLayout.setTimeRange(startTime, endTime);
		type = intent.getIntExtra("TYPE", 0);
		// getMemberName is called on the result directly, so the book and user ids must match an
		// existing member.
		member = memberDao.getByBookAndUserId(bookId, userId);
		userName.setText(member.getMemberName());
		titleName.setText(member.getMemberName());
		accountListView.setMemberCount(memberDao.countByBook(bookId));
		accountListView.setListItems(listItems);
		accountListView.setYearMonth(0, 0);
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(0);
        // type 1 shows income instead of expense
        if(type == 1){
    		perText.setText("\u6536\u5165\u5360\u6bd4");
    		totalCostLabel.setText("\u603b\u6536\u5165");
        }
	}

	@Override
	public void onTimeChanged(long minDate, long maxDate) {
		reloadStatistics(minDate, maxDate);
	}
	
	@Override
	public void onPreviousPeriod(long minDate, long maxDate) {
		reloadStatistics(minDate, maxDate);
	}

	@Override
	public void onNextPeriod(long minDate, long maxDate) {
		reloadStatistics(minDate, maxDate);
	}
	
	@Override
	public void onTopChanged(boolean changed) {
		
	}

	@Override
	public void onDateSelected(long startTime, long endTime) {
		// The new range is pushed to the time layout first so it shows the dialog's choice;
		// reloadStatistics stores the range again.
		timeSelectLayout.updateRange(startTime, endTime);
		this.startTime = startTime;
		this.endTime = endTime;
		reloadStatistics(this.startTime, this.endTime);
	}
	
	/**
	 * For example, entries costing 30 and 20 give totalCost 50; if the null-creator sum for the
	 * same type is 200, percentage is 50 * 100 / 200 = 25.
	 */
	public void reloadStatistics(long startTime, long endTime){
		this.startTime = startTime;
		this.endTime = endTime;
		listItems.clear();
		expenses = expenseDao.queryExpensesByTypeAndCreator(bookId, userId, this.startTime, this.endTime, type);
		totalCost = 0;;
		for(int i = 0; i < expenses.size(); i++){
			totalCost += expenses.get(i).getCost();
		}
		// The zero check runs on a float parsed from the double's string form; a zero total skips
		// the division entirely.
		if(DecimalFormatUtil.isZero(Float.parseFloat("" + totalCost))){
			percentage = 0;
		}else{
			// Both branches make the same query with null in place of userId and differ only in
			// the type argument.
			if(type == 0){
				percentage = totalCost * 100 / expenseDao.sumCostByCreatorAndType(bookId, null, this.startTime, this.endTime, 0);
			}else{
				percentage = totalCost * 100 / expenseDao.sumCostByCreatorAndType(bookId, null, this.startTime, this.endTime, 1);
			}
		}
		refreshViews();
	}

}
