package com.account.book.quanzi.activity;

import android.os.Bundle;
import android.view.View;

import com.account.book.quanzi.R;

/**
 * Shown after two accounts were merged. The merge already posted ExitEvent, which clears the
 * local data and opens the login screen under this one; leaving here uncovers it.
 */
public class MergeAccountSucessAcivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_account_success);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.merge_success_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.merge_success_done:
                finish();
                break;
            default:
                break;
        }
    }
}
