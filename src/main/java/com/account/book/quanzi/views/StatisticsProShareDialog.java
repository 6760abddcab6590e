/*
 * Builds a landscape share card from a Builder's texts, backgrounds and avatar URL, then shares a
 * snapshot of it to WeChat, WeChat moments or Weibo. The caller fills a Builder and calls create,
 * then show; show's call to super.show runs onCreate, which binds the views and registers
 * share-success listeners. Each share button renders the shareLayout view into a Bitmap with
 * captureView and hands it to the matching API manager, along with a tracking call. When either
 * the WeChat or Weibo manager reports success, reportShareEvent sends a ShareCategoriesOfCostEvent
 * through the owning BaseActivity.
 */
package com.account.book.quanzi.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.WXInfoManager;
import com.account.book.quanzi.dao.WeiBoApiManager;
import com.account.book.quanzi.dao.WeiBoInfoManager;
import com.account.book.quanzi.dao.WeixinApiManager;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.entity.eventReport.ShareCategoriesOfCostEvent;
import com.account.book.quanzi.utils.ImageTools;
import com.android.volley.toolbox.ImageLoader;

public class StatisticsProShareDialog extends AlertDialog implements
        View.OnClickListener {
    private ImageView infoImage;
    private LinearLayout weixinLayout;
    private LinearLayout pengyouquanLayout;
    private LinearLayout weiboLayout;
    private LinearLayout proShareLayout;
    private RelativeLayout shareLayout;
    /**
     * Holds the values that onCreate copies into the views; it is read only in onCreate.
     */
    private Builder builder;
    private TextView dateTimeView;
    private TextView descriptionView;
    private AutoAdjustSizeTextView contentView;
    private ImageView headImage;
    private TextView tipTextView;
    private Typeface typeface;
    private BaseActivity activity;
    private ImageView closeButton;

    /**
     * An Activity context must also be a BaseActivity, or the cast throws ClassCastException; with
     * any other context, activity stays null.
     */
    public StatisticsProShareDialog(Context context, Builder builder) {
        super(context, R.style.tips_dialog);
        this.builder = builder;
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
            this.activity = (BaseActivity) context;
        }
        // Loaded from the app's assets at construction and applied to contentView in onCreate.
        typeface = Typeface.createFromAsset(context.getAssets(),"Impact.ttf");
    }

    /**
     * Fluent setters each return this so calls can be chained before create; fields left unset
     * stay null or 0.
     */
    public static class Builder {
        private String title;
        private String content;
        private String description;
        private String tipText;
        private String imageUrl;
        private ImageLoader imageLoader;
        /**
         * Passed to setBackgroundResource in onCreate, where 0 leaves shareLayout with no
         * background.
         */
        private int shareBackgroundRes;
        private int proShareBackgroundRes;

        public Builder setShareBackgroundRes(int shareBackgroundRes) {
            this.shareBackgroundRes = shareBackgroundRes;
            return this;
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public StatisticsProShareDialog create(Context context) {
            return new StatisticsProShareDialog(context, this);
        }

        public String getTitle() {
            return title;
        }

        public Builder setProShareBackgroundRes(int proShareBackgroundRes) {
            this.proShareBackgroundRes = proShareBackgroundRes;
            return this;
        }


        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public String getContent() {
            return content;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public String getDescription() {
            return description;
        }

        public Builder setTipText(String tipText) {
            this.tipText = tipText;
            return this;
        }

        public String getTipText() {
            return tipText;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        public ImageLoader getImageLoader() {
            return this.imageLoader;
        }

        public int getShareBackgroundRes() {
            return shareBackgroundRes;
        }

        public int getProShareBackgroundRes() {
            return proShareBackgroundRes;
        }
    }

    /**
     * The view must already be laid out: its current width and height size the bitmap, and
     * Bitmap.createBitmap throws for a zero dimension. ARGB_8888 takes 4 bytes per pixel, so a
     * 1080x600 view needs about 2.6 MB. The background is drawn first, or the canvas is filled
     * white when there is none, and then the view draws itself on top.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap= Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);
        Drawable drawable=view.getBackground();
        if (drawable!=null)
        {
            drawable.draw(canvas);
        }else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Called from the share-success listeners registered in onCreate, not from the click handlers.
     */
    private void reportShareEvent() {
            activity.reportEvent(new ShareCategoriesOfCostEvent());
    }

    @Override
    public void onClick(View v) {
        // Every share case snapshots shareLayout at click time, so the image shows whatever the
        // card displays at that moment.
        switch (v.getId()) {
            case R.id.weixinLayout:
                Bitmap weixinBitmap=captureView(shareLayout);
                // The third argument tells the manager where to send the image: 0 here for
                // weixinLayout, 1 below for pengyouquanLayout.
                WeixinApiManager.WxShareImageObject(getContext(), weixinBitmap, 0);
                // All three share buttons log the same event name and differ only in the label.
                ZhugeApiManager.zhugeTrack(getContext(), "210_分享_统计分享", "微信", null);
                break;
            case R.id.pengyouquanLayout:
                Bitmap friendBitmap=captureView(shareLayout);
                WeixinApiManager.WxShareImageObject(getContext(), friendBitmap, 1);
                ZhugeApiManager.zhugeTrack(getContext(), "210_分享_统计分享", "朋友圈", null);
                break;
            case R.id.weiboLayout:
                Bitmap xinlangBitmap=captureView(shareLayout);
                // Uses the owner activity set in the constructor; the three text arguments are
                // sent as empty strings and only the bitmap carries content.
                WeiBoApiManager.sendWeiboMessage(getOwnerActivity(), "",
                        "", "", xinlangBitmap);
                ZhugeApiManager.zhugeTrack(getContext(), "210_分享_统计分享", "微博", null);
                break;
            case R.id.close:
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing this flag lets the dialog window interact with the input method.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks the system to show the dialog's window in landscape orientation.
        getWindow().getAttributes().screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        setContentView(R.layout.dialog_statistics_pro_share);
        weixinLayout = (LinearLayout) findViewById(R.id.weixinLayout);
        weixinLayout.setOnClickListener(this);
        pengyouquanLayout = (LinearLayout) findViewById(R.id.pengyouquanLayout);
        pengyouquanLayout.setOnClickListener(this);
        weiboLayout = (LinearLayout) findViewById(R.id.weiboLayout);
        weiboLayout.setOnClickListener(this);
        shareLayout=(RelativeLayout)findViewById(R.id.shareLayout);
        proShareLayout=(LinearLayout)findViewById(R.id.proShareLayout);
        infoImage = (ImageView) findViewById(R.id.info);
        infoImage.setVisibility(View.GONE);
        headImage = (ImageView) findViewById(R.id.headImage);
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        dateTimeView = (TextView) findViewById(R.id.dateTime);
        contentView = (AutoAdjustSizeTextView) findViewById(R.id.content);
        descriptionView = (TextView) findViewById(R.id.description);
        tipTextView=(TextView) findViewById(R.id.tipText);
        dateTimeView.setText(builder.getTitle());
        contentView.setText(builder.getContent());
        contentView.setTypeface(typeface);
        descriptionView.setText(builder.getDescription());
        // Background resources come from the Builder; a value of 0 clears the background.
        shareLayout.setBackgroundResource(builder.getShareBackgroundRes());
        proShareLayout.setBackgroundResource(builder.getProShareBackgroundRes());
        tipTextView.setText(builder.getTipText());

        // The loader only decides whether the avatar is loaded; the image itself is fetched by
        // ImageTools from the URL.
        if (builder.getImageLoader() != null) {
            ImageTools.displayCircleImage(builder.getImageUrl(), headImage);
        }

        // Both managers are obtained through their static getters with this dialog's context, and
        // a success from either one reports the share event.
        WXInfoManager.getWXInfoManager(getContext()).setShareListener(
                new WXInfoManager.WXShareSuccessListener() {

                    @Override
                    public void onSuccess() {
                        reportShareEvent();
                    }
                });

        WeiBoInfoManager.getWeiBoInfoManager(getContext()).setShareListener(
                new WeiBoInfoManager.WeiBoShareSuccessListener() {

                    @Override
                    public void onSuccess() {
                        reportShareEvent();
                    }
                });

    }

    @Override
    public void show() {
        // super.show runs first so onCreate has built the window; only then is its width forced to
        // the full screen width, with height wrapping the content.
        super.show();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
