/*
 * Binds the views of a PermissionActivity to its fields and click handlers. inject looks up each
 * view by resource id in source through the Finder, casts it to the field's type and assigns it.
 * Five of the views also get a debouncing click listener that calls a method on the target. reset
 * nulls the same eleven fields, so it undoes the field part of inject and belongs after it, once
 * the views are no longer in use.
 */
package com.account.book.quanzi.personal.permission;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.account.book.quanzi.R;

/**
 * The bound on T lets inject write the package-private view fields of PermissionActivity and call
 * its public click methods directly.
 */
public class PermissionActivity$$ViewInjector<T extends PermissionActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused so that the one found view can be both cast into a field and given a
        // listener.
        View view;
        // findRequiredView throws with the quoted field and method text when the id is absent from
        // source, so a layout missing any of these ids stops injection at that view.
        view = finder.findRequiredView(source, R.id.permission_back, "field 'permissionBack' and method 'back'");
        target.permissionBack = finder.castView(view, R.id.permission_back, "field 'permissionBack'");
        // DebouncingOnClickListener ignores further clicks until the re-enable it posts to the
        // main thread after each click has run, so a fast double tap on back runs onBackClick
        // once.
        view.setOnClickListener(
                        new DebouncingOnClickListener() {
                          @Override public void doClick(
                              android.view.View v
                          ) {
                              target.onBackClick();
                          }
                        });
        // Views with no click handler are found and cast in one expression, since the raw View is
        // not needed afterwards.
        target.permissionCancel = finder.castView(finder.findRequiredView(source, R.id.permission_cancel, "field 'permissionCancel'"), R.id.permission_cancel, "field 'permissionCancel'");
        view = finder.findRequiredView(source, R.id.permission_choose_finish, "field 'permissionChooseFinish' and method 'chooseOrFinish'");
        target.permissionChooseFinish = finder.castView(view, R.id.permission_choose_finish, "field 'permissionChooseFinish'");
        view.setOnClickListener(
                        new DebouncingOnClickListener() {
                          @Override public void doClick(
                              android.view.View v
                          ) {
                              target.onChooseOrFinishClick();
                          }
                        });
        // A widget that is not a ListView under this id makes castView throw, with the quoted
        // field name in the message.
        target.permissionList = finder.castView(finder.findRequiredView(source, R.id.permission_list, "field 'permissionList'"), R.id.permission_list, "field 'permissionList'");
        view = finder.findRequiredView(source, R.id.permission_only_read, "field 'permissionOnlyRead' and method 'onlyRead'");
        target.permissionOnlyRead = finder.castView(view, R.id.permission_only_read, "field 'permissionOnlyRead'");
        view.setOnClickListener(
                        new DebouncingOnClickListener() {
                          @Override public void doClick(
                              android.view.View v
                          ) {
                              target.onOnlyReadClick();
                          }
                        });
        view = finder.findRequiredView(source, R.id.permission_only_edit, "field 'permissionOnlyEdit' and method 'onlyEdit'");
        target.permissionOnlyEdit = finder.castView(view, R.id.permission_only_edit, "field 'permissionOnlyEdit'");
        view.setOnClickListener(
                        new DebouncingOnClickListener() {
                          @Override public void doClick(
                              android.view.View v
                          ) {
                              target.onOnlyEditClick();
                          }
                        });
        view = finder.findRequiredView(source, R.id.permission_delete, "field 'permissionDelete' and method 'delPermission'");
        target.permissionDelete = finder.castView(view, R.id.permission_delete, "field 'permissionDelete'");
        view.setOnClickListener(
                        new DebouncingOnClickListener() {
                          @Override public void doClick(
                              android.view.View v
                          ) {
                              target.onDeletePermissionClick();
                          }
                        });
        // The last four bindings carry no listener here; PermissionActivity attaches its own
        // listeners to permissionAllChecked after inject returns.
        target.permissionSetting = finder.castView(finder.findRequiredView(source, R.id.permission_setting, "field 'permissionSetting'"), R.id.permission_setting, "field 'permissionSetting'");
        target.permissionMemberSize = finder.castView(finder.findRequiredView(source, R.id.permission_member_size, "field 'permissionMemberSize'"), R.id.permission_member_size, "field 'permissionMemberSize'");
        target.permissionAllCheckedSize = finder.castView(finder.findRequiredView(source, R.id.permission_all_checked_size, "field 'permissionAllCheckedSize'"), R.id.permission_all_checked_size, "field 'permissionAllCheckedSize'");
        target.permissionAllChecked = finder.castView(finder.findRequiredView(source, R.id.permission_all_checked, "field 'permissionAllChecked'"), R.id.permission_all_checked, "field 'permissionAllChecked'");
    }

    /**
     * Only the field references are dropped; the listeners set in inject stay on the views
     * themselves.
     */
    @Override public void reset(T target) {
        target.permissionBack = null;
        target.permissionCancel = null;
        target.permissionChooseFinish = null;
        target.permissionList = null;
        target.permissionOnlyRead = null;
        target.permissionOnlyEdit = null;
        target.permissionDelete = null;
        target.permissionSetting = null;
        target.permissionMemberSize = null;
        target.permissionAllCheckedSize = null;
        target.permissionAllChecked = null;
    }
}
