/*
 * ButterKnife injector for PercentageLayout. inject looks up each of five views by id in the
 * source, casts the two TextView fields and stores them on the target, and reset clears the same
 * fields.
 */
package com.account.book.quanzi.personal.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class PercentageLayout$$ViewInjector<T extends PercentageLayout> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Required lookups: an id missing from the inflated layout raises an error naming the
        // field, so the layout must contain all five ids.
        view = finder.findRequiredView(source, R.id.data, "field 'data'");
        target.data = finder.castView(view, R.id.data, "field 'data'");
        view = finder.findRequiredView(source, R.id.splitLine, "field 'splitLine'");
        target.splitLine = view;
        view = finder.findRequiredView(source, R.id.percentage, "field 'percentage'");
        target.percentage = finder.castView(view, R.id.percentage, "field 'percentage'");
        view = finder.findRequiredView(source, R.id.percentageLayout, "field 'percentageLayout'");
        target.percentageLayout = view;
        view = finder.findRequiredView(source, R.id.percentageFrameLayout, "field 'percentageFrameLayout'");
        target.percentageFrameLayout = view;
    }

    @Override
    public void reset(T target) {
        target.data = null;
        target.splitLine = null;
        target.percentage = null;
        target.percentageLayout = null;
        target.percentageFrameLayout = null;
    }
}
