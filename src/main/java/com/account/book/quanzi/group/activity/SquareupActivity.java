/*
 * Entry screen for settling up: personal, whole-group or online. onCreate inflates the layout,
 * binds views through ButterKnife, then onNewIntent stores GROUP_ID and the DAO's current group
 * data. A click on personal or group first checks balances in that cached data and shows a message
 * dialog instead of opening the next screen when nothing needs settling; online only shows a
 * toast.
 */
package com.account.book.quanzi.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.views.MessageDialog;

public class SquareupActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.back)
    ImageView mBackBtn;
    @InjectView(R.id.squareup_personal_layout)
    LinearLayout mPersonalLayout;
    @InjectView(R.id.squareup_group_layout)
    LinearLayout mGroupLayout;
    @InjectView(R.id.squareup_online_layout)
    LinearLayout mOnlineLayout;

    private String groupId;
    private GroupDataDAO groupDao = null;
    private GroupDetailResponse.GroupData groupData;
    private MessageDialog messageDialog;

    /**
     * One dialog is created lazily and reused; only its title changes between calls, and the
     * caller must call show().
     */
    private MessageDialog showMessage(String title) {
        if (messageDialog == null) {
            messageDialog = new MessageDialog(this);
            messageDialog.setCommitText("知道了");
        }
        messageDialog.setTitleText(title);
        return messageDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.squareup_personal_layout:
                if (groupData != null) {
                    // Looks up the logged-in user's entry via getIndexUserOfMembers; a zero
                    // balance shows a notice, otherwise SquareupPersonalActivity opens with
                    // GROUP_ID. Nothing happens while groupData is null.
                    int userIndex = getIndexUserOfMembers(groupData.members);
                    if (DecimalFormatUtil.isZero(groupData.members[userIndex].balance)) {
                        showMessage("您的余额为零，不需要清账").show();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(this, SquareupPersonalActivity.class);
                        intent.putExtra("GROUP_ID", groupId);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.squareup_group_layout:
                if (groupData != null) {
                    // The members come sorted by balance, highest first: the first is zero only
                    // where every balance is.
                    if (DecimalFormatUtil.isZero(groupData.members[0].balance)) {
                        showMessage("全员余额为零，不需要清账").show();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(this, SquareupGroupActivity.class);
                        intent.putExtra("GROUP_ID", groupId);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.squareup_online_layout:
                toast(R.string.squareup_online_thost);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_squareup);
        // Must follow setContentView, since the views are looked up in the inflated layout.
        ButterKnife.inject(this);

        // Must be set before onNewIntent, which reads group data through it.
        groupDao = (GroupDataDAO) getSystemService("com.account.book.quanzi.mDao.groupdatas");

        mPersonalLayout.setOnClickListener(this);
        mGroupLayout.setOnClickListener(this);
        mOnlineLayout.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);

        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            groupId = intent.getStringExtra("GROUP_ID");
            // Group data comes from getCurrentData, not from a lookup by groupId; a null intent
            // keeps the previous values.
            groupData = groupDao.getCurrentData();
        }
    }
}
