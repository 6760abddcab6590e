/*
 * Fetches the promotion list as soon as it is constructed, through the owning BaseActivity. The
 * callback posts the data to a handler, which stores it, shows the dialog right away if the first
 * promotion has forcePopup, and opens the promotion page when pendingShow is set. showPromotions
 * shows the dialog full screen, posts an image-load message and sends an open report. Tapping the
 * image sends a click report, opens the web page and dismisses the dialog; only the first
 * promotion is ever used.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.activity.WebViewActivity;
import com.account.book.quanzi.api.PromotionClickRequest;
import com.account.book.quanzi.api.PromotionOpenRequest;
import com.account.book.quanzi.api.PromotionsRequest;
import com.account.book.quanzi.api.PromotionsResponse;
import com.account.book.quanzi.utils.SysUtils;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class PromotionsDialog extends AlertDialog implements View.OnClickListener {
    private ImageView promotionsImage;
    private ImageView closeImage;
    private BaseActivity activity;
    private PromotionsRequest promotionsRequest = null;
    private PromotionOpenRequest openRequest = null;
    private PromotionClickRequest clickRequest = null;
    private PromotionsCallbackImpl callback = null;
    /**
     * Holds the latest list, and only element 0 is read.
     */
    private PromotionsResponse.PromotionData[] promotions;
    /**
     * The first promotion from the latest non-empty response; an empty response leaves the earlier
     * value in place.
     */
    private PromotionsResponse.PromotionData currentPromotion = null;
    private boolean pendingShow = false;
    /**
     * Rounded corners of radius 20, a loading placeholder, and memory and disk caching.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .displayer(new RoundedBitmapDisplayer(20))
            .showImageOnLoading(R.drawable.promotions_loading)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

    /**
     * Bound to the looper of the thread that builds the dialog; what 1 carries a response array
     * and what 2 loads the first promotion's big image.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    promotions = (PromotionsResponse.PromotionData[]) msg.obj;

                    if (promotions != null && promotions.length > 0) {
                        // showPromotions reads promotions directly, and currentPromotion is set
                        // right after in the same message, before any tap can arrive.
                        if (promotions[0].forcePopup) {
                            showPromotions();
                        }

                        currentPromotion = promotions[0];
                    }

                    if (pendingShow) {
                        openPromotionPage();
                    }
                }
                break;
                case 2: {
                    // This runs after show has created the views, so promotionsImage is already
                    // bound.
                    ImageLoader.getInstance().displayImage(promotions[0].bigImageUrl, promotionsImage, displayOptions);
                }
                break;
            }
        }
    };

    public PromotionsDialog(Context context) {
        super(context, R.style.tips_dialog);
        // The cast requires a BaseActivity, and the network request starts immediately at
        // construction.
        this.activity = (BaseActivity) context;

        requestPromotions();
    }

    public void openPromotionPage() {
        // Does nothing until a non-empty response has arrived.
        if (currentPromotion != null) {
            Intent it = new Intent(activity, WebViewActivity.class);
            it.putExtra("WEB_URL", "https://app.example/promotions/h5");
            it.putExtra("TITLE", "活动中心");
            it.putExtra("IMAGE_PATH", currentPromotion.bigImageUrl);
            activity.startActivitySlide(it, true);
        }
    }

    public void loadImage(PromotionsResponse.PromotionData promotion) {
        // Posting the message rather than loading directly defers the load until after the
        // dialog's views exist.
        Message.obtain(handler, 2, null).sendToTarget();
    }

    public void requestPromotions() {
        promotionsRequest = new PromotionsRequest();
        callback = new PromotionsCallbackImpl();
        activity.sendNetRequest(promotionsRequest, callback);
    }

    public void showPromotions() {
        // With no promotions, this fetches again, and the new response goes through what 1, which
        // shows the dialog only if the first promotion has forcePopup.
        if (promotions != null && promotions.length > 0) {
            show();
            PromotionsResponse.PromotionData promotion = promotions[0];
            int dw = SysUtils.getScreenWidth(activity);
            int dh = SysUtils.getScreenHeight(activity);
            // The window gets the full screen size, set after show so that the window exists.
            getWindow().setLayout(dw, dh);

            loadImage(promotion);
            openRequest = new PromotionOpenRequest(promotion.promotionId);
            // A null callback means the response to the open report is ignored.
            activity.sendNetRequest(openRequest, null);
        } else { // 没有活动的时候，刷新数据
            requestPromotions();
        }
    }

    @Override
    public void dismiss() {
        // Together with show, this makes repeated calls do nothing instead of acting twice.
        if (this.isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.promotions_img: {
                // The click report is sent before the page opens and the dialog closes.
                clickRequest = new PromotionClickRequest(currentPromotion.promotionId);
                activity.sendNetRequest(clickRequest, null);
                openPromotionPage();
                dismiss();
            }
            break;
            case R.id.promotions_close: {
                dismiss();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside the window do not close it, so the close image is the on-screen way out.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.promotions_dialog);
        promotionsImage = (ImageView) findViewById(R.id.promotions_img);
        closeImage = (ImageView) findViewById(R.id.promotions_close);

        closeImage.setOnClickListener(this);
        promotionsImage.setOnClickListener(this);
    }

    @Override
    public void show() {
        if (!this.isShowing()) {
            super.show();
        }
    }

    private class PromotionsCallbackImpl implements InternetClient.NetworkCallback {

        @Override
        public void onSuccess(RequestBase requestBase, Object content) {
            handleResponse(requestBase, (PromotionsResponse) content);
        }

        public void handleResponse(RequestBase<PromotionsResponse> requestBase,
                                   PromotionsResponse response) {
            // On error, a toast shows the message and no handler message is posted, so the stored
            // promotions stay unchanged.
            if (response.error != null) {
                activity.toast(response.error.message);
            } else {
                Message.obtain(handler, 1, response.data).sendToTarget();
            }
        }

        @Override
        public void onFailed(RequestBase requestBase) {
        }
    }
}
