package com.account.book.quanzi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.account.book.quanzi.network.HttpUtil;
import com.account.book.quanzi.server.QuanZiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import com.account.book.quanzi.activity.LoginActivity;
import com.account.book.quanzi.api.LoginRequest;
import com.account.book.quanzi.api.SendCodeRequest;
import com.account.book.quanzi.api.SendCodeResponse;
import com.account.book.quanzi.controller.LoginImplController;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.group.activity.CreateOrUpdateGroupActivity;
import com.account.book.quanzi.group.api.GroupSummaryListResponse;
import com.account.book.quanzi.personal.activity.CreateOrUpdateBookActivity;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.michael.corelib.internet.InternetClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README "Start"): runs the app under Robolectric from the manifest's launcher
 * activity, or from -Dstart.activity with -Dstart.extras=KEY=VALUE,..., against the replacement
 * server on 127.0.0.1, then prints the screen's visible texts and writes target/screen.png. With
 * -Dstart.mobile=NUMBER it first logs that number in through the app's own login code, with the
 * code the server sends. -Dstart.group=NAME then makes a group book of that name on the create
 * screen and passes its id as the extra GROUP_ID, -Dstart.book=NAME the same with a personal book
 * and BOOK_ID; -Dstart.extras takes KEY=int:N for an int.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        int port = QuanZiServer.start(0, System.getProperty("start.data", "target/start-data.json"));
        System.setProperty("corelib.server", "http://127.0.0.1:" + port + "/");
        // The Retrofit service resolves its base URL when built: build it again for the server.
        new HttpUtil.SingletonBuilder(RuntimeEnvironment.getApplication()).setBaseUrl("https://api.example/").build();
        try {
            String mobile = System.getProperty("start.mobile", "");
            if (!mobile.isEmpty()) {
                logIn(mobile);
            }
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            String name = System.getProperty("start.activity", "");
            if (name.isEmpty()) {
                ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                name = launcher.activityInfo.name;
            } else if (name.startsWith(".")) {
                name = "com.account.book.quanzi" + name;
            }
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
            for (String extra : System.getProperty("start.extras", "").split(",")) {
                if (extra.contains("=")) {
                    String key = extra.substring(0, extra.indexOf('=')), value = extra.substring(extra.indexOf('=') + 1);
                    if (value.startsWith("int:")) {
                        intent.putExtra(key, Integer.parseInt(value.substring(4)));
                    } else {
                        intent.putExtra(key, value);
                    }
                }
            }
            String group = System.getProperty("start.group", "");
            if (!group.isEmpty()) {
                intent.putExtra("GROUP_ID", makeGroup(group));
            }
            String book = System.getProperty("start.book", "");
            if (!book.isEmpty()) {
                intent.putExtra("BOOK_ID", makeBook(book));
            }
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Activity activity = controller.get();
            Intent next = shadowOf(activity).getNextStartedActivity();
            System.out.println("== " + name + (activity.isFinishing() ? " (finished)" : "")
                    + (next != null && next.getComponent() != null ? " -> started " + next.getComponent().getClassName() : ""));
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File png = new File(System.getProperty("start.png", "target/screen.png"));
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("== screen written to " + png.getAbsolutePath());
            }
        } finally {
            QuanZiServer.stop();
        }
    }

    /** Asks the server for a code, reads it from the server's output and logs in with it. */
    private static void logIn(String mobile) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        InternetClient.getInstance(RuntimeEnvironment.getApplication()).sendRequest(new SendCodeRequest(mobile), (InternetClient.NetworkCallback<SendCodeResponse>) null);
        Matcher code = Pattern.compile("code for " + mobile + ": (\\d+)").matcher("");
        for (int i = 0; i < 50 && !code.reset(log.toString()).find(); i++) {
            Thread.sleep(100);
        }
        System.setOut(out);
        // As on the login screen, which hands itself to the controller.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        new LoginImplController(login, false, "手机").login(login, new LoginRequest(mobile, code.group(1)), null);
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== logged in as " + mobile);
    }

    /** Makes a group book on the app's create screen, as a user does, and returns its id. */
    private static String makeGroup(String name) throws Exception {
        CreateOrUpdateGroupActivity create = Robolectric.buildActivity(CreateOrUpdateGroupActivity.class).setup().get();
        GroupDataDAO dao = (GroupDataDAO) create.getSystemService(GroupDataDAO.SERVICE_NAME);
        dao.startLoading();
        ((EditText) create.findViewById(R.id.name)).setText(name);
        create.findViewById(R.id.tv_create).performClick();
        for (int i = 0; i < 30 && !create.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The create screen opens the home screen as it closes: not the screen shown here.
        shadowOf(create).getNextStartedActivity();
        for (GroupSummaryListResponse.GroupMetaData group : dao.getGroupMetaDataList()) {
            if (name.equals(group.name)) {
                System.out.println("== made group book " + name);
                return group.id;
            }
        }
        throw new IllegalStateException("no group book " + name);
    }

    /** Makes a personal book on the app's create screen, as a user does, and returns its id. */
    private static String makeBook(String name) throws Exception {
        CreateOrUpdateBookActivity create = Robolectric.buildActivity(CreateOrUpdateBookActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.name)).setText(name);
        create.findViewById(R.id.tv_create).performClick();
        shadowOf(create).getNextStartedActivity();
        for (BookEntity book : new BookDAOImpl(create).listVisibleBooks()) {
            if (name.equals(book.getName())) {
                System.out.println("== made book " + name);
                return book.getUuid();
            }
        }
        throw new IllegalStateException("no book " + name);
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
