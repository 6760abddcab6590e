package com.account.book.quanzi.personal.probe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.server.QuanZiServer;
import com.account.book.quanzi.network.HttpUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalProbeTmp {
    @Test
    public void probe() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int port = QuanZiServer.start(0, new File("/tmp/probe-data.json").getPath());
        System.setProperty("corelib.server", "http://127.0.0.1:" + port + "/");
        new HttpUtil.SingletonBuilder(RuntimeEnvironment.getApplication()).setBaseUrl("https://api.example/").build2();
        LoginInfoDAO.LoginInfo info = new LoginInfoDAO.LoginInfo();
        info.id = "u1";
        info.name = "小明";
        new LoginInfoDAO(context).writeLoginInfo(info);
        BookDAOImpl bookDAO = new BookDAOImpl(context);
        BookEntity book = new BookEntity();
        book.setName("日常账本");
        book.setMonthFirstDay(1);
        bookDAO.createBook(book);
        String b = book.getUuid();
        String[][] runs = {
            {"com.account.book.quanzi.tourist.SelectBookTypeActivity"},
            {"com.account.book.quanzi.personal.activity.CreateOrUpdateBookActivity"},
            {"com.account.book.quanzi.personal.activity.CreateOrUpdateBookActivity", "BOOK_ID"},
            {"com.account.book.quanzi.personal.activity.BookDetailActivity", "BOOK_ID"},
            {"com.account.book.quanzi.personal.activity.HomeActivity", "BOOK_ID"},
            {"com.account.book.quanzi.personal.record.BookRecordActivity", "BOOK_ID"},
            {"com.account.book.quanzi.personal.activity.SearchExpenseActivity", "BOOK_ID"},
            {"com.account.book.quanzi.personal.activity.CategoryManagerActivity", "BOOK_ID"},
            {"com.account.book.quanzi.personal.activity.CreateOrUpdateCategoryActivity", "BOOK_ID"},
            {"com.account.book.quanzi.personal.record.TagsActivity", "bookId"},
            {"com.account.book.quanzi.personal.activity.MemberProfileActivity", "BOOK_ID"},
            {"com.account.book.quanzi.personal.activity.StatisticsContentActivity", "BOOK_ID"},
            {"com.account.book.quanzi.personal.activity.MemberStatisticsActivity", "BOOK_ID"},
            {"com.account.book.quanzi.personal.activity.LabelStatisticsActivity", "BOOK_ID"},
            {"com.account.book.quanzi.personal.calendar.CalendarActivity", "BOOK_ID"},
            {"com.account.book.quanzi.personal.calendar.CalendarActivityNew", "BOOK_ID"},
            {"com.account.book.quanzi.personal.calendar.ScrollerCalendarActivity", "BOOK_ID"},
        };
        for (String[] run : runs) {
            try {
                Intent intent = new Intent().setClassName(context, run[0]);
                if (run.length > 1) intent.putExtra(run[1], b);
                if (run[0].endsWith("MemberProfileActivity")) intent.putExtra("USER_ID", "u1");
                Activity a = Robolectric.buildActivity(Class.forName(run[0]).asSubclass(Activity.class), intent).setup().get();
                for (int i = 0; i < 5; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
                System.out.println("PROBE OK " + run[0] + (a.isFinishing() ? " finished" : ""));
            } catch (Throwable t) {
                System.out.println("PROBE FAIL " + run[0] + " " + t);
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                System.out.println("  cause " + c);
                for (StackTraceElement e : c.getStackTrace()) if (e.getClassName().startsWith("com.account")) { System.out.println("   at " + e); }
            }
        }
        QuanZiServer.stop();
    }
}
