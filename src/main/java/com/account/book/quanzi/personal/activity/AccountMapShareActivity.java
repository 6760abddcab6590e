/*
 * Shows a fixed map near a location passed in the launching Intent, marks that spot with a marker
 * whose size grows with a record count, and lays an income and expense summary over it. onCreate
 * binds views, then initMap reads the extras and runs initMapData (camera, gestures, marker) and
 * initStatisticInfo (text). Each share button stores a channel code in shareType and asks the map
 * for a screenshot. The onMapScreenShot callback then reads that code, builds one image from the
 * layout, the map snapshot and the summary box, and hands it to the chosen channel.
 */
package com.account.book.quanzi.personal.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.WeiBoApiManager;
import com.account.book.quanzi.dao.WeixinApiManager;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.ScreenShotUtils;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;

public class AccountMapShareActivity extends BaseActivity implements AMap.OnMapScreenShotListener {
    @InjectView(R.id.iv_close)
    ImageView mIvClose;
    @InjectView(R.id.rl_content)
    RelativeLayout mRlContent;
    @InjectView(R.id.rl_statistics)
    RelativeLayout mRlStatistics;
    @InjectView(R.id.tv_location)
    TextView mTvLocation;
    @InjectView(R.id.tv_count)
    TextView mTvCount;
    @InjectView(R.id.tv_income)
    TextView mTvIncome;
    @InjectView(R.id.tv_expense)
    TextView mTvExpense;
    @InjectView(R.id.rl_top)
    RelativeLayout rlTop;
    @InjectView(R.id.rl_share)
    RelativeLayout rlShare;
    private AMap aMap;
    private double latitude;    //纬度
    private double longitude;    //经度
    private int count;  //数量，决定marker的大小
    private int shareType;  //分享类型
    private double income;  //收入
    private double expense;    //支出


