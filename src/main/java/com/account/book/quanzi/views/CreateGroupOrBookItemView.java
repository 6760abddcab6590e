/*
 * Card that shows either a group or a book entry, with a matching image, name, name colour and
 * tip. type is read from XML and refreshViews chooses the content: 1 shows the group, and any
 * other value shows the book.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;

public class CreateGroupOrBookItemView extends RelativeLayout {

    private int bookType = 0;
    private int groupType = 1;

    /**
     * Stays 0 when no attribute sets it, as in the Context-only constructor, which gives the book
     * look.
     */
    private int type;
    private TextView nameView;
    private TextView tipsView;
    private ImageView imageView;

    public CreateGroupOrBookItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CreateGroupOrBookItemView);
        int indexCount = typedArray.getIndexCount();
        for (int index = 0; index < indexCount; ++index) {
            switch (index) {
                case 0:
                    type = typedArray.getInt(index, 0);
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();
        refreshViews();
    }

    public CreateGroupOrBookItemView(Context context) {
        super(context);
        refreshViews();
    }

    /**
     * Each call inflates the layout into this view again before looking up the children.
     */
    public void refreshViews() {
        inflate(getContext(), R.layout.view_create_group_or_book_item, this);
        imageView = (ImageView) findViewById(R.id.image);
        nameView = (TextView) findViewById(R.id.name);
        tipsView = (TextView) findViewById(R.id.tips);
        // Only groupType is compared, so 0 or any unknown value takes the book branch.
        if (type == groupType) {
            imageView.setImageResource(R.drawable.main_empty_group);
            nameView.setText(R.string.group);
            nameView.setTextColor(getResources().getColor(R.color.color_F49B13));
            tipsView.setText(R.string.group_tips);
        } else {
            imageView.setImageResource(R.drawable.main_empty_book);
            nameView.setText(R.string.book);
            nameView.setTextColor(getResources().getColor(R.color.color_42C5AD));
            tipsView.setText(R.string.book_tips);
        }
    }
}
