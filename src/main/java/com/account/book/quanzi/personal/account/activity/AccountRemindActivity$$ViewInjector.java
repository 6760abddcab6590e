/*
 * Binds the views of AccountRemindActivity's layout onto the activity's fields and wires its click
 * handlers, using ButterKnife's Injector contract. inject runs once against the activity after its
 * content view is set. Each required view is looked up by id, cast to the field's type and
 * assigned. The time image, the every-day and work-day options, the note button and the back view
 * also get debounced listeners that call the activity's handlers. reset clears the same fields so
 * the activity no longer holds the views.
 */
package com.account.book.quanzi.personal.account.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;
import com.account.book.quanzi.views.SlidButton;

/**
 * T is bounded by AccountRemindActivity so its fields and handler methods can be reached directly
 * from this class, which requires them to stay non-private.
 */
public class AccountRemindActivity$$ViewInjector<T extends AccountRemindActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description when the id is absent, and castView
        // fails the same way when the view is not a SlidButton. A layout change therefore shows up
        // at inject time rather than as a later null field.
        target.mSlidButton = (SlidButton) finder.castView((View) finder.findRequiredView(source, R.id.slidingButton, "field 'mSlidButton'"), R.id.slidingButton, "field 'mSlidButton'");
        // The view is kept in a local because it is both the field value and the source of the
        // click listener below.
        View view = (View) finder.findRequiredView(source, R.id.time_image, "field 'timeImage' and method 'time_image'");
        target.timeImage = (ImageView) finder.castView(view, R.id.time_image, "field 'timeImage'");
        // DebouncingOnClickListener collapses rapid repeated taps, so one burst of taps opens the
        // time dialog once. showTimeDialog itself does nothing while reminders are off.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showTimeDialog();
            }
        });
        target.setRemindText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.set_remind_text, "field 'setRemindText'"), R.id.set_remind_text, "field 'setRemindText'");
        target.remindTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.remind_time, "field 'remindTime'"), R.id.remind_time, "field 'remindTime'");
        target.remindCycleText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.remind_cycle_text, "field 'remindCycleText'"), R.id.remind_cycle_text, "field 'remindCycleText'");
        View view1 = (View) finder.findRequiredView(source, R.id.everyday, "field 'everyDay' and method 'everyday'");
        target.everyDay = (TextView) finder.castView(view1, R.id.everyday, "field 'everyDay'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectEveryDay();
            }
        });
        View view2 = (View) finder.findRequiredView(source, R.id.work_day, "field 'workDay' and method 'work_day'");
        target.workDay = (TextView) finder.castView(view2, R.id.work_day, "field 'workDay'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectWorkDays();
            }
        });
        // The seven day labels only get fields here. The activity attaches its own listener to
        // them in initViews and routes their taps through its onClick switch.
        target.mTvOne = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.one, "field 'mTvOne'"), R.id.one, "field 'mTvOne'");
        target.mTvTwo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.two, "field 'mTvTwo'"), R.id.two, "field 'mTvTwo'");
        target.mTvThree = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.three, "field 'mTvThree'"), R.id.three, "field 'mTvThree'");
        target.mTvFour = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.four, "field 'mTvFour'"), R.id.four, "field 'mTvFour'");
        target.mTvFive = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.five, "field 'mTvFive'"), R.id.five, "field 'mTvFive'");
        target.mTvSix = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.six, "field 'mTvSix'"), R.id.six, "field 'mTvSix'");
        target.mTvSeven = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.seven, "field 'mTvSeven'"), R.id.seven, "field 'mTvSeven'");
        View view3 = (View) finder.findRequiredView(source, R.id.remind_note, "field 'remindNote' and method 'remind_note'");
        target.remindNote = (Button) finder.castView(view3, R.id.remind_note, "field 'remindNote'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.editRemindNote();
            }
        });
        // back has no field, so it is bound only to saveAndExit and does not appear in reset.
        target.tip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tip, "field 'tip'"), R.id.tip, "field 'tip'");
        ((View) finder.findRequiredView(source, R.id.back, "method 'back'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.saveAndExit();
            }
        });
    }

    /**
     * Nulls every field assigned in inject, in the same order, so the activity keeps no references
     * to the detached views.
     */
    public void reset(T target) {
        target.mSlidButton = null;
        target.timeImage = null;
        target.setRemindText = null;
        target.remindTime = null;
        target.remindCycleText = null;
        target.everyDay = null;
        target.workDay = null;
        target.mTvOne = null;
        target.mTvTwo = null;
        target.mTvThree = null;
        target.mTvFour = null;
        target.mTvFive = null;
        target.mTvSix = null;
        target.mTvSeven = null;
        target.remindNote = null;
        target.tip = null;
    }
}
