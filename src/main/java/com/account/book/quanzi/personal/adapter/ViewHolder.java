/*
 * Holds the category name label and the two image views of one row, each found once by id in the
 * constructor.
 */
package com.account.book.quanzi.personal.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.account.book.quanzi.R;

class ViewHolder {
    TextView categoryName = null;
    ImageView categoryImage = null;
    ImageView backgroundView = null;

    public ViewHolder(View view) {
        categoryName = (TextView) view.findViewById(R.id.category_name);
        categoryImage = (ImageView) view.findViewById(R.id.category_img);
        backgroundView = (ImageView) view.findViewById(R.id.background);
    }
}
