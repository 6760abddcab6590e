/*
 * Shows a share card built from a Builder: date, content in the Impact face, description, tip and
 * avatar, each filled in both a top copy and a bottom copy. The share buttons capture the card as
 * a bitmap and send it to WeChat chat, WeChat Moments or Weibo. reportShare runs only when the
 * WeChat or Weibo manager later reports success, and it sends an event plus a point-up request.
 * show stretches the window to the full screen width.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.Serivce.PointUpService;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.WXInfoManager;
import com.account.book.quanzi.dao.WeiBoApiManager;
import com.account.book.quanzi.dao.WeiBoInfoManager;
import com.account.book.quanzi.dao.WeixinApiManager;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.entity.eventReport.ShareDaysOfCreateExpenseEvent;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.utils.MyLog;
import com.android.volley.toolbox.ImageLoader;

public class ProShareDialog extends AlertDialog implements View.OnClickListener {

    private LinearLayout weixinLayout;
    private LinearLayout pengyouquanLayout;
    private LinearLayout weiboLayout;
    private ImageView closeButton;
    private ImageView infoImage;
    private RelativeLayout shareLayout;
    private ImageView headImage;
    private ImageView headImageBottom;
    private TextView dateTime;
    private TextView contentText;
    private TextView descriptionText;
    private TextView tipText;
    private TextView dateTimeBottom;
    private TextView contentBottom;
    private TextView descriptionBottom;
    private TextView tipTextBottom;
    /**
     * Holds every display value; it is read when onCreate fills the views and again in
     * reportShare.
     */
    private Builder builder;
    /**
     * This is set only when the context is an Activity, and the cast requires that Activity to be
     * a BaseActivity; reportShare uses it for event reporting and PointUpService.
     */
    private BaseActivity activity;
    private Typeface typeface;

    public ProShareDialog(Context context, Builder builder) {
        super(context, R.style.tips_dialog);
        this.builder = builder;
        if (context instanceof Activity) {
            this.setOwnerActivity((Activity) context);
            activity = (BaseActivity) context;
        }
        // The font is loaded once per dialog and applied to both content views.
        typeface = Typeface.createFromAsset(context.getAssets(), "Impact.ttf");
    }

    /**
     * Renders a view into a bitmap of its current size, so the view must already be laid out,
     * since Bitmap.createBitmap rejects a zero width or height.
     */
    public static Bitmap captureView(View v) {
        // 创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = v.getBackground();
        // The background is drawn first and the view on top; with no background, the white fill
        // keeps the shared image opaque.
        if (bgDrawable != null) {
            // 如果该View有背景，将背景绘制到bitmap中
            bgDrawable.draw(canvas);
        } else {
            // 给画布填充白色
            canvas.drawColor(Color.WHITE);
        }
        v.draw(canvas);
        return bitmap;
    }

    private void reportShare() {
        try {
            // For share type 1 the content string is parsed as an integer for the event, for
            // example "120" becomes 120. Non-numeric content throws NumberFormatException, which
            // the catch prints, and the point-up below still runs.
            if (builder.getShareType() == 1) {
                activity.reportEvent(new ShareDaysOfCreateExpenseEvent(Integer.parseInt(builder.getContent())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the point-up request is sent whether or not the event
        // report succeeded.
        PointUpService pointUpService = new PointUpService(activity);
        pointUpService.pointUp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixinLayout:  //分享到微信
                // Each share captures shareLayout fresh at click time; the chat and Moments
                // branches differ only in the last argument to WxShareImageObject and in the
                // tracked label.
                Bitmap bitmap = captureView(shareLayout);
                WeixinApiManager.WxShareImageObject(getContext(), bitmap, 0);
                ZhugeApiManager.zhugeTrack(getContext(),"210_分享_累计记账天数","微信",null);
                break;
            case R.id.pengyouquanLayout:  //分享到朋友圈
                bitmap = captureView(shareLayout);
                WeixinApiManager.WxShareImageObject(getContext(), bitmap, 1);
                ZhugeApiManager.zhugeTrack(getContext(),"210_分享_累计记账天数","朋友圈",null);
                break;
            case R.id.weiboLayout:  //分享到新浪微博
                bitmap = captureView(shareLayout);
                // The owner activity is set in the constructor only when the context was an
                // Activity.
                WeiBoApiManager.sendWeiboMessage(this.getOwnerActivity(),"","","", bitmap);
                ZhugeApiManager.zhugeTrack(getContext(),"210_分享_累计记账天数","微博",null);
                break;
            case R.id.close:
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置横竖屏显示
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().getAttributes().screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        setContentView(R.layout.dialog_pro_share);

        weixinLayout = (LinearLayout) this.findViewById(R.id.weixinLayout);
        weixinLayout.setOnClickListener(this);
        pengyouquanLayout = (LinearLayout) this.findViewById(R.id.pengyouquanLayout);
        pengyouquanLayout.setOnClickListener(this);
        weiboLayout = (LinearLayout) this.findViewById(R.id.weiboLayout);
        weiboLayout.setOnClickListener(this);

        shareLayout = (RelativeLayout) findViewById(R.id.shareLayout);

        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        infoImage = (ImageView) findViewById(R.id.info);
        // The info image is always hidden on this card.
        infoImage.setVisibility(View.GONE);

        headImage = (ImageView) findViewById(R.id.headImage);
        headImageBottom = (ImageView) findViewById(R.id.headImageBottom);
        // The avatar loads only when setImageLoader was given a non-null loader, yet the URL goes
        // to ImageTools.displayImage, not to that loader.
        if(builder.getImageLoader() != null){
            ImageTools.displayImage(builder.getImageUrl(),headImage);
            ImageTools.displayImage(builder.getImageUrl(),headImageBottom);
        }
        dateTime = (TextView) findViewById(R.id.dateTime);
        dateTimeBottom = (TextView) findViewById(R.id.dateTimeBottom);
        contentText = (TextView) findViewById(R.id.content);
        contentBottom = (TextView) findViewById(R.id.contentBottom);
        descriptionText = (TextView) findViewById(R.id.description);
        descriptionBottom = (TextView) findViewById(R.id.descriptionBottom);
        tipText = (TextView) findViewById(R.id.tipText);
        tipTextBottom = (TextView) findViewById(R.id.tipTextBottom);

        // Each value is written to both the top and the bottom copy, so the two halves of the card
        // match.
        dateTime.setText(builder.getDate());
        dateTimeBottom.setText(builder.getDate());
        contentText.setText(builder.getContent());
        contentText.setTypeface(typeface);
        contentBottom.setText(builder.getContent());
        contentBottom.setTypeface(typeface);
        descriptionText.setText(builder.getDescription());
        descriptionBottom.setText(builder.getDescription());
        tipText.setText(builder.getTipText());
        tipTextBottom.setText(builder.getTipText());


        // These success callbacks are the only path to reportShare, so reporting follows the
        // platform's confirmation, not the button click.
        WXInfoManager.getWXInfoManager(getContext()).setShareListener(new WXInfoManager.WXShareSuccessListener() {
            @Override
            public void onSuccess() {
                reportShare();
                MyLog.verbose("ProShareDialog","上报分享事件");
            }
        });
        WeiBoInfoManager.getWeiBoInfoManager(getContext()).setShareListener(new WeiBoInfoManager.WeiBoShareSuccessListener() {
            @Override
            public void onSuccess() {
                reportShare();
                MyLog.verbose("ProShareDialog","上报分享事件");
            }
        });
    }

    @Override
    public void show() {
        // super.show comes first so the window exists before setLayout; the width then becomes the
        // screen's pixel width, for example 1080, and the height wraps the content.
        super.show();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The setters return this for chaining, and build hands over the builder itself, so setter
     * calls made before the dialog's onCreate still show up in it.
     */
    public static class Builder {
        private String date;
        private String content;
        private String description;
        private String tipText;
        private String imageUrl;
        /**
         * The default 2 makes reportShare skip the event unless setShareType(1) is called.
         */
        private int shareType = 2;
        private ImageLoader imageLoader;

        public Builder setShareType(int shareType) {
            this.shareType = shareType;
            return this;
        }

        public Builder setImageLoader(ImageLoader imageLoader){
            this.imageLoader = imageLoader;

            return this;
        }

        public Builder setDate(String date) {
            this.date = date;
            return this;
        }

        public ProShareDialog build(Context context) {
            return new ProShareDialog(context, this);
        }

        public String getDate() {
            return date;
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

        public Builder setImageUrl(String imageUrl){
            this.imageUrl = imageUrl;

            return this;
        }

        public String getImageUrl(){
            return imageUrl;
        }

        public int getShareType() {
            return shareType;
        }

        public ImageLoader getImageLoader(){
            return imageLoader;
        }
    }
}
