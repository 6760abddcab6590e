/*
 * Lets the user pick photos from a grid of all device photos, read through the content resolver.
 * onCreate builds the adapter with max_photo_count and then loads photos after a short delay. The
 * selection lives in the adapter's selectedPhotos, and every change relabels the finish button.
 * Tapping a photo opens PhotoPickerDetailActivity with the full and selected lists; its result
 * either replaces the selection or ends this screen with it. The finish button returns the
 * selection in sel_photo_list with RESULT_OK.
 */
package com.account.book.quanzi.personal.record;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.adapter.PhotoPickerAdapter;
import com.account.book.quanzi.personal.model.Photo;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.PhotoPickerUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class PhotoPickerActivity extends BaseActivity implements PhotoPickerAdapter.OnPhotoClickListener {

    @InjectView(R.id.grid_view)
    GridView mGridView;
    @InjectView(R.id.tv_finish)
    TextView mTvFinish;

    private PhotoPickerAdapter adapter;

    /**
     * Read from max_photo_count, 0 when the extra is absent, and passed to both the adapter and
     * the detail screen.
     */
    private int maxCount;

    private List<Photo> photos;

    /**
     * Must run before loadPhotos, because that method's callback uses adapter.
     */
    private void setupAdapter() {
        maxCount = getIntent().getIntExtra("max_photo_count", 0);
        adapter = new PhotoPickerAdapter(this, this, maxCount);
        mGridView.setAdapter(adapter);
    }

    private void loadPhotos() {
        // The Handler is created on the main thread during onCreate, so the query runs on that
        // thread 50 ms after onCreate returns. photos stays null until then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                photos = PhotoPickerUtils.getAllPhotos(getContentResolver());
                adapter.setPhotos(photos);
                adapter.notifyDataSetChanged();
                MyLog.verbose("PhotoPickerActivity", photos.toString());
            }
        }, 50);
    }

    /**
     * With no selection, shows the plain label in one color. Otherwise it appends the count in
     * parentheses and uses the other color, so 3 selected gives the label followed by (3).
     */
    private void updateFinishButton() {
        if (adapter.selectedPhotos.size() == 0) {
            mTvFinish.setText("完成");
            mTvFinish.setTextColor(Color.parseColor("#FF959595"));
        } else {
            mTvFinish.setText(String.format("完成(%d)", adapter.selectedPhotos.size()));
            mTvFinish.setTextColor(Color.parseColor("#FFF6A623"));
        }
    }

    @Override
    public void onSelectionChanged() {
        updateFinishButton();
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, PhotoPickerDetailActivity.class);
        intent.putParcelableArrayListExtra("photo_list", (ArrayList<? extends Parcelable>) photos);
        intent.putParcelableArrayListExtra("sel_photo_list", new ArrayList<>(adapter.selectedPhotos));
        intent.putExtra("photo_index", position);
        intent.putExtra("max_photo_count", maxCount);
        // Request code 1 marks this launch for onActivityResult.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_finish)
    void clickTvFinish() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("sel_photo_list", new ArrayList<>(adapter.selectedPhotos));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and a missing data intent. Result code 1 replaces the
        // selection, kept in order by LinkedHashSet. Result code 2 passes the returned selection
        // straight to the caller with RESULT_OK and finishes. Any other code leaves the selection
        // unchanged.
        if (requestCode != 1 || data == null) {
            return;
        }
        if (resultCode == 1) {
            ArrayList<Photo> list = data.getParcelableArrayListExtra("sel_photo_list");
            adapter.setSelectedPhotos(new LinkedHashSet<Photo>(list));
            updateFinishButton();
        } else if (resultCode == 2) {
            Intent result = new Intent();
            ArrayList<Photo> list = data.getParcelableArrayListExtra("sel_photo_list");
            result.putParcelableArrayListExtra("sel_photo_list", new ArrayList<>(list));
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        ButterKnife.inject(this);
        setupAdapter();
        loadPhotos();
    }
}
