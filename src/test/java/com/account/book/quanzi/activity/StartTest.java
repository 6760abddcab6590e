/*
 * Opens the two first screens under Robolectric without a server. The splash screen is expected to
 * close by itself during setup, and the login screen is expected to show its number field, code
 * button and commit button.
 */
package com.account.book.quanzi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.account.book.quanzi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the licence check stays in force, and the screens behind it open.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherSplashClosesWhenTheLicenceCheckRefuses() {
        // The splash screen finishes during setup, before any user action.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginScreenOpensWithItsControls() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.phone_input).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.get_phone_token_btn).getVisibility());
        // isShown also requires every ancestor to be visible, so this checks more than the view's
        // own visibility.
        assertTrue(login.findViewById(R.id.phone_token_commit).isShown());
    }
}
