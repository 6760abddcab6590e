/*
 * Settings screen for one book, covering whether the balance resets by month and which day starts
 * the month. onCreate binds views, creates the DAO, loads the book named by the BOOK_ID extra
 * through onNewIntent, then initViews fills the controls. Each change is written to the book,
 * saved through the DAO and announced on the EventBus.
 */
package com.account.book.quanzi.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.EventBusEvent.UpdateBookEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.database.IDao.IBookDAO;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.eventBusEvent.UpdateBalanceRestEvent;
import com.account.book.quanzi.views.SelectMonthFirstDayDialog;
import com.account.book.quanzi.views.SkipContentLayoutView;
import com.account.book.quanzi.views.SlidButton;
import com.account.book.quanzi.views.SlidButtonLayoutView;

import org.greenrobot.eventbus.EventBus;

public class BalanceRestTypeActivity extends BaseActivity implements SelectMonthFirstDayDialog.MonthFirstDayListener {
    @InjectView(R.id.restType)
    public SlidButtonLayoutView mRestTypeView;
    @InjectView(R.id.monthFirstDay)
    public SkipContentLayoutView mMonthFirstDayView;
    @InjectView(R.id.bottomLayout)
    public View mBottomLayout;

    private IBookDAO bookDao;

    private String bookId;

    private BookEntity book;

    /**
     * The bottom layout is shown only while monthly reset is on.
     */
    private void updateBottomLayoutVisibility(boolean isOpen) {
        if (!isOpen) {
            mBottomLayout.setVisibility(View.GONE);
        } else {
            mBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.monthFirstDay)
    public void onMonthFirstDayClick() {
        // Opens the picker with the book's current first day preselected; the choice comes back
        // through onFirstDaySelected.
        SelectMonthFirstDayDialog dialog = new SelectMonthFirstDayDialog(BalanceRestTypeActivity.this, book.getMonthFirstDay());
        dialog.setMonthFirstDayListener(this);
        dialog.show();
    }

    @Override
    public void onFirstDaySelected(int day) {
        // The book is saved before UpdateBookEvent is posted, so a subscriber that reloads the
        // book from storage sees the new day.
        book.setMonthFirstDay(day);
        bookDao.save(book);
        mMonthFirstDayView.setTextContentStr(book.getMonthDayStr());
        EventBus.getDefault().post(new UpdateBookEvent());
    }

    public void initViews() {
        mMonthFirstDayView.setTextContentStr(book.getMonthDayStr());
        // The switch is on only when balanceResetType is 0 (monthly); any other stored value shows
        // it off.
        mRestTypeView.setNowChoose(book.getBalanceResetType() == 0 ? true : false);
        mRestTypeView.setOnChangedListener(new SlidButton.OnChangedListener() {
            @Override
            public void onCheckedChanged(boolean isOpen) {
                // Inverse of the mapping above: on stores 0 and off stores 1, and the book is
                // saved before both events are posted.
                int resetType = isOpen ? 0 : 1;
                book.setBalanceResetType(resetType);
                bookDao.save(book);
                EventBus.getDefault().post(new UpdateBalanceRestEvent(book.getBalanceResetType()));
                EventBus.getDefault().post(new UpdateBookEvent());
                updateBottomLayoutVisibility(isOpen);

                /*
                * 诸葛事件跟踪：收支显示
                * */
                if (isOpen) {
                    ZhugeApiManager.zhugeTrack(BalanceRestTypeActivity.this, "213_收支显示_按月与否", null, "按月");
                } else {
                    ZhugeApiManager.zhugeTrack(BalanceRestTypeActivity.this, "213_收支显示_按月与否", null, "不按月");
                }
            }
        });
        // Applies the same visibility rule to the stored type when the screen opens.
        updateBottomLayoutVisibility(book.getBalanceResetType() == 0 ? true : false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_rest_type);
        ButterKnife.inject(this);
        bookDao = new BookDAOImpl(this);
        // onNewIntent is reused here to read BOOK_ID and load the book, which initViews needs
        // before it runs.
        onNewIntent(getIntent());
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bookId = intent.getStringExtra("BOOK_ID");
        book = bookDao.getById(bookId);
    }
}
