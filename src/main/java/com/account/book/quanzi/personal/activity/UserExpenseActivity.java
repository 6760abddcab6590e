/*
 * Lists one member's expenses in a book, grouped for display, and loads further pages as the list
 * asks for more. onNewIntent reads the book and user ids, resets the list and a calendar cursor,
 * and loads a page; loadExpenses queries the current page, toggles the empty view and hands off to
 * appendExpenses, which adds grouped rows and moves the cursor to the last expense's creation
 * time. onLoadMore advances the page under an AtomicBoolean so only one load runs at a time, and
 * tapping an expense row opens its detail screen.
 */
package com.account.book.quanzi.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.expensedetail.ExpenseDetailActivity;
import com.account.book.quanzi.personal.views.PersonalAccountListView;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UserExpenseActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PersonalAccountListView.PersonalAccountListViewListener {

    private MemberDAOImpl memberDAO = null;

    private ExpenseDAOImpl expenseDAO = null;

    private String bookId = null, userId = null;

    private View backButton = null;

    private View emptyView = null;

    private PersonalAccountListView expenseListView = null;

    private BookDAOImpl bookDAO;

    /**
     * Display rows accumulated across pages; besides ExpenseEntity rows it holds whatever else the
     * grouping adds, which is why clicks check the row type.
     */
    private List<Object> listItems = null;

    private List<ExpenseEntity> expenses = null;

    /**
     * Set in onLoadMore and cleared in loadExpenses, so a load request made while the flag is set
     * is ignored.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);


    /**
     * Starts at 0 and is only incremented by onLoadMore.
     */
    private int page;

    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_book_user_expense);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);

        emptyView = findViewById(R.id.empty);

        expenseListView = (PersonalAccountListView) findViewById(R.id.expense_list);

        memberDAO = new MemberDAOImpl(this);
        expenseDAO = new ExpenseDAOImpl(this);
        bookDAO = new BookDAOImpl(this);

        // 支出账单列表
        expenseListView.setPersonalAccountListViewListener(this);

        onNewIntent(getIntent());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Position 0 and rows that are not expenses are ignored; only expense rows open the detail
        // screen.
        if (i > 0 && listItems.get(i) instanceof ExpenseEntity) {
            ExpenseEntity expense = (ExpenseEntity) listItems.get(i);
            Intent intent = new Intent(this, ExpenseDetailActivity.class);
            intent.putExtra("EXPENSE_ID", expense.getUuid());
            intent.putExtra("BOOK_ID", bookId);
            startActivitySlide(intent, true);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bookId = intent.getStringExtra("BOOK_ID");
        userId = intent.getStringExtra("USER_ID");
        listItems = new LinkedList<Object>();

        expenseListView.setOnItemClickListener(this);
        expenseListView.setMemberCount(memberDAO.countByBook(bookId));

        calendar = Calendar.getInstance();
        // The calendar starts at epoch 0 before the first page is appended.
        calendar.setTimeInMillis(0);
        loadExpenses();
    }

    public void loadExpenses() {
        expenses = expenseDAO.queryNormalExpenseByMember(bookId, userId, page);

        // The empty view is shown only when the list holds no expenses at all.
        if (expenses.size() == 0 && listItems.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        loading.set(false);
        appendExpenses();
    }

    public void appendExpenses() {
        // The calendar passed in carries the creation time of the previous page's last expense
        // (epoch 0 before the first page), and is then moved to this page's last expense. Example:
        // if page 0 ends with an expense created at time T, page 1 is grouped with the calendar
        // set to T. An empty page leaves the calendar unchanged.
        listItems.addAll(expenseDAO.buildGroupedListByCreator(bookId, userId, expenses, calendar));
        if (expenses.size() > 0) {
            if (calendar == null)
                calendar = Calendar.getInstance();
            calendar.setTimeInMillis(expenses.get(expenses.size() - 1).getCreateTime());
        }

        expenseListView.setListItems(listItems);
        expenseListView.refreshItems();
    }

    @Override
    public void onTopChanged(boolean isOnTop) {
    }

    @Override
    public void onLoadMore() {
        // compareAndSet lets only the caller that flips false to true advance the page;
        // loadExpenses clears the flag again.
        if (loading.compareAndSet(false, true)) {
            page++;
            loadExpenses();
        }
    }
}
