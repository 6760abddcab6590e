package com.account.book.quanzi.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.activity.HomeActivity;

/**
 * Success page after a group expense was saved, shown when the group's "SHOW_SUCCESS_PAGER"
 * setting is on. It names the group from EXTRA_GROUP_NAME and can start another record in the
 * group given by "GROUP_ID".
 */
public class AccountSuccessActivity extends BaseActivity implements View.OnClickListener {
    public static String EXTRA_GROUP_NAME = "GROUP_NAME";

    private TextView groupNameView = null;
    private String groupId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_account_success);
        groupNameView = (TextView) findViewById(R.id.group_name);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.record_again).setOnClickListener(this);
        findViewById(R.id.back_home).setOnClickListener(this);
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        groupId = intent.getStringExtra("GROUP_ID");
        groupNameView.setText("已记入 " + intent.getStringExtra(EXTRA_GROUP_NAME));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_again: {
                Intent intent = new Intent(this, RecorderActivity.class);
                intent.putExtra("GROUP_ID", groupId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_down_in, R.anim.push_up_out);
                finish();
                break;
            }
            case R.id.back:
            case R.id.back_home:
                // With the success page on, the recorder did not open the home screen itself.
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                break;
            default:
                break;
        }
    }
}