    /**
     * Records one share event through ZhugeApiManager with the channel label as the value; the
     * click handlers call it right after requesting the screenshot, not from the screenshot
     * callback.
     */
    private void trackShare(String type) {
        ZhugeApiManager.zhugeTrack(AccountMapShareActivity.this, "3.2_发现页_账单地图分享", "分享渠道", type);
    }


    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        // Hidden before the layout capture so the close and share controls are absent from the
        // shared picture; both are shown again at the end of this method.
        mIvClose.setVisibility(View.INVISIBLE);
        rlShare.setVisibility(View.INVISIBLE);
        final Bitmap bgBitmap = ScreenShotUtils.getViewBitmap(mRlContent);
        Canvas canvas = new Canvas(bgBitmap);
        // The map snapshot starts at the top bar's height, so the bar captured from the layout
        // stays visible above it.
        canvas.drawBitmap(bitmap, 0, rlTop.getHeight(), null);  //将地图截图画到背景上
        Bitmap smallBitmap = ScreenShotUtils.getViewBitmap(mRlStatistics);  //统计信息框截图
        // Drawn after the map because the pasted map bitmap would otherwise cover the box; x
        // centres it, e.g. 1080px content and a 600px box give x = 540 - 300 = 240.
        canvas.drawBitmap(smallBitmap, mRlContent.getWidth() / 2 - smallBitmap.getWidth() / 2, mRlStatistics.getTop() + DisplayUtil.dipToPx(this, 5), null);  //将统计信息盒子画到背景上
        // shareType was set by the button handler just before the screenshot request; any value
        // other than 0, 1 or 2 shares nothing, but the views are still restored.
        switch (shareType) {
            case 0: //微信
                WeixinApiManager.WxShareImageObject(AccountMapShareActivity.this, bgBitmap, 0);
                break;
            case 1: //微信朋友圈
                WeixinApiManager.WxShareImageObject(AccountMapShareActivity.this, bgBitmap, 1);
                break;
            case 2: //微博
                WeiBoApiManager.sendWeiboMessage(this, "", "", "", bgBitmap);
                break;
        }
        mIvClose.setVisibility(View.VISIBLE);
        rlShare.setVisibility(View.VISIBLE);
    }

    /**
     * Closes with no exit animation; the back key takes the same path in onKeyDown.
     */
    @OnClick(R.id.iv_close)
    void onCloseClick() {
        finish();
        overridePendingTransition(0, 0);
    }

    @OnClick(R.id.rl_weixin_share)
    void onWeixinShareClick() {
        // The code must be stored before getMapScreenShot, because onMapScreenShot reads it to
        // pick the channel.
        shareType = 0;
        aMap.getMapScreenShot(this);
        //诸葛IO
        trackShare("微信");
    }

    @OnClick(R.id.rl_friends_circle_share)
    void onFriendsCircleClick() {
        shareType = 1;
        aMap.getMapScreenShot(this);
        //诸葛IO
        trackShare("朋友圈");
    }

    @OnClick(R.id.rl_weibo_share)
    void onWeiboShareClick() {
        shareType = 2;
        aMap.getMapScreenShot(this);
        //诸葛IO
        trackShare("微博");
    }


    /**
     * Back is handled like the close button; every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_map_share);
        ButterKnife.inject(this);
        mTvLocation.setText(getIntent().getStringExtra("extra_location"));
        initMap();
    }

    /**
     * The extras must be read before initMapData and initStatisticInfo, which both use them; each
     * defaults to 0 when missing, so a launch without coordinates centres at latitude 0, longitude
     * 0 and a missing count gives the smallest marker.
     */
    private void initMap() {
        SupportMapFragment mapFragment = new SupportMapFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, mapFragment).commit();
        aMap = mapFragment.getMap();
        latitude = getIntent().getDoubleExtra("extra_latitude", 0);
        longitude = getIntent().getDoubleExtra("extra_longitude", 0);
        count = getIntent().getIntExtra("extra_count", 0);
        income = getIntent().getDoubleExtra("extra_income", 0);
        expense = getIntent().getDoubleExtra("extra_expense", 0);
        initMapData();
        initStatisticInfo();
    }

    private void initStatisticInfo() {
        // The count is shown as a plain integer, while both amounts go through
        // DecimalFormatUtil.formatAmount.
        mTvCount.setText(String.format("%d", count));
        mTvIncome.setText(DecimalFormatUtil.formatAmount(income));
        mTvExpense.setText(DecimalFormatUtil.formatAmount(expense));
    }

    private void initMapData() {
        // Shifting the centre 0.0003 degrees south (about 33 m) leaves the marker a little above
        // the middle of the view at zoom 18, e.g. latitude 31.2304 gives a centre of 31.2301.
        LatLng cameralatlng = new LatLng(latitude - 0.0003, longitude); //相机中心纬度略微下移
        // Zoom 18, tilt 0 and bearing 0.
        CameraPosition cp = new CameraPosition(cameralatlng, 18, 0, 0);
        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cp);
        aMap.moveCamera(cu);
        // With no zoom buttons and zoom, tilt and scroll gestures off, the user cannot pan, zoom
        // or tilt away from the position set above.
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
        addMarker();
    }

    /**
     * 在地图添加marker
     */
    private void addMarker() {
        // 定义Maker坐标点
        LatLng latlng = new LatLng(latitude, longitude);
        MarkerOptions markerOption = new MarkerOptions();
        // Anchor 0.5, 0.5 puts the centre of the bitmap, not its bottom edge, on the coordinate,
        // so the circles sit centred on the location.
        markerOption.anchor(0.5f, 0.5f).icon(createMarkerDescriptor(count)).position(latlng);
        Marker marker = aMap.addMarker(markerOption);
        // The marker fades in from fully transparent to opaque.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        marker.setAnimation(alphaAnimation);
        marker.startAnimation();
    }

    /**
     * Wraps the bitmap in an ImageView so BitmapDescriptorFactory.fromView can render it as the
     * marker icon.
     */
    private BitmapDescriptor createMarkerDescriptor(int count) {
        ImageView markerImageView = new ImageView(this);
        markerImageView.setImageBitmap(getMarkerBitmap(count));
        return BitmapDescriptorFactory
                .fromView(markerImageView);
    }

    /**
     * @param count
     * @return 根据count的大小返回不同尺寸的marker图片
     */

    public Bitmap getMarkerBitmap(int count) {
        Bitmap bitmap = null;
        // Size tiers: below 10, including zero or negative counts, gives the small dot; 10 to 99 a
        // 35dp circle; 100 to 999 50dp; 1000 and above 100dp. For example, count 250 takes the
        // 50dp branch.
        if (count < 10) {
            bitmap = createDotBitmap();
        } else if (count < 100) {
            bitmap = createCircleBitmap(DisplayUtil.dipToPx(this, 35));
        } else if (count < 1000) {
            bitmap = createCircleBitmap(DisplayUtil.dipToPx(this, 50));
        } else {
            bitmap = createCircleBitmap(DisplayUtil.dipToPx(this, 100));
        }
        return bitmap;
    }

    /**
     * Draws a white 16dp disc with a 14dp orange disc centred in it, leaving a thin white ring.
     */
    private Bitmap createDotBitmap() {
        int bigSize = DisplayUtil.dipToPx(this, 16);
        int smallSize = DisplayUtil.dipToPx(this, 14);
        Bitmap bitmap = Bitmap.createBitmap(bigSize, bigSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, bigSize, bigSize);
        paint.setColor(Color.WHITE);
        canvas.drawArc(rectF, 0, 360, true, paint);
        // Integer halves centre the inner disc; if dipToPx gives 32 and 28, the rectangle spans 2
        // to 30 on both axes.
        rectF = new RectF(bigSize / 2 - smallSize / 2, bigSize / 2 - smallSize / 2, bigSize / 2 + smallSize / 2, bigSize / 2 + smallSize / 2);
        paint.setColor(Color.parseColor("#FFFF732D"));
        canvas.drawArc(rectF, 0, 360, true, paint);
        return bitmap;
    }

    /**
     * Draws the same white-ringed orange dot as createDotBitmap, centred on a translucent
     * pale-orange disc that fills the size by size bitmap.
     */
    private Bitmap createCircleBitmap(int size) {
        int bigSize = DisplayUtil.dipToPx(this, 16);
        int smallSize = DisplayUtil.dipToPx(this, 14);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, size, size);
        paint.setColor(Color.parseColor("#FFFFC775"));
        // setAlpha must follow setColor because setColor replaces the alpha channel; 102 of 255
        // makes the halo about 40% opaque.
        paint.setAlpha(102);
        canvas.drawArc(rectF, 0, 360, true, paint);
        rectF = new RectF(size / 2 - bigSize / 2, size / 2 - bigSize / 2, size / 2 + bigSize / 2, size / 2 + bigSize / 2);
        paint.setColor(Color.WHITE);
        // Restores full opacity for the white and orange layers.
        paint.setAlpha(255);
        canvas.drawArc(rectF, 0, 360, true, paint);
        rectF = new RectF(size / 2 - smallSize / 2, size / 2 - smallSize / 2, size / 2 + smallSize / 2, size / 2 + smallSize / 2);
        paint.setColor(Color.parseColor("#FFFF732D"));
        canvas.drawArc(rectF, 0, 360, true, paint);
        return bitmap;
    }
}
