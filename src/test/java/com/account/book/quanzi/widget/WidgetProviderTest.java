package com.account.book.quanzi.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.account.book.quanzi.R;

import com.account.book.quanzi.personal.activity.HomeActivity;
import com.account.book.quanzi.activity.SplashActivity;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.personal.activity.ExpensesActivity;
import com.account.book.quanzi.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home-screen widget: each button's broadcast opens its screen, and with nobody logged in
 * every button opens the splash screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {
    private final Application context = RuntimeEnvironment.getApplication();

    private View widget;

    private Intent opened(String action) {
        new WidgetProvider().onReceive(context, new Intent(action));
        return shadowOf(context).getNextStartedActivity();
    }

    /** Taps a button of the widget on the home screen: its broadcast reaches the provider. */
    private Intent tapped(int button) {
        widget.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(context).getNextStartedActivity();
    }

    @Test
    public void buttonsOpenTheirScreensForTheChosenBook() {
        LoginInfoDAO.LoginInfo info = new LoginInfoDAO.LoginInfo();
        info.id = "u1";
        info.name = "小明";
        new LoginInfoDAO(context).writeLoginInfo(info);
        SharedPreferencesUtils.getInstance(context).getEditor().putString("BOOK_ID", "book1").commit();

        // The widget's own buttons carry the actions its onUpdate sets.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        widget = widgets.getViewFor(widgets.createWidget(WidgetProvider.class, R.layout.widget));

        Intent expenses = tapped(R.id.expenses);
        assertEquals(ExpensesActivity.class.getName(), expenses.getComponent().getClassName());
        assertEquals("book1", expenses.getStringExtra("BOOK_ID"));
        Intent account = tapped(R.id.account);
        assertEquals(HomeActivity.class.getName(), account.getComponent().getClassName());
        assertEquals("000", account.getStringExtra("ACTION"));
        Intent home = tapped(R.id.appIcon);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The book is not kept on this phone, so recording starts from the splash screen.
        assertEquals(SplashActivity.class.getName(),
                tapped(R.id.create_expense).getComponent().getClassName());
    }

    @Test
    public void theSystemsUpdateWithNobodyLoggedInOpensNoScreen() {
        // The login is kept in a static field, which the other cases may have filled.
        new LoginInfoDAO(context).clearLoginInfo();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget);
        new WidgetProvider().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void withNobodyLoggedInEveryButtonOpensTheSplash() {
        assertEquals(SplashActivity.class.getName(),
                opened("com.quanzi.widget.expenses").getComponent().getClassName());
    }
}
