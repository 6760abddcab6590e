/*
 * Shows the account types as a vertical list, with a back button that finishes the activity.
 * onCreate sets the layout, injects views so mRecyclerView is set, passes the launch intent to
 * onNewIntent, and then builds the list.
 */
package com.account.book.quanzi.personal.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.account.adapter.SelectAccountTypeAdapter;

public class SelectAccountTypeActivity extends BaseActivity{
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView = null;
    private SelectAccountTypeAdapter adapter = null;

    @OnClick(R.id.back)
    void onBack() {
        finish();
    }

    void initRecyclerView() {
        adapter = new SelectAccountTypeAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The RecyclerView is given a newly created adapter instance, separate from the one
        // assigned to the adapter field.
        mRecyclerView.setAdapter(new SelectAccountTypeAdapter());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_account_type);
        ButterKnife.inject(this);
        // The launch intent goes through onNewIntent, which here only calls super.
        onNewIntent(getIntent());

        // This runs after ButterKnife.inject, because it uses mRecyclerView.
        initRecyclerView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
