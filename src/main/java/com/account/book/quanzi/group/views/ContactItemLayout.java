/*
 * Row view for a contact list that draws a ContactItemBackground and exposes its name, number,
 * check box and add views as public fields.
 */
package com.account.book.quanzi.group.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.views.ContactItemBackground;

public class ContactItemLayout extends RelativeLayout {
    public TextView nameView;
    public TextView numberView;
    public ImageView checkBox;
    public View addView;

    /**
     * The only constructor takes an AttributeSet, so the row is built by inflating XML.
     */
    public ContactItemLayout(Context context, AttributeSet set) {
        super(context, set);
        setBackgroundDrawable(new ContactItemBackground(context));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.name);
        numberView = (TextView) findViewById(R.id.number);
        checkBox = (ImageView) findViewById(R.id.checkbox);
        addView = findViewById(R.id.add);
    }
}
