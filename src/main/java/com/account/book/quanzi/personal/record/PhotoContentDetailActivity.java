/*
 * Shows a swipeable pager of the photos passed in the photo_list extra, starting at photo_index.
 * An index label such as 2/5 appears while more than one photo remains. Delete removes the current
 * photo from the list. Leaving by the back view or the back key returns the remaining list in
 * photo_list with RESULT_OK, so the caller receives the deletions. onPageSelected and clickDelete
 * keep currentIndex in step with the pager.
 */
package com.account.book.quanzi.personal.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.adapter.PhotoPagerAdapter;
import com.account.book.quanzi.personal.model.Photo;
import com.account.book.quanzi.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

public class PhotoContentDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @InjectView(R.id.view_pager)
    ViewPager mViewPager;
    @InjectView(R.id.tv_index)
    TextView mTvIndex;

    private List<Photo> photos;
    private int currentIndex;

    private PhotoPagerAdapter pagerAdapter;

    /**
     * Copies photos into a new ArrayList for the result extra and finishes. Both back paths use
     * it, and so does delete when no photos are left.
     */
    private void returnResult() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("photo_list", new ArrayList<>(photos));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @OnClick(R.id.back)
    void clickBack() {
        returnResult();
    }

    /**
     * Removes the photo at currentIndex. If the last item was removed, currentIndex moves back
     * one: with 3 photos at index 2, deleting leaves 2 photos and index 1. The adapter gets the
     * list again and is notified, so the pager redraws before it selects the index.
     */
    @OnClick(R.id.tv_delete)
    void clickDelete() {
        photos.remove(currentIndex);
        if (photos.size() == 0) {
            returnResult();
        }
        if (currentIndex == photos.size()) {
            currentIndex --;
        }
        pagerAdapter.setPhotos(photos);
        pagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(currentIndex);
        if (photos.size() > 1) {
            mTvIndex.setVisibility(View.VISIBLE);
            mTvIndex.setText(String.format("%d/%d", currentIndex + 1, photos.size()));
        } else {
            mTvIndex.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_content_detail);
        ButterKnife.inject(this);
        photos = getIntent().getParcelableArrayListExtra("photo_list");
        MyLog.verbose("PhotoContentDetailActiv", photos.toString());
        pagerAdapter = new PhotoPagerAdapter(this, photos);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(this);
        currentIndex = getIntent().getIntExtra("photo_index", 0);
        mViewPager.setCurrentItem(currentIndex);
        // The label is set here only when more than one photo exists; otherwise it keeps the
        // visibility from the layout.
        if (photos.size() > 1) {
            mTvIndex.setVisibility(View.VISIBLE);
            mTvIndex.setText(String.format("%d/%d", currentIndex + 1, photos.size()));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the result and then returns false, so super.onKeyDown never runs for this
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tracks the visible page so that clickDelete removes the photo on screen.
        currentIndex = position;
        if (photos.size() > 1) {
            mTvIndex.setVisibility(View.VISIBLE);
            mTvIndex.setText(String.format("%d/%d", currentIndex + 1, photos.size()));
        } else {
            mTvIndex.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
