/*
 * Shows the settings screen for one personal book and lets the user change or delete it. onCreate
 * attaches this activity as the click listener for the rows and then loads the book through
 * onNewIntent, which reads the "BOOK_ID" extra, fetches the BookEntity, sets up the two switches
 * and fills the rows. Edits made on this screen go through saveBook, which stores the book, posts
 * UpdateBookEvent and starts a network sync. The activity also subscribes to that event, so each
 * save re-reads the book and refreshes the rows. Deleting goes through a confirmation dialog whose
 * commit runs deleteBook.
 */
package com.account.book.quanzi.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.account.book.quanzi.Config.BaseConfig;
import com.account.book.quanzi.EventBusEvent.BookOrderEvent;
import com.account.book.quanzi.EventBusEvent.UpdateAccountEvent;
import com.account.book.quanzi.EventBusEvent.UpdateBookEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.activity.ExportActivity;
import com.account.book.quanzi.dao.PersonalAndGroupDataDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.periodTallyBook.PeriodAccountActivity;
import com.account.book.quanzi.personal.record.TagFastSettingActivity;
import com.account.book.quanzi.tourist.LoginDialog;
import com.account.book.quanzi.tourist.TouristModel;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.SharedPreferencesUtils;
import com.account.book.quanzi.views.MessageDialog;
import com.account.book.quanzi.views.SelectMonthFirstDayDialog;
import com.account.book.quanzi.views.SkipContentLayoutView;
import com.account.book.quanzi.views.SlidButton;
import com.account.book.quanzi.views.SlidButtonLayoutView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookDetailActivity extends BaseActivity implements View.OnClickListener, MessageDialog.OnMessageDialogListener,
        SelectMonthFirstDayDialog.MonthFirstDayListener
{
    private TextView bookNameView = null;
    private SkipContentLayoutView updateBookView = null;
    private View categoryManageView = null;
    private View fastTagManageView = null;
    private View deleteView = null;
    private View backView = null;
    private View periodView = null;
    private SkipContentLayoutView budgetView = null;
    private SkipContentLayoutView balanceResetTypeView = null;
    private View toEmailView = null;
    private SkipContentLayoutView membersLayoutView = null;
    private SlidButtonLayoutView enablePushSwitch;
    private SlidButtonLayoutView showCreatorSwitch;

    private MessageDialog deleteDialog = null;
    /**
     * Holds the last result of listVisibleBooks taken in deleteBook; nothing else reads it.
     */
    private List<BookEntity> bookList = null;
    /**
     * Loaded in onNewIntent and reloaded on every UpdateBookEvent; the switch and first-day
     * callbacks change it in place before saveBook stores it.
     */
    private BookEntity book = null;
    /**
     * Comes from the "BOOK_ID" extra and is passed on, under the same key, to most screens opened
     * from onClick.
     */
    private String bookId = null;
    private DataDAO dataDAO = null;
    private PersonalAndGroupDataDAO personalGroupDataDAO = null;
    private BookDAOImpl bookDAO = null;
    private MemberDAOImpl memberDAO = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_book_detail);

        dataDAO = new DataDAO(this);
        // Looked up by name through getSystemService and cast; deleteBook uses it to tell the home
        // screen which book to show, or that none is left.
        personalGroupDataDAO  = (PersonalAndGroupDataDAO) getSystemService("PERSONAL_AND_GROUP_DATA_DAO");
        bookDAO = new BookDAOImpl(this);
        memberDAO = new MemberDAOImpl(this);
        bookNameView = (TextView) findViewById(R.id.book_name);
        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        updateBookView = (SkipContentLayoutView) findViewById(R.id.update_book);
        updateBookView.setOnClickListener(this);
        membersLayoutView = (SkipContentLayoutView) findViewById(R.id.members_layout);
        membersLayoutView.setOnClickListener(this);
        enablePushSwitch = (SlidButtonLayoutView) findViewById(R.id.enablePush);
        showCreatorSwitch = (SlidButtonLayoutView) findViewById(R.id.show_creator);

        budgetView = (SkipContentLayoutView) findViewById(R.id.budget);
        balanceResetTypeView = (SkipContentLayoutView) findViewById(R.id.balance_reset_type);
        balanceResetTypeView.setOnClickListener(this);
        periodView = findViewById(R.id.period);
        budgetView.setOnClickListener(this);
        periodView.setOnClickListener(this);

        categoryManageView = findViewById(R.id.category_manage);
        categoryManageView.setOnClickListener(this);

        fastTagManageView = findViewById(R.id.fast_tag_manage);
        fastTagManageView.setOnClickListener(this);

        deleteView = findViewById(R.id.delete);
        toEmailView = findViewById(R.id.to_email);
        toEmailView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        // Called directly so the first launch and later relaunches share one loading path; it must
        // come after the findViewById calls because initSwitches and refreshViews use those views.
        onNewIntent(getIntent());

        // Registration comes after the first load, so onEvent always finds bookId and book already
        // set.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bookId = intent.getStringExtra("BOOK_ID");
        // book is used without a null check in initSwitches and refreshViews, so the id must match
        // a stored book.
        book = bookDAO.findBookById(bookId);
        initSwitches();
        refreshViews();
    }

    /**
     * The two switches appear only for a shared book: a member count of 2 shows both, while 1 (or
     * 0) hides both. Push state is stored on the book, but show-creator is a preference outside
     * the book, so its listener updates the static BaseConfig flag and SharedPreferences and posts
     * both events instead of saving the book.
     */
    private void initSwitches() {
        if (memberDAO.countByBook(bookId) > 1) {
            enablePushSwitch.setVisibility(View.VISIBLE);
            showCreatorSwitch.setVisibility(View.VISIBLE);

        } else {
            enablePushSwitch.setVisibility(View.GONE);
            showCreatorSwitch.setVisibility(View.GONE);
        }
        enablePushSwitch.setNowChoose(book.isEnablePush());
        showCreatorSwitch.setNowChoose(SharedPreferencesUtils.getInstance(getBaseContext()).isShowCreator());
        enablePushSwitch.setOnChangedListener(new SlidButton.OnChangedListener() {
            @Override
            public void onCheckedChanged(boolean newCheckStatus) {
                book.setEnablePush(newCheckStatus);
                saveBook();
            }
        });
        showCreatorSwitch.setOnChangedListener(new SlidButton.OnChangedListener() {
            @Override
            public void onCheckedChanged(boolean newCheckStatus) {
                BaseConfig.showCreator = newCheckStatus;
                SharedPreferencesUtils.getInstance(getBaseContext()).setShowCreator(newCheckStatus);
                EventBus.getDefault().post(new UpdateAccountEvent());
                EventBus.getDefault().post(new UpdateBookEvent());
            }
        });
    }

    /**
     * The member count is queried again on each refresh rather than cached. The budget row shows
     * the formatted monthly budget only when that budget is enabled; otherwise it is blank.
     */
    private void refreshViews() {
        bookNameView.setText(book.getName());
        membersLayoutView.setTextContentStr(memberDAO.countByBook(bookId) + "");
        updateBookView.setTextContentStr(book.getName());
        if (book.isEnableMonthBudget()) {
            budgetView.setTextContentStr(DecimalFormatUtil.format(book.getMonthBudget()));
        } else {
            budgetView.setTextContentStr("");
        }
        balanceResetTypeView.setTextContentStr(book.getBalanceResetTypeStr());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFirstDaySelected(int firstDay) {
        book.setMonthFirstDay(firstDay);
        saveBook();
    }

    /**
     * 删除账本时，结果可能是切换账本，或没有账本时关闭页面
     */
    public void deleteBook() {
        // The loop has no break, so the last book with a matching id is kept; with unique ids this
        // only tests whether the book is still visible.
        bookList = bookDAO.listVisibleBooks();
        BookEntity bookEntity = null;
        for (BookEntity e : bookList) {
            if (e.getUuid().equals(bookId)) {
                bookEntity = e;
            }
        }

        // BookOrderEvent is posted only when the book was found among the visible books.
        if (bookEntity != null) {
            EventBus.getDefault().post(new BookOrderEvent());
        }
        // Hands the book over to the logged-in user's id before the sync starts, so the sync
        // carries this change.
        memberDAO.transferOwnership(bookId, getLoginInfo().id);
        dataDAO.startNetworkSync();
        // Reloaded after the transfer, so the list reflects the book's new state when the next
        // book is chosen.
        bookList = bookDAO.listVisibleBooks();

        // The first visible book whose id differs from the removed one is opened on the home page.
        // If there is no such book, the empty path below runs.
        if (bookList != null && !bookList.isEmpty()) {
            for (BookEntity entity : bookList) {
                String targetBookId = entity.getUuid();
                if (!targetBookId.equals(bookId)) {
                    Intent intent = new Intent(this, HomeActivity.class);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    startActivitySlide(intent, true);
                    // The home page is told which book to show after it is started; the return
                    // means the tracking call at the end runs only on the no-book path.
                    personalGroupDataDAO.updatePersonalFragment(targetBookId);
                    return;
                }
            }
        }
        // Reached when the list is null, empty, or holds only the removed book; the group page is
        // set to its empty state and this screen closes.
        personalGroupDataDAO.updateGroupFragmentEmpty();
        finish();
        ZhugeApiManager.zhugeTrack(this, "210_更多_删除并退出账本");
    }

    public void saveBook() {
        bookDAO.save(book);
        EventBus.getDefault().post(new UpdateBookEvent());
        dataDAO.startNetworkSync();
    }


    /** 按鈕点击事件 */
    @Override
    public void onClick(View view) {
        // Each row opens its own screen and passes bookId. Automatic bookkeeping and export need a
        // logged-in user, so in tourist mode a LoginDialog opens instead; the tracking event is
        // recorded in both cases. The budget screen also receives the current year and month.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.period:
                if (TouristModel.isTouristMode(this)) {
                    new LoginDialog(this, "3.1_自动记账_登录").show();
                } else {
                    Intent intent = new Intent(this, PeriodAccountActivity.class);
                    intent.putExtra("BOOK_ID", bookId);
                    startActivitySlide(intent, true);
                }
                ZhugeApiManager.zhugeTrack(this, "210_更多_自动记账");
                break;
            case R.id.delete:
                // A new dialog is built on each tap; its commit comes back to
                // onMessageDialogCommit, which runs deleteBook.
                deleteDialog = new MessageDialog(this);
                deleteDialog.setTitleText("删除后无法恢复");
                deleteDialog.setMessage("确定要继续删除该账本吗?");
                deleteDialog.setDialogListener(this);
                deleteDialog.show();
                break;
            case R.id.to_email:
                if(TouristModel.isTouristMode(getBaseContext())){
                    new LoginDialog(this, "3.1_导出_登录").show();
                }else{
                    Intent intent = new Intent(this, ExportActivity.class);
                    intent.putExtra(ExportActivity.extraIdKey, bookId);
                    intent.putExtra(ExportActivity.extraTypeKey, ExportActivity.typeBook);
                    startActivitySlide(intent, true);
                }
                ZhugeApiManager.zhugeTrack(this, "210_更多_导出账本数据");
                break;
            case R.id.budget:
                Intent budgetIntent = new Intent(this, BudgetSettingActivity.class);
                budgetIntent.putExtra("BOOK_ID", bookId);
                budgetIntent.putExtra("YEAR", DateUtils.getCurrentYear());
                budgetIntent.putExtra("MONTH", DateUtils.getCurrentMonth());
                startActivitySlide(budgetIntent, true);
                ZhugeApiManager.zhugeTrack(this, "210_更多_预算设置");
                break;
            case R.id.update_book:
                Intent intent = new Intent(this, CreateOrUpdateBookActivity.class);
                intent.putExtra("BOOK_ID",bookId);
                startActivitySlide(intent, true);
                ZhugeApiManager.zhugeTrack(this, "210_更多_账本资料");
                break;
            case R.id.category_manage:
                Intent categoryManagerIntent = new Intent(this, CategoryManagerActivity.class);
                categoryManagerIntent.putExtra("BOOK_ID",bookId);
                startActivitySlide(categoryManagerIntent, true);
                ZhugeApiManager.zhugeTrack(this, "210_更多_记账类别管理");
                break;
            case R.id.members_layout:
                Intent membersIntent = new Intent(this, BookShareActivity.class);
                membersIntent.putExtra("BOOK_ID",bookId);
                startActivitySlide(membersIntent, true);
                ZhugeApiManager.zhugeTrack(this, "210_更多_共享账本");
                break;
            case R.id.fast_tag_manage:
                Intent fastTagIntent = new Intent(this, TagFastSettingActivity.class);
                fastTagIntent.putExtra("BOOK_ID", bookId);
                startActivitySlide(fastTagIntent, true);
                break;
            case R.id.balance_reset_type:
                Intent balanceIntent = new Intent(this, BalanceRestTypeActivity.class);
                balanceIntent.putExtra("BOOK_ID", bookId);
                startActivitySlide(balanceIntent, true);
                ZhugeApiManager.zhugeTrack(this, "210_更多_收支显示");
                break;
            case R.id.qrcode_layout:
                Intent qrcodeIntent = new Intent(this, BookQrcodeActivity.class);
                qrcodeIntent.putExtra("BOOK_ID", bookId);
                startActivitySlide(qrcodeIntent, true);
                break;
        }
    }

    @Override
    public void onMessageDialogCommit() {
        deleteBook();
    }

    /** 收到账本更新事件后重新读取账本并刷新页面 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateBookEvent event) {
        // The book is read again from storage because the posted events carry no book. This also
        // runs after this activity's own saveBook calls.
        book = bookDAO.findBookById(bookId);
        refreshViews();
        MyLog.log(TAG, "update bookDetail");
    }
}
