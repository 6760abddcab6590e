/*
 * Shows a shared book's records as one tab per member, led by an all-members tab, with each tab's
 * page a PersonalExpensesFragment in a ViewPager linked to a TabLayout. onCreate sets up the views
 * and empty lists, then calls onNewIntent, which reads the book's members through DataDAO and
 * fills three parallel lists: titles, user ids and fragments. The selected tab's user id is kept
 * in currentUserId. When the user leaves by the back button or the back key, that id is saved in
 * shared preferences under bookId + "CurrentItem", so the next opening of the same book starts on
 * that member's tab.
 */
package com.account.book.quanzi.personal.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.adapter.ExpensesTabAdapter;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.entity.MemberEntity;
import com.account.book.quanzi.personal.fragment.PersonalExpensesFragment;
import com.account.book.quanzi.tourist.LoginDialog;
import com.account.book.quanzi.tourist.TouristModel;
import com.account.book.quanzi.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 共同记账账本的每个成员记账界面
 */
public class ShareBookExpensesActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout = null;
    private ViewPager viewPager = null;
    /**
     * Parallel by index with tabUserIds and fragments: index 0 is the all-members entry, and index
     * i ≥ 1 is members.get(i - 1).
     */
    private List<String> tabTitles = null;
    /**
     * Holds "all_members" at index 0, followed by each member's user id in the order DataDAO
     * returns them.
     */
    private List<String> tabUserIds = null;
    private List<Fragment> fragments = null;
    private List<MemberEntity> members = null;
    private DataDAO dataDAO = null;
    private ExpensesTabAdapter tabAdapter = null;
    private FragmentManager fragmentManager = null;
    private String bookId;
    private View backView;
    /**
     * Starts as the saved id, which may be null, and is then set by the tab listener; it is the
     * value written to preferences on exit.
     */
    private String currentUserId;
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor editor = null;
    /**
     * Stays 0, the all-members tab, unless a saved id is found among the tab ids.
     */
    private int selectedIndex = 0;
    private ImageView searchView;
    private PersonalExpensesFragment currentFragment;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                //保存当前item
                editor.putString(bookId + "CurrentItem", currentUserId);
                // The value is committed synchronously before finish(), so it is stored when the
                // activity ends.
                editor.commit();
                finish();
                break;
            case R.id.search:
                // In tourist mode a login dialog is shown and the search screen is not opened.
                if (TouristModel.isTouristMode(getBaseContext())) {
                    new LoginDialog(ShareBookExpensesActivity.this, "3.1_流水统计搜索_登录").show();
                    return;
                }
                Intent intent = new Intent(ShareBookExpensesActivity.this, SearchExpenseActivity.class);
                intent.putExtra("BOOK_ID", bookId);
                startActivity(intent);
                break;

            case R.id.year:
                // Reads the fragment at the pager's current index. The cast holds because
                // onNewIntent only adds PersonalExpensesFragment instances.
                currentFragment = (PersonalExpensesFragment) fragments.get(viewPager.getCurrentItem());
                intent = new Intent(this, ExpenseYearActivity.class);
                // The year summaries are passed as a Serializable extra, together with the
                // fragment's selected year position.
                intent.putExtra("transferData", (Serializable) currentFragment.yearSummaries);
                intent.putExtra("selectPos", currentFragment.yearPosition);
                startActivitySlide(intent, true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataDAO = new DataDAO(getApplicationContext());
        super.setContentView(R.layout.activity_personal_share_book_expenses);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        tabLayout.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.color_F49B13));
        preferences = getSharedPreferences();
        editor = preferences.edit();
        tabTitles = new ArrayList<String>();
        tabUserIds = new ArrayList<String>();
        fragments = new ArrayList<Fragment>();
        // Must come after the lists and preferences are created, because onNewIntent appends to
        // those lists and reads the saved selection.
        onNewIntent(getIntent());
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        searchView = (ImageView) findViewById(R.id.search);
        searchView.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键：保存当前选中的成员后退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            editor.putString(bookId + "CurrentItem", currentUserId);
            editor.commit();
            finish();
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bookId = intent.getStringExtra("BOOK_ID");
        fragmentManager = getSupportFragmentManager();
        tabTitles.add("全部成员");
        tabUserIds.add("all_members");
        // A null user id gives the fragment for all members of the book.
        fragments.add(new PersonalExpensesFragment(bookId, null));

        members = dataDAO.getMembers(bookId);
        for (MemberEntity member : members) {
            tabTitles.add(member.getMemberName());
            tabUserIds.add(member.getUserId());
            fragments.add(new PersonalExpensesFragment(bookId, member.getUserId()));
        }

        // Restores the saved tab. For example, with the saved id "u2" and members u1 and u2,
        // tabUserIds is [all_members, u1, u2], so selectedIndex becomes 2. A blank or unknown id
        // keeps index 0.
        currentUserId = preferences.getString(bookId + "CurrentItem", null);
        if (!StringUtils.isBlank(currentUserId) && tabUserIds.contains(currentUserId)) {
            selectedIndex = tabUserIds.indexOf(currentUserId);
        }

        tabAdapter = new ExpensesTabAdapter(fragmentManager, fragments, tabTitles);
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Called after setupWithViewPager, so the pager and the tab strip show the same position.
        viewPager.setCurrentItem(selectedIndex);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switches the page directly without a smooth scroll.
                viewPager.setCurrentItem(tab.getPosition(), false);
                if (tab.getPosition() == 0) {
                    currentUserId = "all_members";
                } else {
                    // Subtracts one because of the leading all-members tab. For example, tab
                    // position 2 maps to members.get(1).
                    currentUserId = members.get(tab.getPosition() - 1).getUserId();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
