/*
 * Adds a sliding menu behind BaseActivity's content by delegating to SlidingActivityHelper. The
 * helper is created in onCreate after super, and onPostCreate, onSaveInstanceState and onKeyUp are
 * forwarded to it. All setContentView variants end in the three-argument one, which also registers
 * the view with the helper as the content above the menu. Because these calls use slidingHelper,
 * subclasses must make them only after super.onCreate.
 */
package com.account.book.quanzi.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityBase;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;

public class SlidingFragmentActivity extends BaseActivity implements SlidingActivityBase {

    private SlidingActivityHelper slidingHelper;

    public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
        slidingHelper.setBehindContentView(v, params);
    }

    @Override
    public View findViewById(int id) {
        // Searches the activity's own content first and falls back to the helper, so views inside
        // the behind-menu can be found by id too.
        View v = super.findViewById(id);
        if (v != null) {
            return v;
        }
        return slidingHelper.findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingHelper = new SlidingActivityHelper(this);
        slidingHelper.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The helper gets the key first, and only keys it does not handle reach the normal
        // activity handling.
        boolean handled = slidingHelper.onKeyUp(keyCode, event);
        if (!handled) {
            return super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        slidingHelper.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        slidingHelper.onSaveInstanceState(outState);
    }

    public void setBehindContentView(View v) {
        setBehindContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(int id) {
        // Inflating with a null parent drops the root's XML layout parameters; the next overload
        // supplies MATCH_PARENT in both directions instead.
        setContentView(getLayoutInflater().inflate(id, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        slidingHelper.registerAboveContentView(view, params);
    }

}
