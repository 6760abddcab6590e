/*
 * Serves a fixed list of fragments as titled pages for a ViewPager, pairing fragment i with title
 * i.
 */
package com.account.book.quanzi.personal.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ExpensesTabAdapter extends FragmentPagerAdapter {
    private List<Fragment>     fragments;
    private List<String> titles;

    public ExpensesTabAdapter(FragmentManager fm,List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The page count comes from titles, so fragments must have at least as many entries.
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps any position within the titles list.
        return titles.get(position % titles.size());
    }
}
