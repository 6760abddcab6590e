/*
 * Downloads a user's personal books and accounts on first login, stores them locally, and then
 * opens the home screen. Two list requests start the sync. The book-list callback then walks the
 * books one at a time, loading members, categories and paged expenses for each. The account-list
 * callback walks the accounts one at a time, loading paged expenses for each. Every callback
 * writes through the shared DAO and reports to updateProgress. updateProgress adds weighted
 * progress, counts finished responses and opens the home screen once the count matches the work
 * implied by both lists. Failures are posted to the handler, which shows the error view.
 */
package com.account.book.quanzi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.personal.activity.HomeActivity;
import com.account.book.quanzi.personal.api.PersonalAccountExpensesRequest;
import com.account.book.quanzi.personal.api.PersonalAccountExpensesResponse;
import com.account.book.quanzi.personal.api.PersonalAccountsRequest;
import com.account.book.quanzi.personal.api.PersonalAccountsResponse;
import com.account.book.quanzi.personal.api.PersonalBookCategoriesRequest;
import com.account.book.quanzi.personal.api.PersonalBookCategoriesResponse;
import com.account.book.quanzi.personal.api.PersonalBookExpensesRequest;
import com.account.book.quanzi.personal.api.PersonalBookExpensesResponse;
import com.account.book.quanzi.personal.api.PersonalBookMembersRequest;
import com.account.book.quanzi.personal.api.PersonalBookMembersResponse;
import com.account.book.quanzi.personal.api.PersonalBooksRequest;
import com.account.book.quanzi.personal.api.PersonalBooksResponse;
import com.account.book.quanzi.personal.dao.AccountDataRevisionDAO;
import com.account.book.quanzi.personal.dao.InitPersonalDataDAO;
import com.account.book.quanzi.personal.database.entity.AccountDataRevisionEntity;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.SharedPreferencesUtils;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

public class InitPersonalDataActivity extends BaseActivity {
    @InjectView(R.id.per_text)
    public TextView mPerText;
    @InjectView(R.id.data_loading)
    public ImageView mLoading;
    @InjectView(R.id.try_again)
    public TextView mTryAgain;
    @InjectView(R.id.filed)
    public View mFiled;
    @InjectView(R.id.sync_layout)
    public View mSyncLayout;


    /**
     * Filled by the list callbacks and read by loadNextBookData and loadNextAccountExpenses
     * through the matching index.
     */
    private BookEntity[] books;
    private AccountEntity[] accounts;
    private InitPersonalDataDAO dataDao;
    /**
     * A count of -1 means that list's response has not been handled yet; the finish check waits
     * until both counts are at least 0.
     */
    private int bookCount = -1;
    private int accountCount = -1;
    /**
     * Fraction from 0 to 1. The book list and account list add 0.10 each, all books share 0.6 and
     * all accounts share 0.20, giving 1.0 in total.
     */
    private double progress;
    private double memberWeight;
    private double categoryWeight;
    private double bookExpenseWeight;
    private double accountExpenseWeight;
    private int bookIndex = 0;
    /**
     * Number of error-free responses that updateProgress was given with a non-null response.
     */
    private int finishedCount = 0;
    private int accountIndex = 0;
    /**
     * Counts failures of the book-list request only; it is reset by tryAgain.
     */
    private int retryCount = 0;

    /**
     * Created in a field initializer, this handler is bound to the thread that constructs the
     * activity. Message 1 restarts the whole sync and message 2 shows the error view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    loadBooksAndAccounts();
                    break;
                case 2:
                    showSyncError();
                    break;
                default:
            }
        }
    };

    /**
     * Any failure shows the error view. A success stores the book's members and counts one
     * finished unit for that book.
     */
    private class PersonalMemberRequestImpl implements InternetClient.NetworkCallback {

        @Override
        public void onFailed(RequestBase arg0) {
            handler.sendEmptyMessage(2);
        }

        @Override
        public void onSuccess(RequestBase arg0, Object data) {
            handleResponse(arg0, (PersonalBookMembersResponse) data);
        }

