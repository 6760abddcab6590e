/*
 * Shows one lend or borrow record with the records linked to it, the amount already settled and
 * its due date, and lets the user close the record. onCreate reads the record id and action from
 * the intent, binds the views, creates the list and loads. loadExpense refills the shared expenses
 * list, the adapter and the text views from the DAO, and runs again on every resume and on each
 * account or lend-and-borrow update event. A posted CommitEvent asks for confirmation before
 * finishing the record, and an IncomeExpenseEvent opens IncomeExpenseActivity to add a linked
 * entry.
 */
package com.account.book.quanzi.personal.lendAndBorrow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.EventBusEvent.UpdateAccountEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.database.IDao.IAccountDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountExpenseDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.eventBusEvent.UpdateLendAndBorrowEvent;
import com.account.book.quanzi.personal.lendAndBorrow.CommitEvent;
import com.account.book.quanzi.personal.lendAndBorrow.IncomeExpenseEvent;
import com.account.book.quanzi.personal.lendAndBorrow.IndividualAdapter;
import com.account.book.quanzi.personal.lendAndBorrow.LendAndBorrowConfig;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.views.MessageDialog;
import com.account.book.quanzi.views.TitleLayoutView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 借入，借出，往来明细页面
 */

public class IndividualActivity extends BaseActivity implements MessageDialog.OnMessageDialogListener {

    @InjectView(R.id.title_layout)
    TitleLayoutView mTitleLayoutView;
    @InjectView(R.id.associate_name_text)
    TextView mAssociateNameText;
    @InjectView(R.id.balance_text)
    TextView mBalanceText;
    @InjectView(R.id.balance_label)
    TextView mBalanceLabel;
    @InjectView(R.id.cost_text)
    TextView mCostText;
    @InjectView(R.id.date_text)
    TextView mDateText;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private IAccountExpenseDAO expenseDAO;
    private IAccountDAO accountDAO;

    /**
     * Read from EXTRA_ACTION, defaulting to 4; value 4 gives the 借出 title and labels, and any
     * other value gives the 借入 ones.
     */
    private int action;//行为 借入，借出
    private String expenseId;//借贷id
    private double balance;
    private MessageDialog dialog;

    private IndividualAdapter adapter;
    /**
     * The adapter's data: the main record first, then its linked records; the same list is cleared
     * and refilled on each load.
     */
    private List<AccountExpenseEntity> expenses;

    private String accountUuid;//账本id
    private AccountExpenseEntity expense;

    private List<AccountExpenseEntity> relatedExpenses;

    private void setupRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new IndividualAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Needs expenseId set and the adapter and expenses list created. If no record matches the id,
     * the screen closes and the views are left as they were.
     */
    private void loadExpense(){
        expenses.clear();
        expense  = (AccountExpenseEntity) expenseDAO.findByUuid(expenseId);
        if(expense == null){
            finish();
            return;
        }
        accountUuid = expense.getAccountUuid();
        expenses.add(expense);

        // Linked records are the ones whose associate uuid is this record's id; they follow the
        // main record in the list.
        relatedExpenses = expenseDAO.getByAssociateUuid(expenseId);
        expenses.addAll(relatedExpenses);
        adapter.setEntities(expenses);
        adapter.setAction(action);
        adapter.notifyDataSetChanged();

        if(!TextUtils.isEmpty(expense.getAssociateName())){
            mAssociateNameText.setText("借款人: " + expense.getAssociateName());
        }

        updateDateText();

        if(action == 4){
            mTitleLayoutView.setTitleNameStr("借出");
            mBalanceLabel.setText("已收金额");
        }else{
            mTitleLayoutView.setTitleNameStr("借入");
            mBalanceLabel.setText("已还金额");
        }
        // Reset before summing so that a reload with no linked records shows 0, not the previous
        // total; because of the absolute value, a sum of -500 from sumCostOf is shown as 500.
        balance = 0;
        if(relatedExpenses != null && relatedExpenses.size() > 0)
            balance = Math.abs(expenseDAO.sumCostOf(relatedExpenses));
        mBalanceText.setText(DecimalFormatUtil.format(balance));
        mCostText.setText(DecimalFormatUtil.format(expense.getCost()));
    }

    private void updateDateText() {
        //有设置到期日，显示设置的到期日
        if(expense.getExpirationTime() > 0){
            mDateText.setText(DateUtils.formatDateDot(expense.getExpirationTime()) + "到期");
        }else{//没有设置到期日，显示默认到期日
            // The default due date is the creation time plus 365 days; 365L keeps the product in
            // long arithmetic, so a day of 86,400,000 ms gives 31,536,000,000 ms without int
            // overflow.
            long oneYear = DateUtils.getOneDayMillis() * 365L;
            mDateText.setText(DateUtils.formatDateDot(expense.getCreateTime() + oneYear) + "到期");
        }
    }

    public void initialize(){
        setupRecyclerView();
        loadExpense();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual);
        // Views must be injected before initialize uses them, and onNewIntent must run first so
        // that loadExpense knows expenseId and action.
        ButterKnife.inject(IndividualActivity.this);

        accountDAO = new AccountDAOImpl(IndividualActivity.this);
        expenseDAO = new AccountExpenseDAOImpl(IndividualActivity.this);
        expenses = new ArrayList<>();

        onNewIntent(getIntent());
        EventBus.getDefault().register(this);

        initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(UpdateAccountEvent event){
        loadExpense();
    }

    @Subscribe
    public void onEvent(UpdateLendAndBorrowEvent event){
        loadExpense();
    }

    @Subscribe
    public void onEvent(CommitEvent event){
        // The dialog is built only once, and its title is fixed by the action at that moment;
        // later events just show it again.
        if(dialog == null){
            dialog = new MessageDialog(this);
            dialog.setDialogListener(this);
            if(action == 4)
                dialog.setTitle("您已收回全部借款了吗？");
            else
                dialog.setTitle("想要结束还款任务吗？");
        }
        dialog.show();
    }

    @Subscribe
    public void onEvent(IncomeExpenseEvent event){
        Intent incomeExpenseIntent = new Intent(this, IncomeExpenseActivity.class);
        incomeExpenseIntent.putExtra(LendAndBorrowConfig.ASSOCIATE_UUID, expenseId);
        incomeExpenseIntent.putExtra(LendAndBorrowConfig.EXTRA_ACTION, action);
        startActivitySlide(incomeExpenseIntent,true);
    }

    @Override
    public void onMessageDialogCommit() {
        // Marks the record finished, then posts both update events so that listening screens
        // reload before this one closes.
        expenseDAO.finishRecord(expenseId);
        EventBus.getDefault().post(new UpdateLendAndBorrowEvent());
        EventBus.getDefault().post(new UpdateAccountEvent());
        finish();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the extras; the record for a new intent is loaded by the onResume that
        // Android calls after onNewIntent.
        action = intent.getIntExtra(LendAndBorrowConfig.EXTRA_ACTION, 4);
        expenseId = intent.getStringExtra("EXPENSE_ID");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so that changes made in screens opened from here appear on
        // return.
        loadExpense();
    }
}
