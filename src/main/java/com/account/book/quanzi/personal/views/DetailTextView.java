/*
 * A row that shows a title and a content text. The only constructor inflates view_detail_text_view
 * and binds both TextViews with ButterKnife. The two setters store a string and show it only when
 * it is non-empty.
 */
package com.account.book.quanzi.personal.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.ButterKnife;

import com.account.book.quanzi.R;

/**
 * 个人条目框+文本显示
 *
 **/
public class DetailTextView extends RelativeLayout {
    /**
     * 条目构件
     * **/
    @InjectView(R.id.title)
    TextView mTitleName;
    @InjectView(R.id.content)
    TextView mContent;

    private String titleStr;
    private String contentStr;

    /**
     * A null or empty value is stored but leaves the previous text on screen, so this cannot blank
     * the content.
     */
    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
        if (!TextUtils.isEmpty(this.contentStr)) {
            mContent.setText(contentStr);
        }
    }

    /**
     * As with content, an empty title keeps whatever title is already shown.
     */
    public void setTextNameStr(String textNameStr) {
        this.titleStr = textNameStr;
        if (!TextUtils.isEmpty(this.titleStr)) {
            mTitleName.setText(titleStr);
        }
    }

    /**
     * The setters need the injection done here before they can show anything.
     */
    public DetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_detail_text_view, this);
        ButterKnife.inject(this);
    }
}
