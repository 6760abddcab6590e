/*
 * Lists the expenses of one group category over a time range, with the category total and
 * percentage, and lets the user move or pick that range. onNewIntent reads the group, category,
 * range and filter from the launching Intent and sends the first GroupCategoryStatisticsRequest;
 * the period buttons, the time layout and the date dialog each send a new request for their own
 * range. Each reply arrives in onSuccess, is posted to the handler, and showStatistics rebuilds a
 * flat list of date headers and expenses behind a fresh adapter. Tapping an expense row opens
 * ExpenseDetailActivity for it.
 */
package com.account.book.quanzi.group.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.group.api.ExpenseDetailResponse;
import com.account.book.quanzi.group.api.GroupCategoryStatisticsRequest;
import com.account.book.quanzi.group.api.GroupCategoryStatisticsResponse;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.views.CastTextView;
import com.account.book.quanzi.views.DateSelectDialog;
import com.account.book.quanzi.views.TimeSelectLayout;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import java.util.LinkedList;
import java.util.List;

public class GroupStatisticsContentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DateSelectDialog.onDateSelectListener, TimeSelectLayout.OnTimeChangedListener, TimeSelectLayout.OnTimePeriodChangeListener, InternetClient.NetworkCallback
{
	
	private String categoryName = null;
	private int categoryId ;
	private long startTime;
	private long endTime;
	private String groupId = null;
	private int categoryType = 0;
	private TextView titleText = null;
	private TextView categoryNameText = null;
	private TextView totalCostText = null;
	private TextView percentText = null;
	private View backButton = null;
	private View dateSelectLayout = null;
	private View noExpenseView = null;
	/**
	 * Expenses of the latest handled reply, in reply order; showStatistics walks them to build
	 * items.
	 */
	private ExpenseDetailResponse.ExpenseDetail[] expenses;
	private ListView listView = null;
	private GroupCategoryStatisticsRequest statisticsRequest = null;
	private DateSelectDialog dateSelectDialog = null;
	private GroupCategoryStatisticsResponse.Data statistics;
	/**
	 * Mixed list read by the adapter: a String entry is a date header and an ExpenseDetail entry
	 * is one expense row.
	 */
	private List<Object> items ;
	/**
	 * Passed unchanged into every statistics request; read from the FILTER extra, with 0 as the
	 * default.
	 */
	private int filter;
	private TimeSelectLayout timeSelectLayout;
	
	
	/**
	 * Created with no Looper, so it runs on the thread that builds the activity; replies are moved
	 * onto that thread before any view is touched.
	 */
	private Handler handler = new Handler(){
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// statistics response received
			case 1:
				// Every reply replaces the shown data and list; replies are not compared with
				// statisticsRequest.
				statistics = (GroupCategoryStatisticsResponse.Data)msg.obj;
				expenses = statistics.expenses;
				showStatistics();
				
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Stores the range first so that the date dialog later opens on it, then sends a request with
	 * the current group, category and filter.
	 */
	private void requestStatistics(long startTime,long endTime){
		this.startTime = startTime;
		this.endTime = endTime;
		statisticsRequest  = new GroupCategoryStatisticsRequest(groupId, categoryId, this.startTime , this.endTime, this.filter);
		sendNetRequest(statisticsRequest, this);
	}
	
	public void showStatistics(){
		
		String date = "";
		// Clearing before the rebuild keeps rows from the previous reply out of the new list.
		items.clear();
		// a date header is inserted before each run of expenses on the same date
		for(ExpenseDetailResponse.ExpenseDetail detail : expenses){
			// The first expense always gets a header; after that a header is added only when the
			// formatted date differs from the previous one, so dates A, A, B give A, e1, e2, B,
			// e3, and an empty expense array gives an empty list.
			if(items.size()<1){
				date = DateUtils.formatSectionDate(detail.recordTime);
				items.add(date);
			}
			if(! DateUtils.formatSectionDate(detail.recordTime).equals(date)){
				date = DateUtils.formatSectionDate(detail.recordTime);
				items.add(date);
			}
			items.add(detail);
		}
		totalCostText.setText(DecimalFormatUtil.format(statistics.categoryStat.sum));
		percentText.setText(DecimalFormatUtil.format(statistics.categoryStat.percent)+"%");
		// A new adapter is set on each reply, so the list rebuilds all its rows from items.
		this.listView.setAdapter(new MyGroupAdapter());
		// With no expenses the empty view appears, and tapping it opens the date dialog to choose
		// another range.
		if(expenses.length > 0){
			noExpenseView.setVisibility(View.INVISIBLE);
		}else{
			noExpenseView.setVisibility(View.VISIBLE);
		}
	}
	

	@Override
	public void onPreviousPeriod(long start, long end)
	{
		requestStatistics(start, end);
	}

	public void onStatisticsResponse(RequestBase<GroupCategoryStatisticsResponse> request,GroupCategoryStatisticsResponse response){
		if(response.error == null){
			Message.obtain(handler, 1, response.data).sendToTarget();
		}else{
			toast(response.error.message);
		}
	}

	@Override
	public void onNextPeriod(long start, long end)
	{
		requestStatistics(start, end);
	}

	@Override
	public void onTimeChanged(long start, long end)
	{
		this.requestStatistics(start, end);
	}

	@Override
	public void onDateSelected(long start, long end)
	{
		// Keeps the time layout showing the dialog's range, then sends the same request that
		// requestStatistics would build.
		timeSelectLayout.updateRange(start, end);
		this.startTime = start;
		this.endTime = end;
		statisticsRequest  = new GroupCategoryStatisticsRequest(groupId, categoryId, startTime , this.endTime, filter);
		sendNetRequest(statisticsRequest, this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_statistics_content);
		
		dateSelectDialog = new DateSelectDialog(this, AlertDialog.THEME_HOLO_LIGHT);
		dateSelectDialog.setOnDateSelectListener(this);
		titleText = (TextView)this.findViewById(R.id.title_name);
		categoryNameText = (TextView)this.findViewById(R.id.category_name);
		totalCostText = (TextView)this.findViewById(R.id.total_cost);
		percentText = (TextView)this.findViewById(R.id.per);
		backButton = this.findViewById(R.id.back);
		backButton.setOnClickListener(this);
		listView = (ListView)this.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		// Created before onNewIntent below, because showStatistics clears and fills it when the
		// reply arrives.
		items = new LinkedList<Object>();
		dateSelectLayout = this.findViewById(R.id.data_select_layout);
		dateSelectLayout.setOnClickListener(this);
		noExpenseView = this.findViewById(R.id.no_expense);
		noExpenseView.setOnClickListener(this);
		
		this.timeSelectLayout = (TimeSelectLayout)this.findViewById(R.id.time_select_layout);
		timeSelectLayout.setOnTimePeriodChangeListener(this);
		timeSelectLayout.setOnTimeChangedListener(this);
		
		// Must come after the views and the time layout are bound, because onNewIntent writes to
		// them and sends the first request.
		onNewIntent(this.getIntent());
		
		
	}

	@Override
	public void onFailed(RequestBase request)
	{
		// Shown for any failed request, since this activity is the callback for every statistics
		// request.
		toast("网络连接错误，请稍后再试");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Date headers are skipped, so only expense rows open a detail screen; the entry is read
		// from items because getItem returns null.
		if(items.get(position) instanceof ExpenseDetailResponse.ExpenseDetail){
			ExpenseDetailResponse.ExpenseDetail detail = (ExpenseDetailResponse.ExpenseDetail) items.get(position);
			Intent intent = new Intent(this,ExpenseDetailActivity.class);
			intent.putExtra("EXPENSE_ID", detail.id);
			intent.putExtra("EXPENSE_TYPE",detail.expenseType);
			intent.putExtra("GROUP_ID", groupId);
			startActivitySlide(intent, true);
		}
		
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		categoryName = intent.getStringExtra("CATEGORY_NAME");
		// Missing extras fall back to category 100, a zero start and end, type 1 and filter 0.
		categoryId = intent.getIntExtra("CATEGORY_ID", 100);
		startTime = intent.getLongExtra("START_TIME", 0l);
		endTime = intent.getLongExtra("END_TIME", 0l);
		// Only sets the layout's range; the request is sent at the end of this method.
		timeSelectLayout.setTimeRange(startTime, endTime);
		categoryType =  intent.getIntExtra("CATEGORY_TYPE", 1);
		groupId = intent.getStringExtra("GROUP_ID");
		filter = intent.getIntExtra("FILTER", 0);
		categoryNameText.setText(categoryName);
		titleText.setText(categoryName);
		statisticsRequest  = new GroupCategoryStatisticsRequest(groupId, categoryId, startTime , endTime, filter);
		sendNetRequest(statisticsRequest, this);
	
	}

	@Override
	public void onSuccess(RequestBase request, Object result)
	{
		onStatisticsResponse(request, (GroupCategoryStatisticsResponse)result);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			this.finish();
			break;
		case R.id.data_select_layout:
		case R.id.no_expense:
			// The dialog opens on the range of the latest request, so it starts from the range the
			// list shows.
			dateSelectDialog.setStartTime(startTime);
			dateSelectDialog.setEndTime(endTime);
			dateSelectDialog.show();
			break;
		default:
			break;
		}
	}
	private class MyGroupAdapter extends BaseAdapter 
	{

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}
		
