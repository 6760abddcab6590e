/*
 * Checks the score screen and the score-for-VIP exchange against the server running in the test
 * JVM. The first test takes the user from the rule as it is. The second restarts the server on a
 * data file that gives user 7 an earlier score of 200, then points the HTTP client and stored
 * login at that user before opening the VIP screen. Both wait, through the rule, for asynchronous
 * replies before they assert.
 */
package com.account.book.quanzi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.format.DateUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.Setting.SettingManager;
import com.account.book.quanzi.api.ScoreSumRequest;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.group.GroupServerRule;
import com.account.book.quanzi.network.HttpUtil;
import com.account.book.quanzi.server.QuanZiServer;
import com.michael.corelib.internet.HostSetting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * The score screen and the VIP exchange against the replacement server in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreAndVipTest {

    /**
     * The rule supplies the app context and the default server and user for the first test.
     */
    @Rule
    public GroupServerRule server = new GroupServerRule();
    /**
     * The temporary folder holds the server data file for the exchange test and is removed after
     * it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void scoreScreenShowsTodaysUseAndTheTasksLeft() {
        final ScoreActivity activity = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        final TextView score = (TextView) activity.findViewById(R.id.scoreText);
        final ListView tasks = (ListView) activity.findViewById(R.id.taskList);
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the row count and the score text are set from server replies, so they are
                // polled together.
                return tasks.getAdapter().getCount() == 5 && "35".equals(score.getText().toString());
            }
        });
        // A first day of use (5) and the WeChat binding of the login (30); the days row comes
        // first, then the four tasks not done.
        assertEquals(35, activity.getSharedPreferences().getInt("scoreSum", 0));
    }

    @Test
    public void exchangeSpendsTheScoreForThreeMonthsOfVip() throws Exception {
        // A user who won 200 earlier, as the server's data file keeps it.
        QuanZiServer.stop();
        File data = new File(folder.getRoot(), "server-data.json");
        // The JSON gives user 7 a WeChat id, the token "tok-7", one earlier day of use, the
        // WeChat-binding task done, and a single earlier score of 200.
        Files.write(data.toPath(), ("{\"users\":{\"7\":{\"id\":\"7\",\"name\":\"小明\",\"weixinId\":\"wx-7\"}},"
                + "\"tokens\":{\"tok-7\":\"7\"},\"personal\":{\"users\":{\"7\":{\"days\":[\"2020-01-01\"],"
                + "\"doneTasks\":[\"qzzb://app.example/fast_setting/bindweixin\"],"
                + "\"scores\":[{\"title\":\"以前\",\"score\":200,\"createTime\":1}]}}}}").getBytes(StandardCharsets.UTF_8));
        // The server is started with port 0 and the data file, and the port it returns is used for
        // the client's address.
        int port = QuanZiServer.start(0, data.getPath());
        // The host property points the client library at the local server.
        System.setProperty(HostSetting.PROPERTY, "http://127.0.0.1:" + port + "/");
        // The HTTP utility singleton is built again for the app so that later requests use the new
        // address.
        new HttpUtil.SingletonBuilder(server.app).setBaseUrl("https://api.example/").build();
        LoginInfoDAO.LoginInfo info = new LoginInfoDAO.LoginInfo();
        info.id = "7";
        info.name = "小明";
        info.token = "tok-7";
        new LoginInfoDAO(server.app).writeLoginInfo(info);
        // The token is stored both in the login info and in the setting manager, since requests
        // are made as the user the token names.
        SettingManager.getInstance().setProperty(SettingManager.KEY_TOKEN, "tok-7");

        VipMyProfileActivity activity = Robolectric.buildActivity(VipMyProfileActivity.class).setup().get();
        activity.findViewById(R.id.exchange_vip).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.commit).performClick();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // VIP state 1 in the stored login info marks the exchange as done on the device.
                return new LoginInfoDAO(server.app).getLoginInfo().vipInfo.state == 1;
            }
        });
        long expire = Long.parseLong(new LoginInfoDAO(server.app).getLoginInfo().vipInfo.expireTime);
        // Whole days until the expiry time, counted in milliseconds from now.
        long days = (expire - System.currentTimeMillis()) / DateUtils.DAY_IN_MILLIS;
        // Three months is about 90 days, and the range of 88 to 92 allows for month lengths and
        // for whole-day rounding.
        assertTrue(days >= 88 && days <= 92);
        // 200 and today's 5, less the 150 spent.
        assertEquals(55, server.send(new ScoreSumRequest()).getData().getScoreSum());
    }
}
