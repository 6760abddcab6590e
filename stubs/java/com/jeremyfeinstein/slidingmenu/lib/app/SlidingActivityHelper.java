/*
 * Small replacement for the SlidingMenu library's activity helper (com.jeremyfeinstein.slidingmenu),
 * which no registry serves. After onCreate the activity hands it the menu (the behind view) and its
 * content (the above view); onPostCreate puts both in one frame in place of the content, the menu
 * under the content and hidden while closed. Back closes an open menu, and whether the menu is open
 * is kept across a saved state.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingActivityHelper {

    private static final String KEY_OPEN = "SlidingActivityHelper.open";

    private final Activity activity;
    private View behindView;
    private ViewGroup.LayoutParams behindParams;
    private View aboveView;
    private ViewGroup.LayoutParams aboveParams;
    private boolean menuOpen;

    public SlidingActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        menuOpen = savedInstanceState != null && savedInstanceState.getBoolean(KEY_OPEN);
    }

    /**
     * Puts the menu and the content in one frame in the content's place. Without a menu the
     * content stays as it is and no menu can be open.
     */
    public void onPostCreate(Bundle savedInstanceState) {
        if (behindView == null || aboveView == null) {
            menuOpen = false;
            return;
        }
        ViewGroup parent = (ViewGroup) aboveView.getParent();
        FrameLayout frame = new FrameLayout(activity);
        if (parent != null) {
            parent.removeView(aboveView);
            parent.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        frame.addView(behindView, behindParams);
        frame.addView(aboveView, aboveParams);
        showMenu(menuOpen);
    }

    public View findViewById(int id) {
        if (behindView == null) {
            return null;
        }
        return behindView.findViewById(id);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_OPEN, menuOpen);
    }

    public void registerAboveContentView(View view, ViewGroup.LayoutParams layoutParams) {
        aboveView = view;
        aboveParams = layoutParams;
    }

    public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
        behindView = view;
        behindParams = layoutParams;
    }

    /**
     * Back with the menu open closes the menu and is consumed; any other key is left to the
     * activity.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && menuOpen) {
            showMenu(false);
            return true;
        }
        return false;
    }

    private void showMenu(boolean open) {
        menuOpen = open;
        behindView.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
        aboveView.setVisibility(open ? View.INVISIBLE : View.VISIBLE);
    }
}