        public void handleResponse(RequestBase<PersonalBookMembersResponse> request, PersonalBookMembersResponse data) {
            if (data.getMemberEntities() != null)
                dataDao.initMembers(data.getMemberEntities());
            updateProgress(data, memberWeight);
        }
    }

    private class PersonalCategoryRequestImpl implements InternetClient.NetworkCallback {
        @Override
        public void onFailed(RequestBase arg0) {
            handler.sendEmptyMessage(2);
        }

        @Override
        public void onSuccess(RequestBase arg0, Object data) {
            handleResponse(arg0, (PersonalBookCategoriesResponse) data);
        }

        public void handleResponse(RequestBase<PersonalBookCategoriesResponse> request,
                                   PersonalBookCategoriesResponse data) {
            if (data.getCategoryEntities() != null)
                dataDao.initCategories(data.getCategoryEntities());
            updateProgress(data, categoryWeight);
        }
    }

    private class PersonalExpenseRequestImpl implements InternetClient.NetworkCallback {

        @Override
        public void onFailed(RequestBase arg0) {
            handler.sendEmptyMessage(2);
        }

        @Override
        public void onSuccess(RequestBase arg0, Object data) {
            handleResponse(arg0, (PersonalBookExpensesResponse) data);
        }

        public void handleResponse(RequestBase<PersonalBookExpensesResponse> request,
                                   PersonalBookExpensesResponse data) {
            // A response with no page data shows the error view. When more pages remain, the next
            // 500 rows are requested with the returned cursor. Only the last page advances
            // bookIndex, starts the next book and counts this book's expense step as finished.
            if (data.getData() != null && data.getData().getEntities() != null) {
                if (data.getData().isHasNext()) {
                    PersonalBookExpensesRequest preRequest = (PersonalBookExpensesRequest) request;
                    loadBookExpenses(preRequest.getBookUuid(), data.getData().getCursor(), 500);
                } else {//该账本同步完成
                    bookIndex++;
                    loadNextBookData();
                    updateProgress(data, bookExpenseWeight);
                }
                // The page received is stored in both branches, after the follow-up request has
                // been issued.
                dataDao.initExpenses(data.getData().getEntities());
            } else {
                handler.sendEmptyMessage(2);
            }
        }

    }

    private class PersonalBookRequestImpl implements InternetClient.NetworkCallback {

        @Override
        public void onFailed(RequestBase arg0) {
            // Failures 1 to 4 post message 1, which reruns loadBooksAndAccounts and so resends
            // both list requests. The fifth failure shows the error view.
            retryCount++;
            if (retryCount < 5) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }
        }

        @Override
        public void onSuccess(RequestBase arg0, Object data) {
            handleResponse(arg0, (PersonalBooksResponse) data);
        }

