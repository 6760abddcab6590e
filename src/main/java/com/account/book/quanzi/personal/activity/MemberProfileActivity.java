/*
 * Shows one member's card inside a book and the actions allowed on it. onNewIntent reads BOOK_ID
 * and USER_ID, loads the member and fills the views. Whether the viewed user is the logged-in user
 * decides three things: if the name can be edited, which menu item shows, and the bill button's
 * label. Confirm dialogs post a message whose what is 1 or 2 to a main-looper handler. The handler
 * then either calls transferOwnership for the viewed user and posts DeleteMemberEvent, or runs
 * leaveBook. A saved nickname is written through memberDAO, followed by a network sync and a
 * refresh of the personal fragment for this book.
 */
package com.account.book.quanzi.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.HeadImageDAO;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.dao.PersonalAndGroupDataDAO;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.MemberEntity;
import com.account.book.quanzi.personal.eventBusEvent.DeleteMemberEvent;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.views.EditInputDialog;
import com.account.book.quanzi.views.MessageDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 成员名片
 */
public class MemberProfileActivity extends BaseActivity implements View.OnClickListener,
        PopupMenu.OnMenuItemClickListener, EditInputDialog.OnEditInputListener, MessageDialog.OnMessageDialogListener {

    private TextView nameText = null;
    private TextView titleText = null;
    private View nameLayout = null;
    private View pencilView = null;
    private ImageView headImage = null;
    private View backButton = null;
    private View menuButton = null;
    private LoginInfoDAO.LoginInfo loginInfo = null;
    private String bookId = null;
    private String userId = null;

    private MemberDAOImpl memberDAO = null;
    /**
     * Member loaded in onNewIntent for the viewed user; onConfirm, onClick and the title text all
     * dereference it, so it must be non-null once creation finishes.
     */
    private MemberEntity member = null;
    private DataDAO dataDAO = null;
    private PersonalAndGroupDataDAO personalAndGroupDataDAO = null;
    private BookDAOImpl bookDAO = null;
    private ExpenseDAOImpl expenseDAO = null;
    private PopupMenu popupMenu = null;
    /**
     * Replaced by each showConfirmDialog call, so the non-admin notice in onMenuItemClick reuses
     * whichever instance was built last.
     */
    private MessageDialog messageDialog = null;
    private EditInputDialog editInputDialog = null;
    private TextView accountButton = null;

    /**
     * Builds, but does not show, a dialog whose commit posts a message with what set to type to
     * handler; callers pass 1 for delete and 2 for exit. Because the message is queued, the work
     * runs in a later main-loop pass after the commit callback returns.
     */
    private MessageDialog showConfirmDialog(String message, final int type) {
        messageDialog = new MessageDialog(this);
        messageDialog.setMessage(message);
        messageDialog.setDialogListener(new MessageDialog.OnMessageDialogListener() {

            @Override
            public void onMessageDialogCommit() {
                Message.obtain(handler, type, null).sendToTarget();
            }
        });
        return messageDialog;
    }

    @Override
    public void onConfirm() {
        // The text is read before dismissing. An empty name only shows a toast, and since the
        // dialog is already closed the user must reopen it to retry.
        final String name = editInputDialog.getText();
        editInputDialog.dismiss();
        if (!name.isEmpty()) {
            nameText.setText(name);
            member.setNickname(name);
            // The member row is updated first, then reassignMemberData gets the new name, and only
            // then do the sync and the personal fragment refresh for bookId run, so they see the
            // change.
            memberDAO.updateMember(member);
            memberDAO.reassignMemberData(member, name, bookId);
            dataDAO.startNetworkSync();
            personalAndGroupDataDAO.updatePersonalFragment(bookId);
        } else {
            toast("请输入昵称");
        }
    }

    @Override
    public void onMessageDialogCommit() {

    }

    /**
     * Bound to the main looper, so both actions run on the UI thread where finish and activity
     * starts are allowed. What 1 acts on the viewed userId and closes this screen; what 2 acts on
     * the logged-in user through leaveBook; other values are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    memberDAO.transferOwnership(bookId, userId);
                    EventBus.getDefault().post(new DeleteMemberEvent());
                    finish();
                    break;
                case 2:
                    MemberProfileActivity.this.leaveBook();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * True only when the logged-in user's role in this book is 1. The result of getByBookAndUserId
     * is dereferenced directly, so the logged-in user must be a member of this book.
     */
    public boolean isAdmin() {
        MemberEntity member = memberDAO.getByBookAndUserId(bookId, getLoginInfo().id);
        return member.getRole() == 1;
    }

    /**
     * The visible books are listed before the transferOwnership call for the logged-in user, so
     * the count still includes this book. With two or more, the loop picks the first book whose
     * uuid differs from bookId, opens HomeActivity and refreshes the personal fragment for that
     * book. With one or none, the group fragment is set empty. If every listed uuid equals bookId,
     * nothing runs after the sync.
     */
    public void leaveBook() {
        List<BookEntity> books = bookDAO.listVisibleBooks();
        memberDAO.transferOwnership(bookId, getLoginInfo().id);
        dataDAO.startNetworkSync();
        if (books.size() > 1) {
            for (BookEntity book : books) {
                String chosenBookId = book.getUuid();
                if (!chosenBookId.equals(bookId)) {
                    Intent intent = new Intent(this, HomeActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                    personalAndGroupDataDAO.updatePersonalFragment(chosenBookId);
                    return;
                }
            }
        } else {
            personalAndGroupDataDAO.updateGroupFragmentEmpty();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.account_button:
                Intent intent = new Intent(this, MemberExpenseActivity.class);
                intent.putExtra("BOOK_ID", bookId);
                intent.putExtra("USER_ID", userId);
                // The bill range spans the book's earliest to latest expense create time, widened
                // on each side by 30 times getOneDayMillis.
                intent.putExtra("START_TIME", expenseDAO.getEarliestCreateTime(bookId) - DateUtils.getOneDayMillis() * 30L);
                intent.putExtra("END_TIME", expenseDAO.getLatestCreateTime(bookId) + DateUtils.getOneDayMillis() * 30L);
                intent.putExtra("USER_ID", userId);
                intent.putExtra("TITLE", member.getMemberName());
                startActivitySlide(intent, true);
                break;
            case R.id.menu:
                // Exactly one of exit and delete is visible: exit when the viewed user is the
                // logged-in user, delete otherwise.
                popupMenu.getMenu().findItem(R.id.exit).setVisible(userId.equals(getLoginInfo().id));
                popupMenu.getMenu().findItem(R.id.delete).setVisible(!userId.equals(getLoginInfo().id));
                popupMenu.show();
                break;
            case R.id.name_layout:
                // Editing is guarded here as well as by nameLayout being disabled for other users
                // in onNewIntent.
                if (userId.equals(getLoginInfo().id)) {
                    editInputDialog.setContent(member.getMemberName());
                    editInputDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_member_profile);

        nameText = (TextView) findViewById(R.id.name);
        titleText = (TextView) findViewById(R.id.title);
        nameLayout = findViewById(R.id.name_layout);
        nameLayout.setOnClickListener(this);
        backButton = findViewById(R.id.back);
        menuButton = findViewById(R.id.menu);
        pencilView = findViewById(R.id.pencil);
        headImage = (ImageView) findViewById(R.id.head_img);

        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        accountButton = (TextView) findViewById(R.id.account_button);
        accountButton.setOnClickListener(this);

        // The DAOs must exist before onNewIntent below, which queries memberDAO.
        memberDAO = new MemberDAOImpl(this);
        dataDAO = new DataDAO(this);
        // Looked up through getSystemService by a custom service name rather than constructed
        // here.
        personalAndGroupDataDAO = (PersonalAndGroupDataDAO) getSystemService("PERSONAL_AND_GROUP_DATA_DAO");
        bookDAO = new BookDAOImpl(this);
        expenseDAO = new ExpenseDAOImpl(this);

        editInputDialog = new EditInputDialog(this);
        editInputDialog.setTitle("修改名片备注");
        editInputDialog.setMaxLength(20);
        editInputDialog.setInputListener(this);
        messageDialog = new MessageDialog(this);

        // Runs the intent setup once on creation, so the views and memberDAO above must already be
        // assigned. The popup menu is built afterwards because only onClick uses it.
        onNewIntent(getIntent());

        popupMenu = new PopupMenu(this, menuButton);
        popupMenu.getMenuInflater().inflate(R.menu.menu_book_profile, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                // isAdmin checks the logged-in user's role in the book, not the viewed member's.
                if (isAdmin()) {
                    showConfirmDialog("确认要把该成员从账本里删除吗", 1).show();
                } else {
                    messageDialog.setMessage("仅管理员可删除账本成员");
                    messageDialog.setCommitText("知道了");
                    messageDialog.show();
                }
                break;
            case R.id.exit:
                showConfirmDialog("确定要退出账本吗退出后就不能跟小伙伴们记账了~", 2).show();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bookId = intent.getStringExtra("BOOK_ID");
        userId = intent.getStringExtra("USER_ID");
        // The result is dereferenced just below, so the book and user pair from the intent must
        // match an existing member.
        member = memberDAO.getByBookAndUserId(bookId, userId);
        ImageTools.displayCircleImage(HeadImageDAO.getHeadImageUrl(userId), headImage);
        nameText.setText(member.getMemberName());
        titleText.setText(String.format("%s的名片", member.getMemberName()));
        // On the self view the pencil is shown and nameLayout is enabled so a tap opens the rename
        // dialog; for another member both are turned off.
        if (userId.equals(getLoginInfo().id)) {
            pencilView.setVisibility(View.VISIBLE);
            nameLayout.setEnabled(true);
            accountButton.setText("查看账单");
        } else {
            pencilView.setVisibility(View.GONE);
            nameLayout.setEnabled(false);
            accountButton.setText("Ta的账单");
        }
    }
}
