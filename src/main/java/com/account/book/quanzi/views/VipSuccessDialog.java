package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.android.volley.toolbox.ImageLoader;

/**
 * Shown after a successful exchange: the user's head image and the new VIP expiry date. Values set
 * before onCreate are cached and applied when the views are created.
 */
public class VipSuccessDialog extends AlertDialog implements View.OnClickListener {

    private ImageView headImage;
    private TextView dateView;
    private String avatarUrl;
    private ImageLoader imageLoader;
    private String expireDate;

    public VipSuccessDialog(Context context) {
        super(context, R.style.tips_dialog);
    }

    /**
     * The image is fetched through imageLoader once the view exists; an empty url loads nothing.
     */
    public void setAvatar(String avatarUrl, ImageLoader imageLoader) {
        this.avatarUrl = avatarUrl;
        this.imageLoader = imageLoader;
        if (headImage != null)
            loadAvatar();
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
        if (dateView != null)
            dateView.setText(expireDate);
    }

    private void loadAvatar() {
        if (imageLoader != null && !TextUtils.isEmpty(avatarUrl)) {
            imageLoader.get(avatarUrl, ImageLoader.getImageListener(headImage, 0, 0));
        }
    }

    @Override
    public void dismiss() {
        if (isShowing())
            super.dismiss();
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.dialog_vip_success);
        headImage = (ImageView) findViewById(R.id.headImage);
        dateView = (TextView) findViewById(R.id.date);
        findViewById(R.id.commit).setOnClickListener(this);
        dateView.setText(expireDate);
        loadAvatar();
    }

    @Override
    public void show() {
        if (!isShowing())
            super.show();
    }
}
