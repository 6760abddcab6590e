package com.account.book.quanzi.personal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;

/**
 * One row of the account form: a name on the left and its value on the right. It shares its
 * layout with SkipContentLayoutView.
 */
public class UpdateAccountItemView extends RelativeLayout {

    private TextView nameView;
    private TextView contentView;

    public UpdateAccountItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.skip_content_layout_view, this);
        nameView = (TextView) findViewById(R.id.textName);
        contentView = (TextView) findViewById(R.id.textContent);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }
}
