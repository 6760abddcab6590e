/*
 * A statistics list row that inflates item_statistics_list into itself and shows a category icon,
 * category name, percentage and amount. Each setter writes straight to its child view when the
 * view exists and also keeps the value in a field, and initViews copies any kept value onto the
 * views it has just found.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;

public class ListItemView extends RelativeLayout {

    private Context context = null;
    private ImageView categoryImage;
    private TextView categoryView;
    private TextView perView;
    private TextView castView;

    private int iconId = 0;
    private String categoryStr = null;
    private String perStr = null;
    private String castStr = null;

    public ListItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews()
    {
        // Inflates with this view as the parent, so the layout's content is attached directly
        // under this RelativeLayout.
        View.inflate(getContext(), R.layout.item_statistics_list, this);
        categoryImage = (ImageView) findViewById(R.id.category_img);
        categoryView = (TextView) findViewById(R.id.category);
        perView = (TextView) findViewById(R.id.per);
        castView = (TextView) findViewById(R.id.cast);
        if(castStr != null)
            castView.setText(castStr);
        if(perStr != null)
            perView.setText(perStr + "%");
        if(categoryStr != null)
            categoryView.setText(categoryStr);
        if(iconId != 0)
            categoryImage.setImageResource(iconId);
    }

    public void setCast_str(String cast_str) {
        if(castView != null)
            castView.setText(cast_str);
        this.castStr = cast_str;
    }

    public void setCategory_str(String category_str) {
        if(categoryView != null)
            categoryView.setText(category_str);
        this.categoryStr = category_str;
    }

    public void setIconId(int iconId) {
        if(categoryImage != null)
            categoryImage.setImageResource(iconId);
        this.iconId = iconId;
    }

    /**
     * Appends a percent sign, so "12.5" is shown as "12.5%"; the field keeps the bare value, which
     * initViews suffixes the same way.
     */
    public void setPer_str(String per_str) {
        if(perView != null)
            perView.setText(per_str + "%");
        this.perStr = per_str;
    }
}
