/*
 * Binds the photo detail screen's pager, check icon and finish button into the target activity's
 * fields, and attaches click handlers. The check icon calls toggleCheck, the finish button calls
 * finishWithSelectionAndClose, and the back view calls finishWithSelection. Calling reset
 * afterwards clears the three bound fields.
 */
package com.account.book.quanzi.personal.record;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class PhotoPickerDetailActivity$$ViewInjector<T extends PhotoPickerDetailActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception if the layout lacks this id, and the quoted
        // text names the field in that message.
        view = (View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) finder.castView(view, R.id.view_pager, "field 'mViewPager'");
        view = (View) finder.findRequiredView(source, R.id.iv_check, "field 'mIvCheck' and method 'clickCheck'");
        target.mIvCheck = (ImageView) finder.castView(view, R.id.iv_check, "field 'mIvCheck'");
        // The debouncing listener ignores extra taps that arrive before the first tap's handling
        // ends, so a quick double tap toggles the selection once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.toggleCheck();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'clickFinish'");
        target.tvFinish = (TextView) finder.castView(view, R.id.tv_finish, "field 'tvFinish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.finishWithSelectionAndClose();
            }
        });
        // The back view gets only a click handler and is stored in no field.
        view = (View) finder.findRequiredView(source, R.id.back, "method 'clickBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.finishWithSelection();
            }
        });
    }

    /**
     * Only fields are cleared here; the click listeners stay on the views.
     */
    @Override public void reset(T target) {
        target.mViewPager = null;
        target.mIvCheck = null;
        target.tvFinish = null;
    }
}
