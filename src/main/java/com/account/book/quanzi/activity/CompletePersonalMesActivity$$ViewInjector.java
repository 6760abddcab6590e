/*
 * Wires the profile-completion screen into CompletePersonalMesActivity. Each view is looked up by
 * id and must exist; seven are cast into the matching fields. The two gender images and the
 * complete button also get click listeners that forward to onSelectMen, onSelectWomen and
 * onComplete. Each listener is wrapped in ButterKnife's DebouncingOnClickListener, which ignores
 * repeat clicks until its re-enable runnable has run on the main thread.
 */
package com.account.book.quanzi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

public class CompletePersonalMesActivity$$ViewInjector<T extends com.account.book.quanzi.activity.CompletePersonalMesActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_select_men, "field 'ivSelectMen'");
    target.ivSelectMen = finder.castView(view, R.id.iv_select_men, "field 'ivSelectMen'");
    view = finder.findRequiredView(source, R.id.iv_select_women, "field 'ivSelectWomen'");
    target.ivSelectWomen = finder.castView(view, R.id.iv_select_women, "field 'ivSelectWomen'");
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'etNickname'");
    target.etNickname = finder.castView(view, R.id.et_nickname, "field 'etNickname'");
    view = finder.findRequiredView(source, R.id.iv_personal_mes_men, "field 'ivPersonalMesMen' and method 'onSelectMen'");
    target.ivPersonalMesMen = finder.castView(view, R.id.iv_personal_mes_men, "field 'ivPersonalMesMen'");
    // The same view object is both stored in the field and given the listener, so the image and
    // its click handler stay tied to one id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onSelectMen();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_personal_mes_women, "field 'ivPersonalMesWomen' and method 'onSelectWomen'");
    target.ivPersonalMesWomen = finder.castView(view, R.id.iv_personal_mes_women, "field 'ivPersonalMesWomen'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onSelectWomen();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_men, "field 'tvMen'");
    target.tvMen = finder.castView(view, R.id.tv_men, "field 'tvMen'");
    view = finder.findRequiredView(source, R.id.tv_women, "field 'tvWomen'");
    target.tvWomen = finder.castView(view, R.id.tv_women, "field 'tvWomen'");
    // btn_complete has no field, only a click binding, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_complete, "method 'onComplete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onComplete();
        }
      });
  }

  /**
   * Only the seven fields are nulled; the click listeners set in inject remain attached to their
   * views.
   */
  @Override public void reset(T target) {
    target.ivSelectMen = null;
    target.ivSelectWomen = null;
    target.etNickname = null;
    target.ivPersonalMesMen = null;
    target.ivPersonalMesWomen = null;
    target.tvMen = null;
    target.tvWomen = null;
  }
}
