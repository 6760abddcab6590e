package com.account.book.quanzi.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;

/**
 * The monthly budget of the book given by "BOOK_ID" against what was spent: the expenses of the
 * book month "YEAR"/"MONTH" (1 to 12), counted from the book's month first day, or of the whole
 * book when its balances never reset. Without "YEAR" and "MONTH" the current book month is shown.
 */
public class BudgetDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView = null;
    private TextView budgetView = null;
    private TextView spentView = null;
    private TextView leftLabelView = null;
    private TextView leftView = null;
    private ProgressBar progressBar = null;

    private BookDAOImpl bookDAO = null;
    private ExpenseDAOImpl expenseDAO = null;
    private String bookId = null;
    private int year;
    private int month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget_detail);
        bookDAO = new BookDAOImpl(this);
        expenseDAO = new ExpenseDAOImpl(this);
        titleView = (TextView) findViewById(R.id.budget_title);
        budgetView = (TextView) findViewById(R.id.budget_amount);
        spentView = (TextView) findViewById(R.id.budget_spent);
        leftLabelView = (TextView) findViewById(R.id.budget_left_label);
        leftView = (TextView) findViewById(R.id.budget_left);
        progressBar = (ProgressBar) findViewById(R.id.budget_progress);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.budget_setting).setOnClickListener(this);
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bookId = intent.getStringExtra("BOOK_ID");
        BookEntity book = bookDAO.findBookById(bookId);
        long now = DateUtils.currentTimeMillis();
        year = intent.getIntExtra("YEAR", DateUtils.getBookYear(now, book.getMonthFirstDay()));
        month = intent.getIntExtra("MONTH", DateUtils.getBookMonth(now, book.getMonthFirstDay()));
    }

    /**
     * Re-read on every resume, so a budget changed in the setting screen shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshViews();
    }

    private void refreshViews() {
        BookEntity book = bookDAO.findBookById(bookId);
        double budget = book.isEnableMonthBudget() ? book.getMonthBudget() : 0;
        double spent;
        if (book.getBalanceResetType() != 0) {
            titleView.setText("总预算");
            spent = expenseDAO.sumExpenseCostByBook(bookId);
        } else {
            titleView.setText(String.format("%d月预算", month));
            // The month first day shifts the month, as on the book's home page.
            long offset = (long) (book.getMonthFirstDay() - 1) * DateUtils.getOneDayMillis();
            spent = expenseDAO.sumCostByMonth(bookId, year, month, offset);
        }
        double left = budget - spent;
        budgetView.setText(DecimalFormatUtil.format(budget));
        spentView.setText(DecimalFormatUtil.format(spent));
        progressBar.setMax(100);
        // Without a budget there is nothing to leave; the home page asks for one the same way.
        if (DecimalFormatUtil.isZero(budget)) {
            leftLabelView.setText("请设置预算金额");
            leftView.setText(DecimalFormatUtil.formatBalance(0.0));
            progressBar.setProgress(0);
        } else {
            // formatBalance drops the sign, so an overspent budget says so in its label.
            leftLabelView.setText(left < 0 ? "超支" : "剩余");
            leftView.setText(DecimalFormatUtil.formatBalance(left));
            // The bar shows the share of the budget already spent, full once it is used up.
            progressBar.setProgress((int) Math.min(100, spent * 100 / budget));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.budget_setting: {
                Intent intent = new Intent(this, BudgetSettingActivity.class);
                intent.putExtra("BOOK_ID", bookId);
                intent.putExtra("YEAR", year);
                intent.putExtra("MONTH", month);
                startActivitySlide(intent, true);
                break;
            }
            default:
                break;
        }
    }
}
