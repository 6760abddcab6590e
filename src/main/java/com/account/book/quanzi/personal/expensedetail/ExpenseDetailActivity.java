/*
 * Screen that shows one expense and its comments, and offers editing and deletion. onCreate builds
 * the DAOs, dialogs and ExpenseDetailPresenter and registers with EventBus. It then hands its own
 * intent to onNewIntent, which reads the BOOK_ID and EXPENSE_ID extras, loads the expense and its
 * account record, and works out the creator. Only the creator may delete. To edit, the user must
 * be the creator or a book admin and also an active member. onResume passes the ids to the comment
 * layout, which loads the comments.
 */
package com.account.book.quanzi.personal.expensedetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.EventBusEvent.UpdateAccountEvent;
import com.account.book.quanzi.EventBusEvent.UpdateBookEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.PersonalAndGroupDataDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.database.IDao.IAccountExpenseDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.database.model.DBMemberModel;
import com.account.book.quanzi.personal.expenseComment.CommentLayout;
import com.account.book.quanzi.personal.permission.PermissionDialogController;
import com.account.book.quanzi.personal.record.BookRecordActivity;
import com.account.book.quanzi.views.MessageDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账目详情界面
 * <p>
 * 展示账目和评论，可修改、删除账目
 */
public class ExpenseDetailActivity extends BaseActivity implements MessageDialog.OnMessageDialogListener {

    private String expenseId = null;
    private String bookId = null;

    /**
     * Taken from the expense row, or from the account record when no expense row exists; it is
     * compared with loginUserId in deleteClick and update.
     */
    private String creatorId = null;
    private String loginUserId = null;

    private ExpenseDAOImpl expenseDAO = null;
    private PersonalAndGroupDataDAO personalDataDAO = null;
    private IAccountExpenseDAO accountExpenseDAO = null;
    private AccountExpenseEntity accountExpenseEntity = null;
    private ExpenseEntity expenseEntity = null;
    private ExpenseDetailPresenter presenter;

    @InjectView(R.id.expense_detail)
    ExpenseDetailView mExpenseDetailView;

    @InjectView(R.id.title)
    TextView mTitle;

    @InjectView(R.id.comment_layout)
    CommentLayout mCommentLayout;

    private MessageDialog deleteDialog = null;
    private MessageDialog noPermissionDialog = null;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_personal_expense_detail);
        ButterKnife.inject(this);
        expenseDAO = new ExpenseDAOImpl(this);
        accountExpenseDAO = new AccountExpenseDAOImpl(this);
        // The DAO is fetched by a custom service name, and the cast assumes the returned object is
        // a PersonalAndGroupDataDAO.
        personalDataDAO = (PersonalAndGroupDataDAO) this.getSystemService("PERSONAL_AND_GROUP_DATA_DAO");

        deleteDialog = new MessageDialog(this);
        deleteDialog.setTitleText("确定要删除账单吗?");
        deleteDialog.setMessage("辛苦记的账就找不回来啦!");
        deleteDialog.setDialogListener(this);

        noPermissionDialog = new MessageDialog(this);
        noPermissionDialog.setMessage("暂时无法修改其他人的账目哦，联系ta本人修改吧");
        noPermissionDialog.setCommitText("知道了");

        // Registered here and unregistered in onDestroy, so UpdateBookEvent reaches onEvent for
        // the whole life of the activity.
        EventBus.getDefault().register(this);

        presenter = new ExpenseDetailPresenter(this);
        mExpenseDetailView.setExpenseDetailPresenter(presenter);

        // Reusing onNewIntent puts the first launch and later intents on one loading path; the
        // presenter and the injected views must already exist, because onNewIntent uses them.
        onNewIntent(getIntent());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateBookEvent event) {
        mExpenseDetailView.loadData();
    }

    /**
     * Order: soft delete, delete the account record, refresh the personal page, notify listeners,
     * then close.
     */
    private void deleteExpense() {
        // Either record may be missing, and each delete runs only for the record that was found.
        if (expenseEntity != null) {
            expenseDAO.softDeleteExpense(expenseEntity);
        }

        if (accountExpenseEntity != null) {
            accountExpenseDAO.deleteRecord(accountExpenseEntity);
        }
        personalDataDAO.updatePersonalFragment(bookId);
        EventBus.getDefault().post(new UpdateAccountEvent());
        ZhugeApiManager.zhugeTrack(this, "210_编辑账目_删除");
        finish();
    }

    @Override
    public void onMessageDialogCommit() {
        deleteExpense();
    }

    @OnClick(R.id.delete)
    public void deleteClick() {
        // Only the creator sees the delete confirmation, which calls deleteExpense through
        // onMessageDialogCommit; everyone else sees the no-permission dialog. The tracking event
        // is sent in both cases.
        if (creatorId.equals(loginUserId)) {
            deleteDialog.show();
        } else {
            noPermissionDialog.show();
        }
        ZhugeApiManager.zhugeTrack(this, "213_编辑账单_删除");
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.update)
    public void update() {
        // The checks run in order. A user who is neither the creator nor an admin gets the
        // no-permission dialog. A creator or admin who is not an active member gets the permission
        // dialog. Anyone else opens BookRecordActivity with the same BOOK_ID and EXPENSE_ID
        // extras.
        if (!creatorId.equals(loginUserId) && !DBMemberModel.getInstance(this).isAdmin(bookId, loginUserId)) {
            noPermissionDialog.show();
        } else if (!DBMemberModel.getInstance(this).isActiveMember(bookId, loginUserId)) {
            new PermissionDialogController(this).show();
        } else {
            Intent intent = new Intent(this, BookRecordActivity.class);
            intent.putExtra("EXPENSE_ID", expenseId);
            intent.putExtra("BOOK_ID", bookId);
            startActivity(intent);
            overridePendingTransition(R.anim.push_up_out, R.anim.push_down_in);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both extras are read again on each intent, so a new intent switches the screen to
        // another expense.
        bookId = intent.getStringExtra("BOOK_ID");
        expenseId = intent.getStringExtra("EXPENSE_ID");

        presenter.setExpenseId(expenseId);
        mExpenseDetailView.setExpenseId(expenseId);
        expenseEntity = expenseDAO.getById(expenseId);
        // The title text is read after the presenter has received the expense id.
        mTitle.setText(presenter.getActionText());


        accountExpenseEntity = accountExpenseDAO.getRecordById(expenseId);
        // When the expense table has no row for this id, the creator comes from the account record
        // instead.
        if (expenseEntity == null) {
            creatorId = accountExpenseEntity.getCreatorId();
        } else {
            creatorId = expenseEntity.getCreatorId();
        }

        loginUserId = getLoginInfo().id;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setBookId must come first. It stores the book id that setExpenseUuid uses to build the
        // load request, and it may hide the layout for books with fewer than two members.
        mCommentLayout.setBookId(bookId);
        mCommentLayout.setExpenseUuid(expenseId);
        // 一秒后再次设置，重新加载评论
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCommentLayout.setBookId(bookId);
                mCommentLayout.setExpenseUuid(expenseId);
            }
        }, 1000);
    }
}
