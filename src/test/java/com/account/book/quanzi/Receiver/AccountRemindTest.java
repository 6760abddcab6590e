package com.account.book.quanzi.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.account.activity.AccountRemindActivity;
import com.account.book.quanzi.utils.SharedPreferencesUtils;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The daily bookkeeping reminder: switched on in its screen, the alarm set on leaving it, set
 * again after a reboot, and the notification its receiver posts.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRemindTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // A fresh process: the shared preferences helper binds to this test's application, so the
        // screen and the receivers read one "app_preference" file as on a device.
        Field instance = SharedPreferencesUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        // Lets the posted re-enable of ButterKnife's shared click debounce run, as the looper would.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void reminderSwitchedOnSetsADailyAlarmThatBootSetsAgain() {
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
        AccountRemindActivity remind = Robolectric.buildActivity(AccountRemindActivity.class).setup().get();
        remind.findViewById(R.id.slidingButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        remind.findViewById(R.id.everyday).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        remind.findViewById(R.id.back).performClick();

        assertTrue(remind.isFinishing());
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) remind.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AccountRemindReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // A reboot clears the alarms; the boot receiver sets the same one again.
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        assertNull(alarms().peekNextScheduledAlarm());
        new DeviceBootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm again = alarms().peekNextScheduledAlarm();
        assertNotNull(again);
        // At the same time of day (today's has just passed, so it may be set from tomorrow).
        long apart = Math.abs(again.getTriggerAtMs() - alarm.getTriggerAtMs()) % AlarmManager.INTERVAL_DAY;
        assertTrue(apart < 60 * 1000 || apart > AlarmManager.INTERVAL_DAY - 60 * 1000);
        assertEquals(AlarmManager.INTERVAL_DAY, again.getIntervalMs());

        // Every day is chosen, so the alarm's broadcast posts today's notification.
        new AccountRemindReceiver().onReceive(context, new Intent(context, AccountRemindReceiver.class));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(99937);
        assertNotNull(posted);
        assertEquals("记账提醒", shadowOf(posted).getContentText().toString());
    }

    @Test
    public void reminderLeftOffSetsNoAlarmAndPostsNothing() {
        AccountRemindActivity remind = Robolectric.buildActivity(AccountRemindActivity.class).setup().get();
        remind.findViewById(R.id.back).performClick();

        assertNull(shadowOf((AlarmManager) remind.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        new AccountRemindReceiver().onReceive(context, new Intent(context, AccountRemindReceiver.class));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }
}
