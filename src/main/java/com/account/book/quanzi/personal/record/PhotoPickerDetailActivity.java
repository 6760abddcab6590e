/*
 * Shows the photos passed in the intent as a swipeable pager and lets the user mark or unmark the
 * photo on the current page, up to a maximum count. onCreate reads the extras, seeds the
 * selection, opens the pager at the requested index and syncs the check icon and finish label. The
 * icon's selected state mirrors whether the current photo is in the selection. The back key and
 * back view return the selection with result code 1, and the finish button returns it with code 2.
 */
package com.account.book.quanzi.personal.record;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.adapter.PhotoPagerAdapter;
import com.account.book.quanzi.personal.model.Photo;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.views.MessageDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PhotoPickerDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @InjectView(R.id.view_pager)
    ViewPager mViewPager;
    @InjectView(R.id.iv_check)
    ImageView mIvCheck;
    @InjectView(R.id.tv_finish)
    TextView tvFinish;

    private List<Photo> photos;
    /**
     * LinkedHashSet drops duplicates and keeps insertion order, so the returned list lists photos
     * in the order they were chosen. Membership relies on Photo's equals and hashCode.
     */
    private Set<Photo> selectedPhotos;
    /**
     * Defaults to 0 when the extra is absent, and then the first attempt to add a photo shows the
     * limit dialog.
     */
    private int maxCount;

    /**
     * Requires the current pager index to be a valid position in photos.
     */
    private void updateCheckState() {
        int index = mViewPager.getCurrentItem();
        Photo photo = photos.get(index);
        if (selectedPhotos.contains(photo)) {
            mIvCheck.setSelected(true);
        } else {
            mIvCheck.setSelected(false);
        }
    }

    private void updateFinishText() {
        if (selectedPhotos.size() == 0) {
            tvFinish.setText("完成");
        } else {
            // For example, three selected photos give the label 完成(3).
            tvFinish.setText(String.format("完成(%d)", selectedPhotos.size()));
        }
    }

    @OnClick(R.id.back)
    void finishWithSelection() {
        Intent intent = new Intent();
        // The set is copied into an ArrayList because the intent extra needs an ArrayList; the
        // copy keeps the selection order.
        intent.putParcelableArrayListExtra("sel_photo_list", new ArrayList<>(selectedPhotos));
        // The result code tells the caller whether the user backed out (1) or pressed finish (2).
        // Both paths carry the same selection.
        setResult(1, intent);
        finish();
    }

    @OnClick(R.id.tv_finish)
    void finishWithSelectionAndClose() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("sel_photo_list", new ArrayList<>(selectedPhotos));
        setResult(2, intent);
        finish();
    }

    @OnClick(R.id.iv_check)
    void toggleCheck() {
        int index = mViewPager.getCurrentItem();
        Photo photo = photos.get(index);
        // The icon's state, not a set lookup, decides add versus remove. This depends on
        // updateCheckState keeping the two in sync after each page change.
        if (mIvCheck.isSelected()) {
            selectedPhotos.remove(photo);
        } else {
            // At the limit the tap is refused before anything changes. For example, with maxCount
            // 9 and 9 photos chosen, a tenth tap shows the dialog and leaves the icon and label
            // unchanged.
            if (selectedPhotos.size() == maxCount) {
                maxCountDialog.show();
                return;
            }
            selectedPhotos.add(photo);
        }
        // The icon flips only after the set has been updated, so the two still agree.
        mIvCheck.setSelected(!mIvCheck.isSelected());

        updateFinishText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_picker_detail);
        ButterKnife.inject(this);

        // Both lists are expected in the intent; a missing "sel_photo_list" makes the
        // LinkedHashSet constructor below throw.
        photos = getIntent().getParcelableArrayListExtra("photo_list");
        ArrayList<Photo> selectList = getIntent().getParcelableArrayListExtra("sel_photo_list");
        maxCount = getIntent().getIntExtra("max_photo_count", 0);
        selectedPhotos = new LinkedHashSet<>(selectList);

        MyLog.verbose("PhotoPickerDetailActivi", photos.toString());
        PhotoPagerAdapter mAdapter = new PhotoPagerAdapter(this, photos);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
        // The start page is set before updateCheckState so that the icon reflects the photo shown
        // first.
        mViewPager.setCurrentItem(getIntent().getIntExtra("photo_index", 0));
        updateCheckState();
        updateFinishText();

        // The dialog's title embeds maxCount, so it has to be built after that extra is read.
        maxCountDialog = new MessageDialog(this);
        maxCountDialog.setTitleText(String.format("你最多只能选择%d张照片", maxCount));
        maxCountDialog.setCommitText("确定");
    }

    private MessageDialog maxCountDialog;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns the same result as the back view, code 1, instead of the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("sel_photo_list", new ArrayList<>(selectedPhotos));
            setResult(1, intent);
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The icon is refreshed on scroll state changes rather than in onPageSelected. This runs
        // on each transition, including when the pager settles on a new page.
        updateCheckState();
    }
}
