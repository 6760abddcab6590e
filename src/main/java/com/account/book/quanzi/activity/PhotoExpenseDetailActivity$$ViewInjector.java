/*
 * Binds the photo detail screen's pager and page indicator into the activity's fields, and sends
 * taps on the save button to saveImage; reset clears the two field references.
 */
package com.account.book.quanzi.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;
import com.account.book.quanzi.views.PageControl;

public class PhotoExpenseDetailActivity$$ViewInjector<T extends PhotoExpenseDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at inject time if the layout lacks this id, so a missing view shows
    // up then rather than later as a null field.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.page_control, "field 'mPageControl'");
    target.mPageControl = (PageControl) finder.castView(view, R.id.page_control, "field 'mPageControl'");
    view = finder.findRequiredView(source, R.id.save_image, "method 'clickSaveImage'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing listener drops a repeat tap that arrives before the first has been
        // handled, so a quick double tap starts one save.
        @Override public void doClick(View p0) {
          target.saveImage();
        }
      });
  }

  /**
   * Only the fields are nulled; the click listener stays attached to the save button.
   */
  @Override public void reset(T target) {
    target.mViewPager = null;
    target.mPageControl = null;
  }
}
