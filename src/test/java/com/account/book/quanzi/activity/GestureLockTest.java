/*
 * Before each test, the init screen receives the same gesture twice, which sets the lock. The
 * setup checks that the init screen finished and that the "GESTURE_PASSWORD" flag is on. Each test
 * then gives one gesture to CloseGestureActivity. It checks whether that screen finished, the
 * flag, and the stored gesture SHA1 entity.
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
 * The gesture lock: set on the init screen (drawn twice), turned off on the close screen by
 * drawing it again.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
    /**
     * The gesture is a list of cell indices. The same list is used in setup and in the matching
     * test, so only list equality decides the result.
     */
    private static final List<Integer> GESTURE = Arrays.asList(1, 2, 3, 6);
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setLock() {
        InitGestureActivity init = Robolectric.buildActivity(InitGestureActivity.class).setup().get();
        // The first call draws the gesture and the second confirms it. idle() then runs the
        // main-looper work they posted, so the finish and the preference write happen before the
        // assertions.
        init.onGestureComplete(GESTURE);
        init.onGestureComplete(GESTURE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(init.isFinishing());
        assertTrue(lockOn());
    }

    private boolean lockOn() {
        // This reads the same file and key the app writes. The default false means a missing key
        // counts as the lock being off.
        return context.getSharedPreferences("app_preference", Context.MODE_PRIVATE)
                .getBoolean("GESTURE_PASSWORD", false);
    }

    @Test
    public void drawingTheSetGestureTurnsTheLockOff() {
        CloseGestureActivity close = Robolectric.buildActivity(CloseGestureActivity.class).setup().get();
        close.onGestureComplete(GESTURE);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(close.isFinishing());
        assertFalse(lockOn());
        // Turning the lock off also deletes the stored gesture hash, not just the flag.
        assertNull(GestureDAO.getGestureDao(context).getGestureSha1Entity());
    }

    @Test
    public void anotherGestureKeepsTheLockOn() {
        CloseGestureActivity close = Robolectric.buildActivity(CloseGestureActivity.class).setup().get();
        close.onGestureComplete(Arrays.asList(1, 2, 3, 4));
        // idleFor moves the paused main looper's clock ahead by 200 ms, so tasks posted with a
        // delay up to that point also run, not just the ones ready now.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);

        assertFalse(close.isFinishing());
        // A wrong gesture keeps the screen open and shows the confirm-error tip. The lock flag is
        // left unchanged.
        assertEquals(View.VISIBLE, close.findViewById(R.id.text_tip_confirm_error).getVisibility());
        assertTrue(lockOn());
    }
}
