/*
 * Data-binding adapters that load a URL into an ImageView through Glide: unchanged, with rounded
 * corners, or cropped to a circle. Which adapter runs depends on the layout attributes that are
 * set, and the rounded one needs both imageUrl and cornerRadius.
 */
package com.account.book.quanzi.databindings;

import android.databinding.BindingAdapter;
import android.widget.ImageView;

import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.MyLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageViewDataBinding {

    @BindingAdapter(value = {"imageUrl"})
    public static void loadImageUrl(ImageView imageView, String imageUrl) {
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .into(imageView);
    }

    @BindingAdapter(value = {"imageUrl", "cornerRadius"})
    public static void loadRoundImageUrl(ImageView imageView, String imageUrl, int cornerRadius) {
        MyLog.verbose("ImageViewDataBinding", "cornerRadius: " + cornerRadius);
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .apply(RequestOptions.bitmapTransform(new GlideRoundTransformCenterCrop(DisplayUtil.dipToPx(imageView.getContext(), cornerRadius))))
                .into(imageView);
    }

    /**
     * Uses its own attribute name so it never competes with the two imageUrl adapters.
     */
    @BindingAdapter(value = {"circleImageUrl"})
    public static void loadCircleImageUrl(ImageView imageView, String imageUrl) {
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }
}
