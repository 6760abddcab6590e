package com.account.book.quanzi.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.account.book.quanzi.Config.BaseConfig;
import com.account.book.quanzi.displayer.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image loading through the shared ImageLoader. An image uuid names both a local copy,
 * storageDir/uuid.jpg, and the uploaded original under REMOTE_IMAGE_URL; local loads fall back to
 * the remote one through CustomImageLoadListener.
 */
public class ImageTools {

    private static final String REMOTE_IMAGE_URL = "https://images.example/image/";

    /**
     * For local photos and backgrounds, which may carry an EXIF rotation.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    /**
     * For remote avatars and icons.
     */
    public static DisplayImageOptions headerOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    private static DisplayImageOptions circleOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new CircleBitmapDisplayer())
            .build();

    public static void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, headerOptions);
    }

    /**
     * Shows the image cropped to a circle, as avatars are shown.
     */
    public static void displayCircleImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, circleOptions);
    }

    public static void displayImageWithListener(String uri, ImageView imageView, DisplayImageOptions.Builder builder,
                                                ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, builder.build(), listener);
    }

    /**
     * Loads the uploaded image with this uuid from the server.
     */
    public static void loadImage(ImageView imageView, String uuid, DisplayImageOptions displayOptions,
                                 ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(REMOTE_IMAGE_URL + uuid, imageView, displayOptions, listener);
    }

    /**
     * Loads the local copy of the image with this uuid (or background name); pass a
     * CustomImageLoadListener made with local true to fall back to the server copy.
     */
    public static void displayLocalImageWithListener(ImageView imageView, String uuid, DisplayImageOptions displayOptions,
                                                     ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(localUri(uuid), imageView, displayOptions, listener);
    }

    /**
     * Local copy first, then the server copy, with the given placeholder resources and caching.
     */
    public static void displayLocalImage(ImageView imageView, String uuid, int loadingRes, int failRes,
                                         boolean cacheInMemory, boolean cacheOnDisk) {
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageOnFail(failRes)
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .considerExifParams(true)
                .build();
        displayLocalImageWithListener(imageView, uuid, displayOptions,
                new CustomImageLoadListener(uuid, imageView, displayOptions, true));
    }

    private static String localUri(String uuid) {
        return "file://" + BaseConfig.storageDir + "/" + uuid + ".jpg";
    }

    /**
     * When a load of a local copy fails (local true), loads the server copy of the same uuid into
     * the same view. A failed server load (local false) ends there.
     */
    public static class CustomImageLoadListener implements ImageLoadingListener {
        private String uuid;
        private ImageView imageView;
        private DisplayImageOptions displayOptions;
        private boolean local;

        public CustomImageLoadListener(String uuid, ImageView imageView, DisplayImageOptions displayOptions, boolean local) {
            this.uuid = uuid;
            this.imageView = imageView;
            this.displayOptions = displayOptions;
            this.local = local;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if (local) {
                loadImage(imageView, uuid, displayOptions,
                        new CustomImageLoadListener(uuid, imageView, displayOptions, false));
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }
}
