/*
 * Shows one member-to-member transfer from a book, lets the other member confirm it into one of
 * their accounts, and lets the creator delete it. onCreate builds the DAOs, views and the
 * account-picking dialog, then passes the launching intent to onNewIntent, which reads the book
 * and expense ids, loads the expense and draws both sides of the transfer. Confirming starts at
 * the confirm button, which opens the account dialog; onAccountSelected stores the choice and
 * confirmTransfer writes the mirrored records. Deleting goes through the delete button, the
 * message dialog and deleteExpense, and an UpdateBookEvent on the EventBus reloads and redraws the
 * same state.
 */
package com.account.book.quanzi.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.EventBusEvent.UpdateAccountEvent;
import com.account.book.quanzi.EventBusEvent.UpdateBookEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.HeadImageDAO;
import com.account.book.quanzi.dao.PersonalAndGroupDataDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountExpenseDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.database.model.DBMemberModel;
import com.account.book.quanzi.personal.expenseComment.CommentLayout;
import com.account.book.quanzi.personal.expensedetail.ExpenseDetailPresenter;
import com.account.book.quanzi.personal.expensedetail.ExpenseDetailView;
import com.account.book.quanzi.personal.permission.PermissionDialogController;
import com.account.book.quanzi.personal.record.BookRecordActivity;
import com.account.book.quanzi.personal.views.SelectAccountDialog;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.views.MessageDialog;
import com.google.gson.Gson;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TransferMemberExpenseDetailActivity extends BaseActivity implements View.OnClickListener, SelectAccountDialog.SelectAccountDialogListener,
        MessageDialog.OnMessageDialogListener {

    /**
     * Read from the EXPENSE_ID extra in onNewIntent; it is also the uuid used to look up the
     * account record.
     */
    private String expenseId = null;

    /**
     * Read from the BOOK_ID extra; used for the permission checks, the comment layout and the
     * personal-page refresh.
     */
    private String bookId = null;

    private ExpenseDAOImpl expenseDAO = null;

    private BookDAOImpl bookDAO = null;

    private DataDAO dataDAO = null;

    private PersonalAndGroupDataDAO personalDataDAO = null;

    private IAccountExpenseDAO accountExpenseDAO = null;

    private View backButton = null, deleteButton = null;

    private TextView confirmButton = null;

    private TextView transferInName = null, transferOutName = null;

    private ImageView transferInImg = null, transferOutImg = null;

    @InjectView(R.id.expense_detail)
    ExpenseDetailView mExpenseDetailView;

    @InjectView(R.id.comment_layout)
    CommentLayout mCommentLayout;

    @InjectView(R.id.cost)
    TextView mCost;

    @InjectView(R.id.title)
    TextView mTitle;

    private ExpenseDetailPresenter presenter;

    /**
     * Assigned only in loadExpense when the current user created the expense or no expense row
     * exists, so for other members it stays null and deleteExpense skips the account record.
     */
    private AccountExpenseEntity accountExpense = null;
    private ExpenseEntity expense = null;

    private ImageView transferOutFootImg = null, transferInFootImg = null;

    private MessageDialog deleteDialog = null, noPermissionDialog = null;

    /**
     * Active accounts that are not third-party; when this is null no account dialog is built and
     * accountDialog stays null.
     */
    private List<AccountEntity> accounts = null;

    private SelectAccountDialog accountDialog = null;

    private AccountEntity defaultAccount = null;

    /**
     * Set in onNewIntent from the book record and written into the account records built by
     * toAccountExpense.
     */
    private String bookName = null;

    /**
     * Account picked in the dialog; null means no account, in which case confirmTransfer adds no
     * account record.
     */
    private AccountEntity selectedAccount = null;

    /**
     * 加载数据
     */
    private void loadExpense() {
        // The expense table is read first; the account record is fetched only for the creator, or
        // as the fallback source when there is no expense row for this id.
        expense = expenseDAO.getById(expenseId);
        if (expense == null || getLoginInfo().id.equals(expense.getCreatorId())) {
            accountExpense = (AccountExpenseEntity) accountExpenseDAO
                    .findByUuid(expenseId);
        }
        if (expense == null) {
            // The Gson round trip serialises the account record and parses it back as an
            // ExpenseEntity, so only fields whose JSON names match carry over into the rebuilt
            // expense.
            Gson gson = new Gson();
            expense = gson.fromJson(gson.toJson(accountExpense), ExpenseEntity.class);
        }
        mCost.setText(DecimalFormatUtil.formatAmount(expense.getCost()));
    }

    /**
     * 更新转账信息
     */
    private void refreshTransferViews() {

        // Type 1 puts the creator on the receiving side and the associate member on the sending
        // side; every other type is drawn the other way round, as an outgoing transfer.
        if (expense.getType() == 1) { // 转入
            mTitle.setText("转入");
            transferInName.setText(expense.getCreatorName());
            ImageTools.displayImage(HeadImageDAO.getHeadImageUrl(expense.getCreatorId()),
                    transferInImg);
            transferOutName.setText(expense.getAssociateMemberName());
            ImageTools.displayImage(HeadImageDAO.getHeadImageUrl(expense
                    .getAssociateMemberId()), transferOutImg);

            // Status 0 or 2 shows the sender at full opacity and hides the confirm button; status
            // 1 dims the sender to half opacity and shows its foot image.
            if (expense.getConfirmtransfer() == 2
                    || expense.getConfirmtransfer() == 0) {
                transferOutFootImg.setVisibility(View.GONE);
                transferOutImg.setAlpha(1F);
                confirmButton.setVisibility(View.GONE);
            } else if (expense.getConfirmtransfer() == 1) {
                transferOutFootImg.setVisibility(View.VISIBLE);
                transferOutImg.setAlpha(0.5F);
            }

            // Only the associate member gets the confirm button, and only at status 1, with the
            // delete button hidden. Example: type 1, status 1, logged in as the associate member
            // gives a visible 确认转出 button and no delete button.
            if (getLoginInfo().id.equals(expense.getAssociateMemberId())) {
                if (expense.getConfirmtransfer() == 1) {
                    confirmButton.setVisibility(View.VISIBLE);
                    confirmButton.setText("确认转出");
                    deleteButton.setVisibility(View.GONE);
                }

            }
            // accountDialog is null when no account list was loaded, so its title is set only if
            // it exists.
            if (accountDialog != null) {
                accountDialog.setTitle("请选择转出账户");
            }
        } else { // 转出
            mTitle.setText("转出");
            transferInName.setText(expense.getAssociateMemberName());
            ImageTools.displayImage(
                    HeadImageDAO.getHeadImageUrl(expense
                            .getAssociateMemberId()), transferInImg);
            transferOutName.setText(expense.getCreatorName());
            ImageTools.displayImage(
                    HeadImageDAO.getHeadImageUrl(expense.getCreatorId()),
                    transferOutImg);

            // Same status rules as the incoming case, applied to the receiving side's image and
            // foot image.
            if (expense.getConfirmtransfer() == 2
                    || expense.getConfirmtransfer() == 0) {
                transferInFootImg.setVisibility(View.GONE);
                transferInImg.setAlpha(1F);
                confirmButton.setVisibility(View.GONE);
            } else if (expense.getConfirmtransfer() == 1) {
                transferInFootImg.setVisibility(View.VISIBLE);
                transferInImg.setAlpha(0.5F);
            }

            if (getLoginInfo().id.equals(expense.getAssociateMemberId())) {
                if (expense.getConfirmtransfer() == 1) {
                    confirmButton.setVisibility(View.VISIBLE);
                    confirmButton.setText("确认转入");
                    deleteButton.setVisibility(View.GONE);
                }
            }
            if (accountDialog != null) {
                accountDialog.setTitle("请选择转入账户");
            }
        }
    }

    /**
     * Soft-deletes the expense, and deletes the account record (reversing its balance) only if it
     * was loaded, which happens only for the creator. The view then refreshes and closes.
     */
    private void deleteExpense() {
        expenseDAO.softDeleteExpense(expense);
        if (accountExpense != null) {
            accountExpenseDAO.deleteRecord(accountExpense);
        }
        // 开启同步
        dataDAO.startNetworkSync();
        // The personal page for this book is refreshed and an UpdateAccountEvent is posted after
        // the local writes, then the screen closes.
        personalDataDAO.updatePersonalFragment(bookId);
        EventBus.getDefault().post(new UpdateAccountEvent());
        finish();
    }

    /**
     * 实体转换
     */
    public AccountExpenseEntity toAccountExpense(ExpenseEntity expense,
                                                 AccountEntity account) {

        // Copies the transfer's fields into a new account record and takes the account type, uuid
        // and name from the given account, which must not be null because its getters are called
        // directly.
        AccountExpenseEntity accountExpense = new AccountExpenseEntity();
        accountExpense.setUuid(expense.getUuid());
        accountExpense.setType(expense.getType());
        accountExpense.setCost(expense.getCost());
        accountExpense.setRemark(expense.getRemark());

        accountExpense.setCategoryUuid(expense.getCategoryUuid());
        accountExpense.setCategoryName(expense.getCategoryName());
        accountExpense.setCategoryIcon(expense.getCategoryIcon());

        accountExpense.setImages(expense.getImages());

        accountExpense.setBookUuid(expense.getBookUuid());
        // The book name comes from the bookName field set in onNewIntent, not from the expense.
        accountExpense.setBookName(bookName);
        accountExpense.setDataStatus(0);

        accountExpense.setCreatorName(expense.getCreatorName());
        accountExpense.setCreatorId(expense.getCreatorId());
        accountExpense.setCreateTime(expense.getCreateTime());
        accountExpense.setUpdateTime(expense.getUpdateTime());
        accountExpense.setAction(expense.getAction());

        accountExpense.setAccountType(account.getType());
        accountExpense.setAccountUuid(account.getUuid());
        accountExpense.setAccountName(account.getName());

        accountExpense.setLatitude(expense.getLatitude());
        accountExpense.setLongitude(expense.getLongitude());
        accountExpense.setLocation(expense.getLocation());

        accountExpense.setAssociateMemberName(expense.getAssociateMemberName());
        accountExpense.setAssociateMemberId(expense.getAssociateMemberId());

        return accountExpense;
    }

    /**
     * 创建对方的转账记录
     */
    public ExpenseEntity createCounterExpense(AccountEntity account) {
        // Builds the mirror of the current transfer as seen by the other member: creator and
        // associate member swap places, book, cost and action are copied, both timestamps are the
        // current time and the status is 2. Example: a type 1 record created by A with associate B
        // becomes a type 0 record created by B with associate A.
        ExpenseEntity counterExpense = new ExpenseEntity();
        // A fresh random uuid keeps the mirrored record separate from the original one.
        counterExpense.setUuid(UUID.randomUUID().toString());
        // 对手
        counterExpense.setAssociateMemberName(expense.getCreatorName());
        counterExpense.setAssociateMemberId(expense.getCreatorId());
        counterExpense.setCreatorName(expense.getAssociateMemberName());
        counterExpense.setCreatorId(expense.getAssociateMemberId());

        counterExpense.setBookUuid(expense.getBookUuid());
        counterExpense.setCost(expense.getCost());
        counterExpense.setCreateTime(System.currentTimeMillis());
        counterExpense.setUpdateTime(System.currentTimeMillis());
        counterExpense.setConfirmtransfer(2);// 对方已经确认
        counterExpense.setAction(expense.getAction());

        // Only types 0 and 1 are flipped; for any other type the new entity's type is left unset.
        if (expense.getType() == 0) {
            counterExpense.setType(1);
        } else if (expense.getType() == 1) {
            counterExpense.setType(0);
        }
        // 账户信息
        if (account != null) {
            counterExpense.setAccountName(account.getName());
            counterExpense.setAccountUuid(account.getUuid());
            counterExpense.setAccountType(account.getType());
        }
        return counterExpense;
    }

    /**
     * Marks the original transfer as confirmed (status 2) and stores it, saves the mirrored record
     * for the confirming member, and, when an account with a uuid was chosen, adds a matching
     * account record through addToAccount before syncing and closing.
     */
    @Override
    public void confirmTransfer() {
        // 修改确认状态
        expense.setConfirmtransfer(2);
        expenseDAO.update(expense);
        // 对手记录
        ExpenseEntity counterExpense = createCounterExpense(selectedAccount);
        expenseDAO.saveExpense(counterExpense);

        // selectedAccount is null when nothing was picked or a negative position was reported; an
        // account without a uuid also gets no account record.
        if (selectedAccount != null && selectedAccount.getUuid() != null) {
            // 账户的对手记录
            AccountExpenseEntity counterAccountExpense = toAccountExpense(
                    counterExpense, selectedAccount);
            accountExpenseDAO.addToAccount(counterAccountExpense,
                    selectedAccount.getUuid());
        }
        // 开启同步
        dataDAO.startNetworkSync();
        // 更新个人首页
        personalDataDAO.updatePersonalFragment(bookId);
        // 刷新资产
        EventBus.getDefault().post(new UpdateAccountEvent());
        finish();
    }

    @Override
    public void onAccountSelected(int position) {
        // A negative position clears the choice; any other position indexes accounts, which is
        // non-null whenever the dialog exists because the dialog is only built from a loaded list.
        selectedAccount = position < 0 ? null : accounts.get(position);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.delete:
                // Only the creator gets the delete confirmation; everyone else sees the
                // no-permission dialog.
                if (expense.getCreatorId().equals(getLoginInfo().id)) {
                    deleteDialog.show();
                } else {
                    noPermissionDialog.show();
                }
                break;

            // Editing needs the creator or a book admin, and then an active membership; the first
            // failed check shows its own dialog and stops.
            case R.id.update:
                // 检查权限
                if (!expense.getCreatorId().equals(getLoginInfo().id)
                        && !DBMemberModel.getInstance(this)
                        .isAdmin(bookId, getLoginInfo().id)) {
                    noPermissionDialog.show();
                    break;
                }
                if (!DBMemberModel.getInstance(this).isActiveMember(bookId,
                        getLoginInfo().id)) {
                    PermissionDialogController controller = new PermissionDialogController(
                            this);
                    controller.show();
                    break;
                }
                // 编辑
                Intent intent = new Intent(this, BookRecordActivity.class);
                // The editor receives the same EXPENSE_ID and BOOK_ID extras this screen was
                // opened with.
                intent.putExtra("EXPENSE_ID", expenseId);
                intent.putExtra("BOOK_ID", bookId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_down_in,
                        R.anim.push_up_out);
                break;
            // This click only opens the account dialog and records two tracking events; the
            // confirmation itself happens later in confirmTransfer.
            case R.id.confirm_button:
                // 选择转账账户
                accountDialog.show();

                ZhugeApiManager.zhugeTrack(this,
                        "213_成员转账_确认转账",
                        "确认转账",
                        "接收");
                ZhugeApiManager.zhugeTrack(this,
                        "213_成员转账记一笔");
                break;
        }
    }

    /**
     * Order matters: the DAOs, views and account dialog must exist before onNewIntent runs,
     * because it reads the book and expense and refreshTransferViews writes to those views and to
     * the dialog title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_transfer_member_expense_detail);
        ButterKnife.inject(this);
        expenseDAO = new ExpenseDAOImpl(this);
        bookDAO = new BookDAOImpl(this);
        // Both data services are looked up by name through getSystemService and cast to their DAO
        // types.
        dataDAO = (DataDAO) getSystemService("com.account.book.quanzi.mDao.personaldatadao");
        accountExpenseDAO = new AccountExpenseDAOImpl(this);
        personalDataDAO = (PersonalAndGroupDataDAO) getSystemService("PERSONAL_AND_GROUP_DATA_DAO");

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);

        deleteButton = findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);

        confirmButton = (TextView) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);

        transferInName = (TextView) findViewById(R.id.transfer_in_name);
        transferOutName = (TextView) findViewById(R.id.transfer_out_name);

        transferInImg = (ImageView) findViewById(R.id.transfer_in_img);
        transferOutImg = (ImageView) findViewById(R.id.transfer_out_img);
        transferInFootImg = (ImageView) findViewById(R.id.transfer_in_foot_img);
        transferOutFootImg = (ImageView) findViewById(R.id.transfer_out_foot_img);

        // 资产账户信息
        AccountDAOImpl accountDAO = new AccountDAOImpl(this);
        accounts = accountDAO.getNonThirdpartyActive();
        if (accounts != null) {
            // Besides the accounts, the dialog offers an add item and a none item.
            accountDialog = new SelectAccountDialog(this, true);
            accountDialog.setSelectAccountDialogListener(this);
            accountDialog.setAccounts(accounts);
            accountDialog.setShowAddItem(true);
            accountDialog.setShowNoneItem(true);
        }

        onNewIntent(getIntent());

        deleteDialog = new MessageDialog(this);
        deleteDialog.setTitleText("确定要删除账单吗?");
        deleteDialog.setMessage("辛苦记的账就找不回来啦!");
        // Only this dialog registers the activity as its listener, so onMessageDialogCommit runs
        // when a deletion is confirmed here.
        deleteDialog.setDialogListener(this);

        // 修改权限
        noPermissionDialog = new MessageDialog(this);
        noPermissionDialog.setMessage("暂时无法修改其他人的账目哦，联系ta本人修改吧");
        noPermissionDialog.setCommitText("知道了");

        // Registered here and unregistered in onDestroy, so UpdateBookEvent reaches onEvent only
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Re-reads the expense and redraws both sides and the detail view whenever a book update is
     * posted.
     */
    @Subscribe
    public void onEvent(UpdateBookEvent event) {
        loadExpense();
        refreshTransferViews();
        mExpenseDetailView.loadData();
    }

    @Override
    public void onMessageDialogCommit() {
        deleteExpense();
    }

    /**
     * Also called from onCreate with the launching intent, so it performs the full load: ids, book
     * name, presenter wiring, expense load and drawing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bookId = intent.getStringExtra("BOOK_ID");
        expenseId = intent.getStringExtra("EXPENSE_ID");

        // The result of findBookById is used directly, so the BOOK_ID extra must name an existing
        // book.
        bookName = bookDAO.findBookById(bookId).getName();

        presenter = new ExpenseDetailPresenter(this);
        presenter.setExpenseId(expenseId);
        mExpenseDetailView.setExpenseDetailPresenter(presenter);
        mExpenseDetailView.setExpenseId(expenseId);

        // The expense is read here and again inside loadExpense, which also decides whether to
        // fetch the account record.
        expense = expenseDAO.getById(expenseId);
        loadExpense();
        refreshTransferViews();

        // The comment layout gets the book id and expense uuid now, and again after 1000 ms
        // through a Handler bound to this thread's looper, so the second call runs on the same
        // thread.
        mCommentLayout.setBookId(bookId);
        mCommentLayout.setExpenseUuid(expenseId);

        // 刷新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCommentLayout.setBookId(bookId);
                mCommentLayout.setExpenseUuid(expenseId);
            }
        }, 1000);
    }
}
