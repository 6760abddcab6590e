/*
 * Binds the views of PersonalAccountLayout once its layout has been inflated. inject looks up five
 * required views by id and casts them into the target's fields. It also attaches debounced click
 * listeners to the member badge and the float-up button, and these call onShareClick and
 * onScrollToTopClick on the target. reset clears the same fields.
 */
package com.account.book.quanzi.personal.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class PersonalAccountLayout$$ViewInjector<T extends PersonalAccountLayout> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description when an id is missing from the
        // inflated hierarchy, so each of these ids must exist in the layout.
        target.rlTop = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'"), R.id.rl_top, "field 'rlTop'");
        View view = (View) finder.findRequiredView(source, R.id.rl_member, "field 'rlMember' and method 'clickMember'");
        target.rlMember = (RelativeLayout) finder.castView(view, R.id.rl_member, "field 'rlMember'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onShareClick();
            }
        });
        target.ivMember = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_member, "field 'ivMember'"), R.id.iv_member, "field 'ivMember'");
        target.tvMember = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_member, "field 'tvMember'"), R.id.tv_member, "field 'tvMember'");
        view = (View) finder.findRequiredView(source, R.id.iv_float_up, "field 'ivFloatUp' and method 'clickIvFloatUp'");
        target.ivFloatUp = (ImageView) finder.castView(view, R.id.iv_float_up, "field 'ivFloatUp'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onScrollToTopClick();
            }
        });
    }

    /**
     * Nulls every field that inject set, so the target no longer holds the views; the click
     * listeners stay attached to the views themselves.
     */
    @Override public void reset(T target) {
        target.rlTop = null;
        target.rlMember = null;
        target.ivMember = null;
        target.tvMember = null;
        target.ivFloatUp = null;
    }
}
