/*
 * First-launch screen where the user picks a book type from a grid, then either goes to full login
 * or starts as a tourist. A tap on the grid updates both the adapter's check mark and the local
 * selectedPosition. The begin button asks the presenter for a tourist login. When that succeeds,
 * the presenter calls onSetupComplete, which clears accounts, creates a book of the chosen type,
 * opens HomeActivity and finishes this screen.
 */
package com.account.book.quanzi.tourist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.activity.LoginActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.activity.HomeActivity;
import com.account.book.quanzi.personal.controller.BookTypeController;
import com.account.book.quanzi.utils.LoginedSharedPreferencesUtils;

public class SelectBookTypeActivity extends BaseActivity implements SelectBookTypePresenter.View {
    @InjectView(R.id.book_type_gridview)
    GridView mBookTypeGridView;

    private SelectBookTypeAdapter adapter;
    /**
     * Starts at 0, matching the adapter's default, so the first type is both marked and created if
     * the user never taps the grid.
     */
    private int selectedPosition = 0;
    private SelectBookTypePresenter presenter;

    @OnClick(R.id.login)
    public void onLoginClick() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivitySlide(intent, true);
        ZhugeApiManager.zhugeTrack(this, "3.1_初始启动_去登录");
        LoginedSharedPreferencesUtils.getInstance(this).setLogin(true);
    }

    @OnClick(R.id.begin)
    public void onBeginClick() {
        // Returns at once; the screen changes only later, if the request succeeds and the
        // presenter calls onSetupComplete.
        presenter.loginAsTourist(this);
        ZhugeApiManager.zhugeTrack(this, "3.1_初始启动_开始记账");
    }

    @Override
    public void onSetupComplete() {
        presenter.clearAccounts();
        presenter.createBook(selectedPosition);
        Intent intent = new Intent(this, HomeActivity.class);
        startActivitySlide(intent, true);
        // Finishing removes this screen, so back from HomeActivity does not return to the type
        // choice.
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_book_type);
        ButterKnife.inject(this);
        adapter = new SelectBookTypeAdapter();
        presenter = new SelectBookTypePresenter(this);
        mBookTypeGridView.setAdapter(adapter);
        // Sets the presenter's view; it must run before any begin click, or the success callback
        // has no view to notify.
        presenter.attachView(this);
        mBookTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                selectedPosition = position;
                // Position indexes the same BookTypeController list the adapter shows, so the name
                // matches the tapped cell.
                ZhugeApiManager.zhugeTrack(SelectBookTypeActivity.this, "3.1_初始启动_点选账本", "账本类型", BookTypeController.getAllBookTypes().get(position).getName());

            }
        });
    }

}
