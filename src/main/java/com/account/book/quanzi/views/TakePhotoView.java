/*
 * Shows one circular photo, either loaded remotely from a comma-separated list or decoded from a
 * local file, and lets the user tap it to take, pick or browse a photo. The hosting context must
 * be a ClipImageMainActivity, which runs the camera, gallery and browse activities and receives
 * their results. setImages fills the remote list and loadImageFromPath replaces it with a local
 * bitmap; both set hasImage, which decides whether a tap on the photo opens the choice popup or
 * starts BrowseImageActivity. reset returns the view to its placeholder state.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BrowseImageActivity;
import com.account.book.quanzi.clipImage.ClipImageMainActivity;
import com.account.book.quanzi.displayer.CircleBitmapDisplayer;
import com.account.book.quanzi.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TakePhotoView extends RelativeLayout implements View.OnClickListener{
    private View popupView = null;
    /**
     * Comma-separated remote image ids; empty means no remote list is in use.
     */
    private String images = "";
    private String firstImage;
    private String[] imageArray;
    private ClipImageMainActivity activity = null;
    private PopupWindow popupWindow = null;
    private ImageView photoView = null;
    private Bitmap currentBitmap;
    private View takePhotoButton = null;
    private View pickPhotoButton = null;
    private boolean hasImage;
    private String imagePath = null;
    private String imageUuid = null;
    private Uri photoUri = null;
    /**
     * Pixel size passed to toRoundedBitmap; it stays 60 unless photoView was already measured when
     * initViews ran.
     */
    private int photoSize = 60;
    /**
     * Caches in memory and on disk, shows loading_small both while loading and on failure, and
     * crops the result to a circle.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.loading_small)
            .showImageOnFail(R.drawable.loading_small).displayer(new CircleBitmapDisplayer()).build();
    public TakePhotoView(Context context) {
        super(context);
        // The cast fails with ClassCastException if the view is created in any other activity.
        activity = (ClipImageMainActivity)context;
        initViews();
    }

    public TakePhotoView(Context context,AttributeSet attrs) {
        super(context,attrs);
        activity = (ClipImageMainActivity)context;
        initViews();
    }

    /**
     * Only the first id is shown; for "a,b" imageArray becomes ["a","b"] and "a" is displayed. A
     * null or empty list changes nothing, so any earlier image and hasImage stay as they were.
     */
    private void loadImages() {
        if (!TextUtils.isEmpty(images)) {
            imageArray = images.split(",");
            hasImage = true;
            firstImage = imageArray[0];
            //加载远程
            ImageLoader.getInstance().displayImage("https://photos.example/image/" + firstImage, photoView, displayOptions);
        }
    }

    public void initViews(){
        inflate(getContext(), R.layout.view_take_photo, this);
        photoView = (ImageView)findViewById(R.id.photo);
        photoView.setOnClickListener(this);

        // The popup fills the screen; its root view is registered for clicks so a tap outside the
        // two buttons dismisses it.
        popupView = activity.getLayoutInflater().inflate(
                R.layout.takephoto_view_pop, null);
        popupWindow = new PopupWindow(popupView,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        popupView.setOnClickListener(this);

        takePhotoButton = popupView.findViewById(R.id.take_photo);
        takePhotoButton.setOnClickListener(this);
        pickPhotoButton = popupView.findViewById(R.id.pick_photo);
        pickPhotoButton.setOnClickListener(this);
        if(photoView.getMeasuredWidth()>0){
            photoSize = photoView.getMeasuredWidth();
        }
    }

    /**
     * Decodes the file sampled to about 600x600, rounds it to photoSize, and frees the sampled
     * copy. The previous bitmap is recycled only after the new one is on the view, so photoView
     * never shows a recycled bitmap. imagePath takes the new path even when decoding fails, while
     * hasImage and the old bitmap are then left unchanged; returns false on a null decode or any
     * exception.
     */
    public boolean loadImageFromPath(String path) {
        try {
            Bitmap oldBitmap = currentBitmap;
            imagePath = path;
            Bitmap sampledBitmap = ImageUtils.decodeSampledBitmap(path, 600, 600);
            if(sampledBitmap!=null){
                currentBitmap = ImageUtils.toRoundedBitmap(sampledBitmap, photoSize);
                ImageUtils.recycleBitmap(sampledBitmap);
                photoView.setImageBitmap(currentBitmap);
                // The new local image replaces any remote list an opened record set.
                images="";
                imageArray = null;
                if(oldBitmap!=null){
                    ImageUtils.recycleBitmap(oldBitmap);
                }
                hasImage=true;
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * currentBitmap is kept as it is. With hasImage false, a tap opens the
     * popup before it is read.
     */
    public void reset(){
        photoView.setImageResource(R.drawable.take_photo);;
        images="";
        imageArray = null;
        // Set to an empty string rather than null, so getImagePath returns "" after a reset.
        imagePath="";
        hasImage = false;
    }
    /**
     * 显示popup 窗口
     */
    public void showPopup() {
        // The guard keeps a second tap from showing the popup again while it is open.
        if(!popupWindow.isShowing()){
            popupWindow.showAtLocation(this.getRootView(), Gravity.BOTTOM,0,0);
        }
    }
    public String getImages(){
        return images;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public void onClick(View v) {
        // A tap on the popup's background dismisses it; the buttons below also dismiss it after
        // asking the activity to act.
        if (v==popupView){
            popupWindow.dismiss();
        }else{
            switch (v.getId()) {
                case R.id.take_photo:
                    activity.takePhoto(ClipImageMainActivity.REQUEST_TAKE_PHOTO);
                    popupWindow.dismiss();
                    break;
                case R.id.pick_photo:
                    activity.pickPhoto();
                    popupWindow.dismiss();
                    break;
                case R.id.photo:
                    // With no image yet, the tap offers the take or pick choice instead of
                    // browsing.
                    if (!hasImage) {
                        showPopup();
                    } else {
                        Intent browseImgAct = new Intent(activity,
                                BrowseImageActivity.class);
                        // A local path is used when no remote list was set. Otherwise the first
                        // remote entry is passed. REQUEST_BROWSE_IMAGE comes back to the activity's
                        // onActivityResult.
                        if (imageArray == null || imageArray.length == 0) {
                            browseImgAct.putExtra(
                                    "IMAGE_PATH",
                                    getImagePath());
                        } else {
                            browseImgAct.putExtra(
                                    "IMAGE_UUID",
                                    imageArray[0]);
                        }
                        activity.startActivityForResult(browseImgAct, ClipImageMainActivity.REQUEST_BROWSE_IMAGE);
                    }
                    break;

                default:
                    break;
            }
        }

    }
    /**
     * Does not clear imagePath or the local bitmap; passing null or "" leaves the shown image as
     * it was.
     */
    public void setImages(String images) {
        this.images = images;
        loadImages();
    }
    
}
