/*
 * Binds the activity's views and click handlers from a Finder source into the fields of a target
 * of type T, and reset clears those same fields again. inject looks up each view by resource id,
 * casts it where the field type is narrower than View, and attaches debounced click listeners that
 * forward to the target's back, exit-search and enter-search methods. reset nulls all eleven
 * fields that inject assigns.
 */
package com.account.book.quanzi.personal.account.selectThirdPartyAccountType;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class SelectAccountTypeInvestmentActivity$$ViewInjector<T extends SelectAccountTypeInvestmentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The single local is reused for every lookup, so each listener has to be attached before view
    // is reassigned to the next id.
    View view;
    view = finder.findRequiredView(source, R.id.back_image, "field 'mBack' and method 'back'");
    target.mBack = finder.castView(view, R.id.back_image, "field 'mBack'");
    // The debouncing listener filters rapid repeat taps before they reach onBackClick; the other
    // two listeners work the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'Cancel'");
    // mCancel is declared as a plain View, so no cast is needed; the same holds for
    // mSearchButtonLayout, mSearchLayout, mTitleLayout and mProgress.
    target.mCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.exitSearchMode();
      }
    });
    view = finder.findRequiredView(source, R.id.shadow, "field 'mIndexLabelText'");
    // The shadow id feeds the TextView field mIndexLabelText, so castView succeeds only if that
    // layout view is a TextView.
    target.mIndexLabelText = finder.castView(view, R.id.shadow, "field 'mIndexLabelText'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, R.id.empty, "field 'mEmpty'");
    view = finder.findRequiredView(source, R.id.search_edit_text, "field 'mSearchEditText'");
    target.mSearchEditText = finder.castView(view, R.id.search_edit_text, "field 'mSearchEditText'");
    view = finder.findRequiredView(source, R.id.search_button_layout, "field 'mSearchButtonLayout' and method 'search'");
    target.mSearchButtonLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.enterSearchMode();
      }
    });
    view = finder.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
    target.mSearchLayout = view;
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = view;
    view = finder.findRequiredView(source, R.id.invest_list_view, "field 'mInvestListView'");
    target.mInvestListView = finder.castView(view, R.id.invest_list_view, "field 'mInvestListView'");
    view = finder.findRequiredView(source, R.id.index_label_list_view, "field 'mLabelIndexLayout'");
    target.mLabelIndexLayout = finder.castView(view, R.id.index_label_list_view, "field 'mLabelIndexLayout'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgress'");
    target.mProgress = view;
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.mBack = null;
    target.mCancel = null;
    target.mIndexLabelText = null;
    target.mEmpty = null;
    target.mSearchEditText = null;
    target.mSearchButtonLayout = null;
    target.mSearchLayout = null;
    target.mTitleLayout = null;
    target.mInvestListView = null;
    target.mLabelIndexLayout = null;
    target.mProgress = null;
  }
}
