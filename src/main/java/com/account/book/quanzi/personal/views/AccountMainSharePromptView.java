/*
 * Shows a placeholder image chosen by book type. The image resource comes from
 * BookTypeController.getIconByType, and it is refreshed once at construction and again whenever
 * setBookType changes the type.
 */
package com.account.book.quanzi.personal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.controller.BookTypeController;

/**
 * 根据账本类型显示空白提示图片的视图
 *
 */
public class AccountMainSharePromptView extends RelativeLayout {

    /**
     * Stays 0 until setBookType is called, so the image set during init is the one for type 0.
     */
    private int bookType;

    @InjectView(R.id.empty_image)
    ImageView mEmptyImage;

    public AccountMainSharePromptView(Context context) {
        super(context);
        init();
    }

    public AccountMainSharePromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.view_account_main_share_prompt_view, this);
        ButterKnife.inject(this);
        refreshEmptyImage();
    }

    /**
     * 根据账本类型刷新空白显示界面
     */
    public void refreshEmptyImage() {
        if (mEmptyImage != null) {
            int imageRes = BookTypeController.getIconByType(bookType);
            mEmptyImage.setImageResource(imageRes);
        }
    }

    /**
     * 设置账本类型
     *
     * @param bookType 账本类型
     */
    public void setBookType(int bookType) {
        this.bookType = bookType;
        refreshEmptyImage();
    }

}