        public void handleResponse(RequestBase<PersonalBooksResponse> request, PersonalBooksResponse data) {
            if (data.getBookEntities() != null
                    && data.getBookEntities().length > 0) {
                // bookCount must be set before loadNextBookData, which compares it with bookIndex.
                books = data.getBookEntities();
                bookCount = books.length;
                loadNextBookData();
                // Each book's 60% share is split 1:1:2. For example, with 2 books, members and
                // categories add 0.075 each and the final expense page adds 0.15, so each book
                // adds 0.3 and both together add 0.6.
                memberWeight = (0.25 / bookCount) * 0.6;
                categoryWeight = (0.25 / bookCount) * 0.6;
                bookExpenseWeight = (0.50 / bookCount) * 0.6;
                // The first book's uuid is saved as the current book.
                if (data.getBookEntities()[0] != null)
                    saveCurrentBookId(data.getBookEntities()[0].getUuid());
                dataDao.initBooks(data.getBookEntities());
            } else {
                // A null or empty list means zero books, so books add nothing to the finish
                // target.
                bookCount = 0;
            }
            // Passing null adds 10% without counting as a finished response.
            updateProgress(null, 0.10);
        }
    }

    private class PersonalAccountExpenseRequestImpl implements InternetClient.NetworkCallback {

        @Override
        public void onFailed(RequestBase arg0) {
            handler.sendEmptyMessage(2);
        }

        @Override
        public void onSuccess(RequestBase arg0, Object data) {
            handleResponse(arg0, (PersonalAccountExpensesResponse) data);
        }

        public void handleResponse(RequestBase<PersonalAccountExpensesResponse> request,
                                   PersonalAccountExpensesResponse data) {
            if (data.getData() != null && data.getData().getEntities() != null) {
                if (data.getData().isHasNext()) {
                    PersonalAccountExpensesRequest preRequest = (PersonalAccountExpensesRequest) request;
                    // Paging works the same way as for book expenses. Only the last page moves on
                    // to the next account and counts as finished.
                    loadAccountExpenses(preRequest.getAccountUuid(), data.getData().getCursor(), 500);
                } else {
                    accountIndex++;
                    loadNextAccountExpenses();
                    updateProgress(data, accountExpenseWeight);
                }
                dataDao.initAccountExpenses(data.getData().getEntities());
            } else {
                handler.sendEmptyMessage(2);
            }
        }

    }

    private class PersonalAccountRequestImpl implements InternetClient.NetworkCallback {

        @Override
        public void onFailed(RequestBase arg0) {
            handler.sendEmptyMessage(2);
        }

        @Override
        public void onSuccess(RequestBase arg0, Object data) {
            handleResponse(arg0, (PersonalAccountsResponse) data);
        }

        public void handleResponse(RequestBase<PersonalAccountsResponse> request, PersonalAccountsResponse data) {
            if (data.getData() != null) {
                AccountEntity[] entities = data.getData().getAccounts();

                if (entities != null && entities.length > 0) {
                    accounts = entities;
                    accountCount = accounts.length;
                    // The accounts' 20% is split evenly; for example, 4 accounts give 0.05 each.
                    accountExpenseWeight = (0.20 / accountCount);
                    loadNextAccountExpenses();
                    dataDao.initAccounts(accounts);
                    AccountDataRevisionDAO revisionDAO = new AccountDataRevisionDAO(getBaseContext());
                    // The revision from the accounts response is stored alongside the accounts.
                    revisionDAO.setRevision(new AccountDataRevisionEntity(data.getData().getRevision()));
                } else {
                    accountCount = 0;
                }
            } else {
                // Without the list, accountCount stays -1 and the sync could never finish.
                handler.sendEmptyMessage(2);
            }
            // Reached on every branch, including the one that already posted the error.
            updateProgress(null, 0.10);
        }

    }

    /**
     * A null response only adds its weight; a non-null one also counts as finished when it has no
     * error, and shows the failure screen when it has one.
     */
    private void updateProgress(QuanZiResponseBase data, double weight) {
        // A null response only adds its weight. A non-null one counts as finished when it has no
        // error and shows the error view when it has one.
        if (data != null) {
            if (data.error == null) {
                finishedCount++;
            } else {
                handler.sendEmptyMessage(2);
            }
        }
        progress += weight;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted with runOnUiThread so the text is set on the UI thread whichever thread
                // calls this. The int cast truncates, so 0.375 shows "37%".
                mPerText.setText((int) (progress * 100) + "%");
            }
        });
        // Each book yields three finished responses (members, categories, last expense page) and
        // each account yields one. So 2 books and 3 accounts need 2*3+3 = 9. With no books and no
        // accounts, the sync finishes as soon as both list responses are handled.
        if (bookCount >= 0 && accountCount >= 0 && finishedCount >= bookCount * 3 + accountCount) {
            MyLog.verbose("InitPersonalDataActivity", "Sync finished");
            // Clears the login's loading flag, persists it and marks initialization successful
            // before leaving.
            getLoginInfo().loading = false;
            getLoginInfoDAO().writeLoginInfo(getLoginInfo());
            SharedPreferencesUtils.getInstance(getBaseContext()).setInitPersonalSuccess(true);
            openHomeActivity();
        }
    }

    private void loadBookMembers(String bookUuid) {
        PersonalBookMembersRequest request = new PersonalBookMembersRequest(
                bookUuid);
        sendNetRequest(request, new PersonalMemberRequestImpl());
    }

    private void loadAccountExpenses(String accountUuid, String cursor,
                                     int limit) {
        PersonalAccountExpensesRequest request = new PersonalAccountExpensesRequest(
                accountUuid, cursor, limit);
        sendNetRequest(request, new PersonalAccountExpenseRequestImpl());
    }

    private void saveCurrentBookId(String uuid) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString("BOOK_ID", uuid);
        // commit writes the value synchronously before returning.
        editor.commit();
    }

    private void loadNextBookData() {
        // Sends the three requests for books[bookIndex] together. Once bookIndex reaches
        // bookCount, this does nothing.
        if (bookCount > bookIndex) {
            BookEntity book = books[bookIndex];
            loadBookMembers(book.getUuid());
            loadBookCategories(book.getUuid());
            loadBookExpenses(book.getUuid(), null, 500);
        }
    }

    private void openHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivitySlide(intent, true);
    }

    private void loadNextAccountExpenses() {
        // Loads accounts one at a time; once accountIndex reaches accountCount, this does nothing.
        if (accountCount > accountIndex) {
            loadAccountExpenses(accounts[accountIndex].getUuid(), null, 500);
        }
    }

    public void startSync() {
        MyLog.verbose("InitPersonalDataActivity", "Sync begin");
        loadBooksAndAccounts();
    }

    public void loadBookCategories(String bookId) {
        PersonalBookCategoriesRequest request = new PersonalBookCategoriesRequest(
                bookId);
        sendNetRequest(request, new PersonalCategoryRequestImpl());
    }

    public void loadBookExpenses(String bookId, String cursor,
                                 int limit) {
        PersonalBookExpensesRequest request = new PersonalBookExpensesRequest(
                bookId, cursor, limit);
        sendNetRequest(request, new PersonalExpenseRequestImpl());
    }

    public void loadBooksAndAccounts() {
        // Marks the sync as started and not yet successful; success is set to true only by
        // updateProgress when the sync finishes.
        SharedPreferencesUtils.getInstance(getBaseContext()).setBeginInitPersonal(true);
        SharedPreferencesUtils.getInstance(getBaseContext()).setInitPersonalSuccess(false);
        // Resets all per-run state before the requests go out, so a retry starts from zero and the
        // finish check waits for fresh list counts.
        accountCount = -1;
        bookCount = -1;
        progress = 0;
        bookIndex = 0;
        accountIndex = 0;
        finishedCount = 0;
        PersonalBooksRequest booksRequest = new PersonalBooksRequest();
        sendNetRequest(booksRequest, new PersonalBookRequestImpl());
        PersonalAccountsRequest accountsRequest = new PersonalAccountsRequest();
        sendNetRequest(accountsRequest, new PersonalAccountRequestImpl());
        mLoading.setVisibility(View.VISIBLE);
        mSyncLayout.setVisibility(View.VISIBLE);
        mFiled.setVisibility(View.GONE);
        mPerText.setVisibility(View.VISIBLE);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        // A linear interpolator keeps the loading spinner rotating at a constant speed.
        operatingAnim.setInterpolator(new LinearInterpolator());
        mLoading.startAnimation(operatingAnim);
    }

    @OnClick(R.id.try_again)
    public void tryAgain() {
        // A manual retry restores the full set of automatic book-list retries.
        retryCount = 0;
        loadBooksAndAccounts();
    }

    public void showSyncError() {
        // The animation is cleared before the spinner is hidden.
        mLoading.clearAnimation();
        mLoading.setVisibility(View.INVISIBLE);
        mSyncLayout.setVisibility(View.GONE);
        mFiled.setVisibility(View.VISIBLE);
        mPerText.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_personal_data);
        // Injection must follow setContentView so the views exist, and precede startSync, whose
        // loadBooksAndAccounts uses them. dataDao is created first because the callbacks write
        // through it.
        ButterKnife.inject(this);
        dataDao = new InitPersonalDataDAO(this);
        startSync();
    }

}
