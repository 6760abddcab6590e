/*
 * Small replacement for the SlidingMenu library's activity base (com.jeremyfeinstein.slidingmenu),
 * which no registry serves: what an activity with a sliding menu offers.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

    void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

    void setBehindContentView(View view);
}
