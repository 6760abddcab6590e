/*
 * Setup uses the init screen twice to store GESTURE and turn the "GESTURE_PASSWORD" flag on. Tests
 * then go through SecureSettingsActivity or DecodeGestureActivity. They check which screen is
 * started next, using the screen's shadow, and whether the flag and the stored SHA1 entity remain.
 * The flag is read from the same "app_preference" file the app writes.
 */
package com.account.book.quanzi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.GestureDAO;
import com.account.book.quanzi.personal.activity.HomeActivity;
import com.account.book.quanzi.views.SlidButtonLayoutView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Unlocking with the gesture set on the init screen: the right one opens the home screen; the
 * fourth wrong one turns the lock off and goes back to the login screen. The secure settings'
 * switch turns it off too.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureUnlockTest {
    /**
     * Cell indices, as a list different from the wrong gesture [1, 2] used below.
     */
    private static final List<Integer> GESTURE = Arrays.asList(0, 4, 8, 5);
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setLock() {
        InitGestureActivity init = Robolectric.buildActivity(InitGestureActivity.class).setup().get();
        init.onGestureComplete(GESTURE);
        init.onGestureComplete(GESTURE);
        shadowOf(Looper.getMainLooper()).idle();
        // The flag must be on here, so a later false result can only come from the action under
        // test.
        assertTrue(lockOn());
    }

    private boolean lockOn() {
        return context.getSharedPreferences("app_preference", Context.MODE_PRIVATE)
                .getBoolean("GESTURE_PASSWORD", false);
    }

    @Test
    public void theSecureSettingsSwitchTurnsTheLockOff() {
        SecureSettingsActivity settings = Robolectric.buildActivity(SecureSettingsActivity.class).setup().get();
        SlidButtonLayoutView lock = (SlidButtonLayoutView) settings.findViewById(R.id.gesture_layout);
        // While the lock is on, the switch shows as checked and the change-gesture row is visible.
        // Turning it off hides that row.
        assertTrue(lock.getSlidButton().isChecked());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.change_gesture_pwd).getVisibility());

        lock.getSlidButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lockOn());
        assertEquals(View.GONE, settings.findViewById(R.id.change_gesture_pwd).getVisibility());
    }

    @Test
    public void theSetGestureOpensHome() {
        DecodeGestureActivity decode = Robolectric.buildActivity(DecodeGestureActivity.class).setup().get();
        decode.onGestureComplete(GESTURE);
        shadowOf(Looper.getMainLooper()).idle();

        // A matching gesture finishes the decode screen and starts HomeActivity. The lock itself
        // stays on.
        assertTrue(decode.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(decode).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lockOn());
    }

    @Test
    public void theFourthWrongGestureTurnsTheLockOffAndAsksForLogin() {
        DecodeGestureActivity decode = Robolectric.buildActivity(DecodeGestureActivity.class).setup().get();
        // Three wrong tries each leave the screen open. The fourth try, counted on this same
        // activity, finishes it, starts LoginActivity and clears both the flag and the stored
        // gesture.
        for (int i = 0; i < 3; i++) {
            decode.onGestureComplete(Arrays.asList(1, 2));
            // Delayed work posted after each miss is run before the screen's state is checked.
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            assertFalse(decode.isFinishing());
        }
        decode.onGestureComplete(Arrays.asList(1, 2));
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);

        assertTrue(decode.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(decode).getNextStartedActivity().getComponent().getClassName());
        assertFalse(lockOn());
        // A null entity means the gesture hash was deleted, not just that the flag was turned off.
        assertNull(GestureDAO.getGestureDao(context).getGestureSha1Entity());
    }
}
