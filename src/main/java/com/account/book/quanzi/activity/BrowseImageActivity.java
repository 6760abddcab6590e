/*
 * Shows one picture full screen, animating it in from the rectangle the caller passed and back out
 * before closing. onNewIntent reads the picture's uuid or local path, its position and its size
 * from the intent, then loads it. onCreate then gives the rectangle to ImageTouchView and starts
 * the enter transform. The bottom bar can return DELETE or RESELECT to the caller as a result. The
 * save view downloads the remote picture under a random file name.
 */
package com.account.book.quanzi.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.utils.ImageUtils;
import com.account.book.quanzi.utils.SysUtils;
import com.account.book.quanzi.views.ImageTouchView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.UUID;

public class BrowseImageActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.image)
    ImageTouchView mImageView = null;
    @InjectView(R.id.bottom_layout)
    View mBottomLayout;
    @InjectView(R.id.save_image)
    View mSaveImage;
    @InjectView(R.id.delete)
    View mDelete = null;
    @InjectView(R.id.reselect)
    View mReselect = null;

    /**
     * Screen position and size of the picture in the calling screen, used as the start and end
     * rectangle of the transforms. Each one defaults to 0 when its extra is absent.
     */
    private int locationX;
    private int locationY;
    private int imageWidth;
    private int imageHeight;
    private String imageUuid;
    private String imageUrl;
    private String imagePath;
    private int screenWidth;
    private boolean showBottom;
    private Matrix matrix;
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.loading_big)
            .build();

    // Loads a remote image by its uuid, or else a local file
    public void loadImage() {
        // A non-empty uuid wins even when a path was also passed; the path is used only when there
        // is no uuid.
        if (!TextUtils.isEmpty(imageUuid)) {
            ImageTools.loadImage(mImageView, imageUuid, imageOptions, new ImageTools.CustomImageLoadListener(imageUuid, mImageView, imageOptions, false));
            return;
        }
        // The local path is turned into a file URI for the image loader.
        ImageLoader.getInstance().displayImage("file://" + imagePath, mImageView, imageOptions, null);
    }

    @Override
    public void onBackPressed() {
        // finish waits for the transform listener to report STATE_TRANSFORM_OUT instead of
        // running at once.
        mImageView.setOnTransformListener(new ImageTouchView.TransformListener() {
            @Override
            public void onTransformComplete(int transform) {
                if (transform == ImageTouchView.STATE_TRANSFORM_OUT) {
                    finish();
                }
            }
        });
        mImageView.startExitTransform();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image:
                // Tapping the image closes the screen the same way as the back key, with the exit
                // animation.
                mImageView.setOnTransformListener(new ImageTouchView.TransformListener() {
                    @Override
                    public void onTransformComplete(int transform) {
                        if (transform == ImageTouchView.STATE_TRANSFORM_OUT) {
                            finish();
                        }
                    }
                });
                mImageView.startExitTransform();
                break;
            case R.id.save_image: {
                // A new random UUID gives each save its own file name.
                String filename = UUID.randomUUID().toString() + ".jpg";
                ImageUtils.downloadImage(BrowseImageActivity.this, imageUrl, filename);
                toast("已保存到相册");
                break;
            }
            case R.id.delete: {
                Intent data = new Intent();
                // Each result sets only one of DELETE or RESELECT, together with RESULT_OK.
                data.putExtra("DELETE", true);
                setResult(RESULT_OK, data);
                finish();
            }
            break;
            case R.id.reselect: {
                Intent data = new Intent();
                data.putExtra("RESELECT", true);
                setResult(RESULT_OK, data);
                finish();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_image);
        ButterKnife.inject(this);
        // onNewIntent runs before setOriginalRect, so the rectangle fields are filled from the
        // intent before the enter transform starts.
        onNewIntent(getIntent());
        matrix = new Matrix();
        mDelete.setOnClickListener(this);
        mReselect.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        mImageView.setOriginalRect(imageWidth, imageHeight, locationX, locationY);
        mImageView.startEnterTransform();
        mImageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mSaveImage.setOnClickListener(this);
        screenWidth = SysUtils.getScreenWidth(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        locationX = intent.getIntExtra("locationX", 0);
        locationY = intent.getIntExtra("locationY", 0);
        imageWidth = intent.getIntExtra("width", 0);
        imageHeight = intent.getIntExtra("height", 0);
        imageUuid = intent.getStringExtra("IMAGE_UUID");
        imagePath = intent.getStringExtra("IMAGE_PATH");
        // The save action downloads from this URL, which is built from the uuid.
        imageUrl = "https://images.example/image/" + imageUuid;
        showBottom = intent.getBooleanExtra("SHOW_BOTTOM", true);
        // SHOW_BOTTOM, true by default, shows the delete and reselect bar and hides the save view;
        // false does the reverse.
        mBottomLayout.setVisibility(showBottom ? View.VISIBLE : View.GONE);
        mSaveImage.setVisibility(showBottom ? View.GONE : View.VISIBLE);
        loadImage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turning off the activity animations on finish leaves the exit transform as the only
        // visible transition.
        if (isFinishing()) {
            overridePendingTransition(0, 0);
        }
    }

}
