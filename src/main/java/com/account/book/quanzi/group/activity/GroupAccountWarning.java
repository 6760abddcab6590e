package com.account.book.quanzi.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.group.api.GroupDetailResponse;

/**
 * Shown after an expense was saved in a group that has only its creator: splitting needs more
 * members, so it offers to add them to the current group.
 */
public class GroupAccountWarning extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_account_warning);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.add_member).setOnClickListener(this);
        findViewById(R.id.warning_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_member: {
                GroupDataDAO groupDataDao = (GroupDataDAO) getSystemService("com.account.book.quanzi.mDao.groupdatas");
                GroupDetailResponse.GroupData groupData = groupDataDao.getCurrentData();
                // Without a current group there is nothing to add members to.
                if (groupData != null) {
                    Intent intent = new Intent(this, AddMemberMainActivity.class);
                    intent.putExtra(AddMemberMainActivity.EXTRA_GROUP_ID, groupData.id);
                    intent.putExtra(AddMemberMainActivity.EXTRA_GROUP_NAME, groupData.name);
                    startActivitySlide(intent, true);
                }
                finish();
                break;
            }
            case R.id.back:
            case R.id.warning_ok:
                finish();
                break;
            default:
                break;
        }
    }
}
