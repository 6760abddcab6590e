/*
 * Builds a screenshot image and shares it to WeChat chat, WeChat moments or Weibo. Each intent is
 * handled by onNewIntent: the first is passed in from onCreate, later ones arrive when the
 * activity is reused. Each intent carries encoded image bytes, start and end timestamps, and a
 * tracking key. The image is decoded and, when a start time is given, topped with a date-range
 * title band; the result is shown as a preview. A QR logo is then merged in to form shareBitmap.
 * Tapping a channel sends shareBitmap, records the channel if a key was given, and closes the
 * screen.
 */
package com.account.book.quanzi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.WeiBoApiManager;
import com.account.book.quanzi.dao.WeixinApiManager;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.ScreenShotUtils;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Comes from the "ZHUGE_KEY" extra; when null or empty, no share-channel event is recorded.
     */
    private String zhugeKey;

    private ImageView shotImage = null;

    private ImageView backButton = null;

    private LinearLayout weixinShareLayout = null;

    private LinearLayout weiboShareLayout = null;

    private LinearLayout pengyouquanShareLayout = null;

    /**
     * The image actually sent: contentBitmap merged with the QR logo, so the on-screen preview
     * lacks the logo.
     */
    private Bitmap shareBitmap = null;

    private Bitmap contentBitmap = null;

    private String dateRange = null;

    private void trackShareChannel(String shareChannel) {
        if (!TextUtils.isEmpty(shareChannel) && !TextUtils.isEmpty(zhugeKey)) {
            ZhugeApiManager.zhugeTrack(this, zhugeKey, "分享渠道", shareChannel);
        }
    }

    /**
     * Fills the whole bitmap white, then draws the text centered on x with y as its baseline. Any
     * existing pixels in bmp are overwritten.
     */
    public void drawTitle(Bitmap bmp, String titleTxt, int x, int y) {

        Paint paint = new Paint();
        paint.setStrokeWidth(5);
        paint.setColor(getResources().getColor(R.color.black));
        paint.setTextSize(getResources().getDimension(R.dimen.share_title_text_size));
        paint.setTextAlign(Paint.Align.CENTER);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(getResources().getColor(R.color.white));
        canvas.drawText(titleTxt, x, y, paint);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.weixin_share:
                // The last argument is 0 for the weixin_share row and 1 for the pengyouquan_share
                // row; otherwise the two paths are the same.
                WeixinApiManager.WxShareImageObject(this,shareBitmap,0);
                trackShareChannel("微信");

                finish();
                break;
            case R.id.pengyouquan_share:
                WeixinApiManager.WxShareImageObject(this, shareBitmap, 1);
                trackShareChannel("朋友圈");

                finish();
                break;
            case R.id.weibo_share:
                // The three text arguments are empty, so only the image carries content.
                WeiBoApiManager.sendWeiboMessage(this,"","","",shareBitmap);
                trackShareChannel("微博");

                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        setContentView(R.layout.activity_share);

        shotImage = (ImageView)findViewById(R.id.shot_image);
        backButton = (ImageView)findViewById(R.id.back);
        weixinShareLayout = (LinearLayout)findViewById(R.id.weixin_share);
        weiboShareLayout = (LinearLayout)findViewById(R.id.weibo_share);
        pengyouquanShareLayout = (LinearLayout)findViewById(R.id.pengyouquan_share);

        weixinShareLayout.setOnClickListener(this);
        weiboShareLayout.setOnClickListener(this);
        pengyouquanShareLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Called directly so the first intent is parsed, and its share image made, like later ones.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The "bitmap" extra is required: without it bitmapBytes is null and reading its length
        // throws. Missing start or end values default to 0.
        byte[] bitmapBytes = intent.getByteArrayExtra("bitmap");
        long start = intent.getLongExtra("start", 0);
        long end = intent.getLongExtra("end", 0);
        zhugeKey = intent.getStringExtra("ZHUGE_KEY");
        dateRange = DateUtils.formatDate(start) + "至" + DateUtils.formatDate(end);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
        // The title band is as wide as the screenshot and as tall as the share_title_content_size
        // dimension.
        Bitmap bitmapTitle = Bitmap.createBitmap(bitmap.getWidth(), (int)getResources()
                .getDimension(R.dimen.share_title_content_size), Bitmap.Config.ARGB_8888);

        // Centers the text: for a 1080-pixel-wide image, x is 540, and y is half the band height.
        drawTitle(bitmapTitle, dateRange, bitmap.getWidth() / 2, (int)getResources().getDimension(
                R.dimen.share_title_content_size) / 2);
        contentBitmap = ScreenShotUtils.mergeBitmaps(bitmapTitle, bitmap);
        // 没有起始时间时不添加日期标题
        if (start == 0) {
            contentBitmap = bitmap;
        } else {
            contentBitmap = ScreenShotUtils.mergeBitmaps(bitmapTitle, bitmap);
        }

        shotImage.setImageBitmap(contentBitmap);
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.logo_qrcode);
        shareBitmap = ScreenShotUtils.mergeBitmaps(contentBitmap, logo);
    }
}
