/*
 * Supplies the pages of a ViewPager photo browser. Each page inflates a layout holding a zoomable
 * PhotoView and loads the photo's path through ImageTools. If that load fails, it retries from a
 * PNG named after the photo under BaseConfig.storageDir. When a load completes, the image and
 * screen aspect ratios decide how far the page may zoom, and taps on any page go to the optional
 * OnPhotoPagerListener. A list swapped in through setPhotos shows up on the next
 * notifyDataSetChanged, which rebuilds every page because getItemPosition reports them all as
 * gone.
 */
package com.account.book.quanzi.personal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.account.book.quanzi.Config.BaseConfig;
import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.model.Photo;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.utils.SysUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 *
 * 图片播放
 *
 * photo pager
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Read directly by getCount and instantiateItem, so it must be non-null and must cover every
     * position the pager asks for.
     */
    private List<Photo> photos;
    /**
     * May stay null; the tap handler checks it before each call.
     */
    private OnPhotoPagerListener listener;

    public PhotoPagerAdapter(Context context, List<Photo> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setListener(OnPhotoPagerListener listener) {
        this.listener = listener;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page layout returned by instantiateItem, so removing it undoes the
        // addView made there.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE for every page makes notifyDataSetChanged destroy and re-create
        // all pages, so no stale page survives a list replaced by setPhotos.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final RelativeLayout layout = (RelativeLayout) ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.view_photo_detail_browser_page, container, false);
        final PhotoView photoView = (PhotoView) layout.findViewById(R.id.photo_view);

        photoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        photoView.setTag(position);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (listener != null) {
                    listener.onPhotoTap();
                }
            }
        });

        // The layout is added to the pager here and returned as the page key that isViewFromObject
        // and destroyItem match against.
        container.addView(layout);

        final Photo photo = this.photos.get(position);
        String path = photo.path;

        final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // The builder is kept unbuilt so the failure path can build the same options again for its
        // retry.
        builder.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).showImageForEmptyUri(0).displayer(new FadeInBitmapDisplayer(400)).showImageOnLoading(0).showImageOnFail(0);

        // Only file URIs get EXIF handling, so photos read from local storage are shown in their
        // recorded orientation.
        if (path.contains("file://")) {
            builder.considerExifParams(true);
        }
        ImageTools.displayImageWithListener(path, photoView, builder, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View view) {

            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason failReason) {
                // Fallback for a failed load: the same photo is looked up as
                // storageDir/fileName.png and loaded again with the same options and a
                // CustomImageLoadListener.
                String localFileUri = "file://" + BaseConfig.storageDir + "/" + photo.fileName + ".png";
                ImageLoader.getInstance().displayImage(localFileUri, photoView, builder.build(), new ImageTools.CustomImageLoadListener(photo.fileName, photoView, builder.build(), true));
            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    int iw = loadedImage.getWidth();
                    int ih = loadedImage.getHeight();
                    // Both ratios are height over width; the 0.0f forces float division so the
                    // fractions are not lost.
                    float imageRatio = (ih + 0.0f) / iw;

                    int sw = SysUtils.getScreenWidth(context);
                    int sh = SysUtils.getScreenHeight(context);
                    float screenRatio = sh / (sw + 0.0f);

                    // The zoom limit is raised only when the shapes differ by more than three
                    // times. For example, a 1000x8000 image (ratio 8.0) on a 1080x1920 screen
                    // (1.78) gives a maximum scale of 4.5. Otherwise the PhotoView default is
                    // kept.
                    if (imageRatio / screenRatio > 3) {
                        photoView.setMaximumScale(imageRatio / screenRatio);
                    } else if (screenRatio / imageRatio > 3) {
                        photoView.setMaximumScale(screenRatio / imageRatio);
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String uri, View view) {

            }
        });
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnPhotoPagerListener {
        void onPhotoTap();
    }
}
