/*
 * Shows the expenses that one periodic task has produced and lets the user edit or end that task.
 * readIntentExtras takes the task id, book id and category from the intent. loadExpenses then
 * reads the matching expenses from the local database and hands them, with date header rows
 * inserted, to a new adapter. Ending the task sends a delete request after confirmation and closes
 * the screen when the server reports no error.
 */
package com.account.book.quanzi.personal.periodTallyBook;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.CommonResponse;
import com.account.book.quanzi.api.PeriodDelRequest;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.views.MessageDialog;
import com.michael.corelib.internet.InternetClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for one periodic task, opened from the task list with the task_id, task_data,
 * category_name and book_id extras.
 */
public class PeriodExpenseActivity extends BaseActivity {

    @InjectView(R.id.expense_list)
    ListView expenseList;
    @InjectView(R.id.category_name)
    TextView categoryText;
    @InjectView(R.id.edit_period)
    TextView edit_period;
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.del_period)
    TextView del_period;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    @InjectView(R.id.empty)
    LinearLayout empty;

    private PeriodExpenseAdapter adapter;
    private ExpenseDAOImpl expenseDao;
    /**
     * -1 marks a missing "task_id" extra; loadExpenses does nothing while it holds that value.
     */
    private int taskId = -1;
    private List<ExpenseEntity> expenses;
    private String categoryName = "";
    private String bookId = "";

    //加日期头
    private List<ExpenseEntity> insertDateHeaders(List<ExpenseEntity> expenses) {
        String curDateStr;
        String lastDateStr;
        List<ExpenseEntity> list = new ArrayList<>();
        // Requires a non-empty list, since the first header comes from element 0; loadExpenses
        // checks the size first.
        lastDateStr = DateUtils.formatMonthDayCached(expenses.get(0).getCreateTime());
        ExpenseEntity expenseEntity0 = new ExpenseEntity();
        // Header rows are plain ExpenseEntity objects, marked by the uuid "timeEntity" and
        // carrying the date label in the account name field.
        expenseEntity0.setUuid("timeEntity");
        expenseEntity0.setAccountName(lastDateStr);
        list.add(expenseEntity0);
        for (ExpenseEntity item : expenses) {
            curDateStr = DateUtils.formatMonthDayCached(item.getCreateTime());
            // A header is added whenever the date label differs from the previous item's, so only
            // consecutive items share one. Example: dates A, A, B give header A, item, item,
            // header B, item; dates A, B, A give three headers.
            if (!curDateStr.equals(lastDateStr)) {
                ExpenseEntity expenseEntity = new ExpenseEntity();
                expenseEntity.setUuid("timeEntity");
                expenseEntity.setAccountName(curDateStr);
                list.add(expenseEntity);
            }
            list.add(item);
            lastDateStr = curDateStr;
        }
        return list;
    }

    private void loadExpenses() {
        if (taskId != -1) {
            progressBar.setVisibility(View.VISIBLE);
            // The query runs synchronously here, between showing and hiding the progress bar.
            expenses = expenseDao.queryByTaskId(taskId);
            if (expenses != null && expenses.size() > 0) {
                // A new adapter is built on every load, with this activity and the book id passed
                // along.
                adapter = new PeriodExpenseAdapter(this,bookId,insertDateHeaders(expenses));
                expenseList.setAdapter(adapter);
            } else {
                empty.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.back)
    void onBackClicked() {
        finish();
    }

    @OnClick(R.id.edit_period)
    void onEditClicked() {
        // Copying the launching intent forwards all of its extras, including the task data, to the
        // edit screen.
        Intent myIntent = new Intent(getIntent());
        myIntent.setComponent(new ComponentName(this, PeriodNewAccountActivity.class));
        startActivity(myIntent);
    }

    //结束周期记账
    @OnClick(R.id.del_period)
    void onDeleteClicked() {
        // Without a book id the confirmation dialog is never shown.
        if (bookId == null || "".equals(bookId)){
            return;
        }

        MessageDialog dialog = new MessageDialog(this);
        dialog.setDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onMessageDialogCommit() {
                progressBar.setVisibility(View.VISIBLE);
                PeriodDelRequest delRequest = new PeriodDelRequest(bookId,taskId);
                postNetRequest(delRequest, new InternetClient.NetLightCallBack<CommonResponse>() {
                    @Override
                    public void onResponse(CommonResponse response) {
                        progressBar.setVisibility(View.GONE);
                        // A response without an error closes the screen; any error shows the
                        // connection message instead.
                        if(response.error == null){
                            finish();
                        }else{
                            Toast.makeText(PeriodExpenseActivity.this,"网络连接中断,请稍后再试",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(PeriodExpenseActivity.this,"网络连接中断,请稍后再试",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // The request is sent only when the user commits this dialog.
        dialog.setMessage("结束后将停止新增新账单,已经记录的账单不受影响");
        dialog.setTitleText("确定要结束吗");
        dialog.setCancelText("取消");
        dialog.setCommitText("确定");
        dialog.show();
    }


    void readIntentExtras() {

        // Extras are read under the lowercase keys that PeriodAccountActivity writes.
        taskId = getIntent().getIntExtra("task_id", -1);
        bookId = getIntent().getStringExtra("book_id");
        // The DAO must exist before loadExpenses runs below.
        expenseDao = new ExpenseDAOImpl(this);

        categoryName = getIntent().getStringExtra("category_name");
        categoryText.setText(categoryName);
        empty.setVisibility(View.GONE);
        loadExpenses();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_period_expense);
        ButterKnife.inject(this);
        // Runs after inject because it writes to categoryText and empty.
        readIntentExtras();
    }
}
