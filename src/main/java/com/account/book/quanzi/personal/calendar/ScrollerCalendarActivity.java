/*
 * Hosts the year-and-month picker and acts as its controller. It reads the book and user ids from
 * the launching intent and shows the scrolled year in the title bar. When the picker asks which
 * months have expenses, it answers through the expense DAO. Picking a month posts a
 * SelectScrollerCalendarEvent with the year and the 1-based month on the default EventBus, then
 * closes the screen with a slide animation.
 */
package com.account.book.quanzi.personal.calendar;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.eventBusEvent.SelectScrollerCalendarEvent;
import com.account.book.quanzi.views.TitleLayoutView;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class ScrollerCalendarActivity extends BaseActivity implements ScrollerCalendarController {

	@InjectView(R.id.pickerView)
	ScrollerCalendar monthPickerView;

	@InjectView(R.id.title)
	TitleLayoutView titleLayoutView;

	private String bookId;
	private String userId;

	private BookDAOImpl bookDao;
	private ExpenseDAOImpl expenseDao;

	public void setupCalendar() {
		monthPickerView.setController(this);
	}

	@Override
	public void onYearChanged(int year) {
		titleLayoutView.setTitleNameStr(year + "");
	}

	@Override
	public void onMonthSelected(int year, int month) {
		// The month is 1-based here because YearAdapter adds 1 before calling this method.
		EventBus.getDefault().post(new SelectScrollerCalendarEvent(year, month));
		finish();
	}

	@Override
	public Set<String> getExpenseMonths(int year) {
		return expenseDao.getDatesWithExpenses(bookId, userId, year);
	}

	@Override
	public void finish() {
		super.finish();
		// This must run after super.finish so the closing transition replaces the default one.
		overridePendingTransition(R.anim.push_up_in, R.anim.push_down_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scroller_calendar);
		ButterKnife.inject(this);

		bookDao = new BookDAOImpl(this);
		expenseDao = new ExpenseDAOImpl(this);
		// Called directly so bookId and userId are set before setupCalendar asks for expense months.
		onNewIntent(getIntent());
		setupCalendar();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// If an extra is missing, its id is null, and that null is passed as is to the expense
		// query.
		bookId = intent.getStringExtra("BOOK_ID");
		userId = intent.getStringExtra("USER_ID");
	}
}
