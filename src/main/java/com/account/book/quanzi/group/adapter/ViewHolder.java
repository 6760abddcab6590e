/*
 * Holds references to a row's icon, amount field and name label, filled in by ButterKnife through
 * the matching injector.
 */
package com.account.book.quanzi.group.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.views.CastTextView;

public class ViewHolder
{
    @InjectView(R.id.header)
    View userIcon;

    @InjectView(R.id.cast)
    CastTextView editText;

    @InjectView(R.id.name_text)
    TextView name;
}