		/**
		 * Headers report type 2 and expenses type 1; getViewTypeCount is not overridden, so a
		 * recycled view may be of either kind, and getView sorts this out by checking the tag.
		 */
		@Override
		public int getItemViewType(int position)
		{
			if(items.get(position) instanceof String){
				return 2;
			}else{
				return 1;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			int type = getItemViewType(position);
			
			if(type == 1){
				ExpenseDetailResponse.ExpenseDetail expenseDetail = (ExpenseDetailResponse.ExpenseDetail) items.get(position);
				ViewHolder holder = null;
				// A recycled view whose tag is not a ViewHolder is a date row, so a new expense
				// row is inflated in its place; a matching view gets a new holder built from its
				// children rather than the stored one.
				if(convertView == null || !(convertView.getTag()instanceof ViewHolder)){
					convertView = getLayoutInflater().inflate(R.layout.expensemine_list_item, parent, false);
					holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				}else{
					holder = new ViewHolder(convertView);
				}
				holder.bind(expenseDetail);
			}
			if(type == 2){
				String date = (String)items.get(position);
				DateHolder holder = null;
				// The same check for headers: a recycled expense row is replaced by a newly
				// inflated date item.
				if(convertView == null || !(convertView.getTag()instanceof DateHolder)){
					convertView = getLayoutInflater().inflate(R.layout.expensemine_list_date_item, parent, false);
					holder = new DateHolder(convertView);
					convertView.setTag(holder);
				}else{
					holder = new DateHolder(convertView);
				}
				holder.bind(date);
				
			}

			return convertView;
		}

	}
	private class ViewHolder{
		ImageView categoryImage;
		TextView categoryText;
		TextView messageText;
		TextView dateText;
		View noJoinedView,deletedView;
		CastTextView castText = null;
		public ViewHolder(View parent){
			categoryImage = (ImageView)parent.findViewById(R.id.category_img);
			categoryText = (TextView)parent.findViewById(R.id.category);
			messageText = (TextView)parent.findViewById(R.id.message);
			castText = (CastTextView)parent.findViewById(R.id.cast);
			dateText =(TextView)parent.findViewById(R.id.date);
			noJoinedView = parent.findViewById(R.id.no_joined);
			deletedView = parent.findViewById(R.id.deleted);
		}
		public void bind(ExpenseDetailResponse.ExpenseDetail detail){
			// recordTime counts seconds and the formatter takes milliseconds.
			dateText.setText(DateUtils.formatDate(detail.recordTime * 1000L));
			categoryText.setText(detail.title);
			this.castText.setCast(detail.rawCost);
			this.messageText.setText(detail.membersMessage);
			categoryImage.setImageResource(detail.getCategoryImageResource());
			// Message and cost show only for types zero or below and for EXPENSE_TYPE_ADVANCE;
			// every other type hides both.
			if(detail.expenseType <= 0 || detail.expenseType == ExpenseDetailResponse.EXPENSE_TYPE_ADVANCE){
				messageText.setVisibility(View.VISIBLE);
				castText.setVisibility(View.VISIBLE);
			}else{
				messageText.setVisibility(View.GONE);
				castText.setVisibility(View.GONE);
			}
			// The deleted and not-joined marks are set both ways because the row view may be
			// reused from another expense.
			if(detail.isdel){
				this.deletedView.setVisibility(View.VISIBLE);
			}else{
				this.deletedView.setVisibility(View.GONE);
			}
			if(!detail.containsMe){
				this.noJoinedView.setVisibility(View.VISIBLE);
			}else{
				this.noJoinedView.setVisibility(View.GONE);
			}
		}
	}
	private class DateHolder{
		TextView dateText;
		public DateHolder(View parent){
			dateText = (TextView)parent.findViewById(R.id.date);
		}
		public void bind(String date){
			dateText.setText(date);
		}
	}

}
