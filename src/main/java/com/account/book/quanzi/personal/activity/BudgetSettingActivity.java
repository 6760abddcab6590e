/*
 * Lets the user switch a book's monthly budget on or off and set its amount. onCreate finds the
 * views and then hands the launch intent to onNewIntent, so a first launch and any later intent
 * load the book and fill the screen the same way. The loaded book stays in a field; saveBudget
 * changes that same object, stores it, announces the change and starts a sync before closing.
 */
package com.account.book.quanzi.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.account.book.quanzi.EventBusEvent.UpdateBookEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets the monthly budget of the book given by "BOOK_ID": whether the book keeps one, and its
 * amount. "YEAR" and "MONTH" (1 to 12) name the month the screen was opened from. Saving writes
 * the book, posts UpdateBookEvent, starts a sync and closes the screen.
 */
public class BudgetSettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView monthView = null;
    private CheckBox enableView = null;
    private EditText budgetEdit = null;
    private View budgetLayout = null;

    private BookDAOImpl bookDAO = null;
    /**
     * Loaded again on each intent; saveBudget edits and stores this same object.
     */
    private BookEntity book = null;
    private String bookId = null;
    /**
     * year and month only feed the label; when the extras are absent they fall back to the current
     * year and month.
     */
    private int year;
    private int month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget_setting);
        bookDAO = new BookDAOImpl(this);
        monthView = (TextView) findViewById(R.id.budget_month);
        enableView = (CheckBox) findViewById(R.id.enable_budget);
        budgetEdit = (EditText) findViewById(R.id.budget_edit);
        budgetLayout = findViewById(R.id.budget_layout);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        // Shows the amount field only while the box is ticked.
        enableView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                budgetLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // Must run after the views and bookDAO are set up, since onNewIntent uses both.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bookId = intent.getStringExtra("BOOK_ID");
        year = intent.getIntExtra("YEAR", DateUtils.getCurrentYear());
        month = intent.getIntExtra("MONTH", DateUtils.getCurrentMonth());
        // The id must name a stored book.
        book = bookDAO.findBookById(bookId);
        // The numbers go in as given, with no padding, so month 3 reads as 3.
        monthView.setText(String.format("%d年%d月起，每月的支出预算", year, month));
        enableView.setChecked(book.isEnableMonthBudget());
        // Set here as well because setChecked calls the listener only when the state changes: for
        // a book with the budget off, the box stays unticked, no callback fires, and the layout
        // would keep the visibility from the layout file.
        budgetLayout.setVisibility(book.isEnableMonthBudget() ? View.VISIBLE : View.GONE);
        // A budget of 0 counts as not set and leaves the field empty.
        if (!DecimalFormatUtil.isZero(book.getMonthBudget())) {
            budgetEdit.setText(DecimalFormatUtil.formatAmount(book.getMonthBudget()));
        } else {
            budgetEdit.setText("");
        }
    }

    /**
     * An enabled budget needs an amount above 0; a disabled one keeps the amount last saved.
     */
    private void saveBudget() {
        boolean enabled = enableView.isChecked();
        if (enabled) {
            String text = budgetEdit.getText().toString().trim();
            // The checks short-circuit, so parseDouble runs only on text that isNumber accepted;
            // on failure the method returns with the book untouched and the screen still open.
            if (TextUtils.isEmpty(text) || !DecimalFormatUtil.isNumber(text)
                    || !DecimalFormatUtil.isValidAmount(Double.parseDouble(text))) {
                toast("请输入正确的预算金额");
                return;
            }
            book.setMonthBudget(DecimalFormatUtil.roundAmount(Double.parseDouble(text)));
        }
        // The flag is written on both paths; only the enabled path touches the amount.
        book.setEnableMonthBudget(enabled);
        bookDAO.save(book);
        // Posted after the save, so a subscriber that reads the book from storage finds the new
        // values.
        EventBus.getDefault().post(new UpdateBookEvent());
        new DataDAO(this).startNetworkSync();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save:
                saveBudget();
                break;
            default:
                break;
        }
    }
}
