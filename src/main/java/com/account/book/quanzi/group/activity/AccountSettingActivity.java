/*
 * Per-group settings screen with three switches whose states persist in shared preferences.
 * onCreate inflates the layout, binds the views and opens one editor, then routes the launch
 * intent through onNewIntent, which reads the group id and restores each switch. Each key is a
 * fixed prefix joined to the group id, so every group keeps its own values. Each change is
 * committed at once by that switch's listener.
 */
package com.account.book.quanzi.group.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.views.SlidButton;
import com.account.book.quanzi.views.SlidButtonLayoutView;

public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.back)
    ImageView mBack;
    @InjectView(R.id.select_all_member)
    SlidButtonLayoutView mSelectAllMember;
    @InjectView(R.id.confirm_expense)
    SlidButtonLayoutView mConfirmExpense;
    @InjectView(R.id.show_finish_pager)
    SlidButtonLayoutView mShowFinishPager;

    /**
     * Set from the GROUP_ID extra; when the extra is missing it stays null and string
     * concatenation turns each key's suffix into the text "null", shared by all such launches.
     */
    private String groupId = null;
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor preferencesEditor = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        // Must follow setContentView, since the injected views are looked up in the inflated
        // layout.
        ButterKnife.inject(this);
        preferences = getSharedPreferences();
        // One editor is kept and reused by all three listeners.
        preferencesEditor = preferences.edit();
        mBack.setOnClickListener(this);
        // Called directly so the first intent takes the same path as later ones; preferences and
        // the editor must already be set by this point.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        groupId = intent.getStringExtra("GROUP_ID");
        // When nothing is stored for this group, select-all defaults to on while the finish page
        // and expense confirmation default to off.
        mSelectAllMember.setNowChoose(preferences.getBoolean("SELECT_ALL_MEMBER" + groupId, true));
        mSelectAllMember.setOnChangedListener(new SlidButton.OnChangedListener() {
            @Override
            public void onCheckedChanged(boolean checkState) {
                // The listener reads groupId when the switch changes, not when it was created, so
                // after a new intent it writes under the latest group.
                preferencesEditor.putBoolean("SELECT_ALL_MEMBER" + groupId, checkState);
                preferencesEditor.commit();
            }
        });

        mShowFinishPager.setNowChoose(preferences.getBoolean("SHOW_SUCCESS_PAGER" + groupId, false));
        mShowFinishPager.setOnChangedListener(new SlidButton.OnChangedListener() {
            @Override
            public void onCheckedChanged(boolean checkState) {
                preferencesEditor.putBoolean("SHOW_SUCCESS_PAGER" + groupId, checkState);
                preferencesEditor.commit();
            }
        });

        mConfirmExpense.setNowChoose(preferences.getBoolean("CONFIRM_EXPENSE" + groupId, false));
        mConfirmExpense.setOnChangedListener(new SlidButton.OnChangedListener() {
            @Override
            public void onCheckedChanged(boolean checkState) {
                preferencesEditor.putBoolean("CONFIRM_EXPENSE" + groupId, checkState);
                preferencesEditor.commit();
            }
        });
    }
}
