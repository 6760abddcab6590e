/*
 * Turns taps on the home-screen widget into activity launches. onUpdate gives every placed widget
 * the same four click targets, and each one sends a broadcast carrying its own action string.
 * onReceive catches those broadcasts and reads the login info, the stored book id and the
 * gesture-password flag. It then routes the tap: the gesture screen comes first, the splash screen
 * opens when login or book id is missing, and otherwise the tapped button's screen opens.
 * openBookRecord and openHome share that routing, and the enable, disable and delete callbacks
 * only log.
 */
package com.account.book.quanzi.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.DecodeGestureActivity;
import com.account.book.quanzi.activity.SplashActivity;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.personal.activity.ExpensesActivity;
import com.account.book.quanzi.personal.activity.HomeActivity;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.model.DBBookModel;
import com.account.book.quanzi.personal.database.model.DBMemberModel;
import com.account.book.quanzi.personal.record.BookRecordActivity;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.SharedPreferencesUtils;

/**
 * 记账 Widget
 */
public class WidgetProvider extends AppWidgetProvider {
    private final String tag = "WidgetProvider";
    /**
     * These four action strings are the only link between the PendingIntents built in onUpdate and
     * the checks in onReceive, so a change here must keep both sides matching.
     */
    private final String accountAction = "com.quanzi.widget.account";
    private final String homeAction = "com.quanzi.widget.home";
    private final String expensesAction = "com.quanzi.widget.expenses";
    private final String createExpenseAction = "com.quanzi.widget.createexpense";

    /**
     * This is the fallback screen, used when there is no login, no stored book id, or a book id
     * not found in the local database. FLAG_ACTIVITY_NEW_TASK is needed because the context comes
     * from a broadcast receiver, not an activity.
     */
    private void launchSplash(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * loginInfo must be non-null, which onReceive checks before calling. The record screen opens
     * only if the book exists locally and the logged-in user is still an active member of it.
     */
    private void openBookRecord(Context context, String bookId, LoginInfoDAO.LoginInfo loginInfo) {
        DBBookModel dbBookModel = new DBBookModel(context);
        BookEntity book = (BookEntity) dbBookModel.findByUuid(bookId);
        if (book == null) {
            launchSplash(context);
        } else {
            DBMemberModel dbMemberModel = DBMemberModel.getInstance(context);
            if (!dbMemberModel.isActiveMember(bookId, loginInfo.id)) {
                openHome(context, null, bookId); // 账本已不属于自己，打开首页
            } else {
                Intent intent = new Intent(context, BookRecordActivity.class);
                intent.putExtra("BOOK_ID", bookId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * A null or empty action adds no ACTION extra, but BOOK_ID is always put, even when bookId is
     * null.
     */
    private void openHome(Context context, String action, String bookId) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (!TextUtils.isEmpty(action)) {
            intent.putExtra("ACTION", action);
        }
        intent.putExtra("BOOK_ID", bookId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        MyLog.verbose(tag, "onDeleted");
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        MyLog.verbose(tag, "onDisabled");
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        MyLog.verbose(tag, "onEnabled");
        super.onEnabled(context);
    }

    /**
     * Handles the widget buttons' broadcasts. Other broadcasts go straight to super.onReceive.
     * When a gesture password is enabled, a button broadcast only opens the gesture screen.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        MyLog.verbose(tag, "onReceive");
        String action = intent.getAction();
        // Any other broadcast, such as the system's widget update, goes to
        // AppWidgetProvider.onReceive, which dispatches it to onUpdate, onDeleted, onEnabled or
        // onDisabled.
        if (!accountAction.equals(action) && !homeAction.equals(action)
                && !expensesAction.equals(action) && !createExpenseAction.equals(action)) {
            super.onReceive(context, intent);
            return;
        }
        // Login info and book id are read before the gesture check even though only the
        // non-gesture branch uses them.
        LoginInfoDAO loginInfoDAO = new LoginInfoDAO(context);
        LoginInfoDAO.LoginInfo loginInfo = loginInfoDAO.getLoginInfo();
        SharedPreferencesUtils util = SharedPreferencesUtils.getInstance(context);
        String bookId = util.getBookId();
        SharedPreferences preferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
        boolean gesture = preferences.getBoolean("GESTURE_PASSWORD", false); // 是否启用手势密码
        // With a gesture password on, the tapped button's action is dropped, so every button leads
        // only to the gesture screen.
        if (gesture) {
            Intent gestureintent = new Intent(context, DecodeGestureActivity.class);
            gestureintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(gestureintent);
        } else {
            // With no login or no stored book id, a button click opens the splash screen.
            if (loginInfo == null || TextUtils.isEmpty(bookId)) {
                launchSplash(context);
                return;
            }

            // The action is already one of the four exact strings, and none of them contains
            // another, so exactly one of the following branches runs.
            if (intent.getAction().equals(createExpenseAction)) {
                openBookRecord(context, bookId, loginInfo);
            }
            if (intent.getAction().contains(homeAction)) {
                openHome(context, null, bookId);
            }
            if (intent.getAction().contains(accountAction)) {
                // The account button and the app icon both open the home screen. Only the account
                // button adds the ACTION extra "000".
                openHome(context, "000", bookId);
            }
            if (intent.getAction().contains(expensesAction)) {
                Intent expensesIntent = new Intent(context, ExpensesActivity.class);
                expensesIntent.putExtra("BOOK_ID", bookId);
                expensesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(expensesIntent);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Each widget id gets an identical RemoteViews, so every placed copy of the widget behaves
        // the same.
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
            Intent accountIntent = new Intent();
            accountIntent.setAction(accountAction);
            // All four PendingIntents use request code 0, yet they stay separate because their
            // intents differ by action, which PendingIntent matching compares.
            PendingIntent accountPendingIntent = PendingIntent.getBroadcast(context, 0, accountIntent, 0);
            views.setOnClickPendingIntent(R.id.account, accountPendingIntent);

            Intent expensesIntent = new Intent();
            expensesIntent.setAction(expensesAction);
            PendingIntent expensesPendingIntent = PendingIntent.getBroadcast(context, 0, expensesIntent, 0);
            views.setOnClickPendingIntent(R.id.expenses, expensesPendingIntent);

            Intent homeIntent = new Intent();
            homeIntent.setAction(homeAction);
            PendingIntent homePendingIntent = PendingIntent.getBroadcast(context, 0, homeIntent, 0);
            views.setOnClickPendingIntent(R.id.appIcon, homePendingIntent);

            Intent createExpenseIntent = new Intent();
            createExpenseIntent.setAction(createExpenseAction);
            PendingIntent createExpensePendingIntent = PendingIntent.getBroadcast(context, 0, createExpenseIntent, 0);
            views.setOnClickPendingIntent(R.id.create_expense, createExpensePendingIntent);

            // Pushes the built views to this one widget id. Nothing changes on screen until this
            // call.
            appWidgetManager.updateAppWidget(appWidgetIds[i], views);
        }
    }

}
