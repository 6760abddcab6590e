/*
 * Binds views from the map screen's layout to AccountMapActivity's fields and routes taps on four
 * controls to its click methods; reset clears the bound fields again.
 */
package com.account.book.quanzi.personal.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.views.MyMapView;

/**
 * Each required lookup fails with the quoted description if the id is absent, so the layout must
 * contain map_view, iv_show_all, iv_refresh, back and btn_location.
 */
public class AccountMapActivity$$ViewInjector<T extends AccountMapActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.map_view, "field 'mMapView'");
        target.mMapView = finder.castView(view, R.id.map_view, "field 'mMapView'");
        view = finder.findRequiredView(source, R.id.iv_show_all, "field 'mIvShowAll' and method 'clickShowAll'");
        target.mIvShowAll = finder.castView(view, R.id.iv_show_all, "field 'mIvShowAll'");
        // The debouncing listener ignores further taps until the main thread has handled the
        // current one, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.clickShowAll();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_refresh, "field 'mIvRefresh' and method 'clickRefresh'");
        target.mIvRefresh = finder.castView(view, R.id.iv_refresh, "field 'mIvRefresh'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.clickRefresh();
            }
        });
        // back and btn_location get only a listener and no field, so reset has nothing to clear
        // for them.
        view = finder.findRequiredView(source, R.id.back, "method 'clickBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.clickBack();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_location, "method 'clickLocation'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.clickLocation();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.mMapView = null;
        target.mIvShowAll = null;
        target.mIvRefresh = null;
    }
}
