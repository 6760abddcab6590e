/*
 * Shows per-year summaries with a leading total row and returns the user's pick to the caller.
 * onNewIntent reads the list from the transferData extra, sums income, expense, borrow and lend
 * into the public total fields, inserts a total row with year -1 at index 0 and hands the list to
 * ExpenseYearAdapter. A tap ends the screen with a result holding the tapped position and whether
 * it was the total row.
 */
package com.account.book.quanzi.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.adapter.ExpenseYearAdapter;
import com.account.book.quanzi.personal.entity.SummaryExpense;

import java.util.List;

public class ExpenseYearActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public double totalIncome;
    public double totalExpense;
    public double totalBorrow;
    public double totalLend;
    private List<SummaryExpense> summaries;
    private ListView yearList;
    public String userId;

    private ExpenseYearAdapter adapter;
    private ImageView backButton;

    private int selectedPos = 0;

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        yearList = (ListView) findViewById(R.id.yearList);
        yearList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_year);
        initViews();
        onNewIntent(getIntent());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the inserted total row, so it returns ISTOTAL true; any other position
        // returns ISTOTAL false with a position that counts the total row.
        if (position == 0) {
            Intent data = new Intent();
            data.putExtra("position", 0);
            data.putExtra("ISTOTAL", true);
            setResult(RESULT_OK, data);
            finish();
        } else {
            Intent data = new Intent();
            data.putExtra("position", position);
            data.putExtra("ISTOTAL", false);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // transferData must hold a list that allows insertion at index 0; selectPos indexes the
        // list after the total row is added, so 0 picks year -1.
        summaries = (List<SummaryExpense>) intent.getSerializableExtra("transferData");
        selectedPos = intent.getIntExtra("selectPos", 0);
        userId = intent.getStringExtra("userId");
        SummaryExpense totalRow = new SummaryExpense();
        totalRow.year = -1;
        // Two years with income 100 and 50 give a total row income of 150; the other three sums
        // work the same way.
        for (SummaryExpense summary : summaries) {
            totalIncome = totalIncome + summary.income;
            totalExpense = totalExpense + summary.expense;
            totalBorrow = totalBorrow + summary.borrow;
            totalLend = totalLend + summary.lend;
        }
        totalRow.income = totalIncome;
        totalRow.expense = totalExpense;
        totalRow.borrow = totalBorrow;
        totalRow.lend = totalLend;

        summaries.add(0, totalRow);

        // The adapter receives the year of the row at selectedPos together with the whole list.
        adapter = new ExpenseYearAdapter(summaries.get(selectedPos).year, summaries,userId);
        yearList.setAdapter(adapter);
    }
}
