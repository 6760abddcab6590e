/*
 * An ImageView subclass that declares an empty click handler and holds BaseConfig.storageDir in a
 * static constant; it adds no drawing or behavior of its own.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.account.book.quanzi.Config.BaseConfig;

public class SelfImagView extends ImageView implements OnClickListener{

    /**
     * Read once, when the class is initialized.
     */
    private static final String configValue = BaseConfig.storageDir;

    @Override
    public void onClick( View v) {
    }

    protected SelfImagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
