/*
 * Shows a swipeable set of photos taken from the intent, with a page indicator kept in step with
 * the pager and a button that downloads the photo on screen. onCreate calls ButterKnife.inject
 * after setContentView, so the pager and indicator fields exist before the adapter and page count
 * are set. Tapping a photo closes the screen through the adapter's listener.
 */
package com.account.book.quanzi.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.adapter.PhotoPagerAdapter;
import com.account.book.quanzi.personal.model.Photo;
import com.account.book.quanzi.utils.ImageUtils;
import com.account.book.quanzi.views.PageControl;

import java.util.List;
import java.util.UUID;

public class PhotoExpenseDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	@InjectView(R.id.view_pager)
	ViewPager mViewPager;

	@InjectView(R.id.page_control)
	PageControl mPageControl;

	private List<Photo> photos;

	private PhotoPagerAdapter adapter;

	@OnClick(R.id.save_image)
	void saveImage() {
		// Each save passes downloadImage a fresh random UUID with '.jpg' appended as its target
		// name.
		String fileid = UUID.randomUUID().toString();
		fileid = fileid + ".jpg";
		// Saves the photo on the page currently shown; the URL ends in that photo's fileName.
		ImageUtils.downloadImage(PhotoExpenseDetailActivity.this,
				"https://app.example/image/"
						+ photos.get(mViewPager.getCurrentItem()).fileName, fileid);
		toast("已保存到相册");

	}

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_expense_detail);
		ButterKnife.inject(this);

		// The caller must supply this list: the adapter, photos.size() below and the save handler
		// all read it directly.
		photos = getIntent().getParcelableArrayListExtra("photo_list");

		adapter = new PhotoPagerAdapter(this, photos);

		adapter.setListener(new PhotoPagerAdapter.OnPhotoPagerListener() {

			@Override
			public void onPhotoTap() {
				finish();
			}
		});
		mViewPager.setAdapter(adapter);

		mViewPager.setOnPageChangeListener(this);

		mViewPager.setCurrentItem(0);

		mPageControl.setNumberOfPages(photos.size());
		mPageControl.setCurrentPage(0);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// The pager's current item is read on each scroll-state change, such as drag start,
		// settling and idle, so the indicator updates as a swipe settles; onPageSelected does
		// nothing.
		mPageControl.setCurrentPage(mViewPager.getCurrentItem());

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

}
