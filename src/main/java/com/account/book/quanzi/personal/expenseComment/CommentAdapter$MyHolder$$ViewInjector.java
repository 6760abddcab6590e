/*
 * Fills a CommentAdapter.MyHolder with the six views of one comment row, and reset sets them all
 * back to null. Each lookup is required, so a missing id throws at bind time.
 */
package com.account.book.quanzi.personal.expenseComment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class CommentAdapter$MyHolder$$ViewInjector<T extends CommentAdapter.MyHolder> implements ButterKnife.Injector<T>
{
    public void inject(ButterKnife.Finder finder, T t, Object obj)
    {
        // castView checks each view against the holder field's type, so changing a view's class in
        // comment_view_item means changing the matching field.
        t.headImg = ((ImageView)finder.castView((View)finder.findRequiredView(obj, R.id.head_img, "field 'headImg'"), R.id.head_img, "field 'headImg'"));
        t.userNameView = ((TextView)finder.castView((View)finder.findRequiredView(obj, R.id.user_name, "field 'userNameView'"), R.id.user_name, "field 'userNameView'"));
        t.timeView = ((TextView)finder.castView((View)finder.findRequiredView(obj, R.id.time, "field 'timeView'"), R.id.time, "field 'timeView'"));
        t.commentTextView = ((TextView)finder.castView((View)finder.findRequiredView(obj, R.id.comment_text, "field 'commentTextView'"), R.id.comment_text, "field 'commentTextView'"));
        t.delete = ((ImageView)finder.castView((View)finder.findRequiredView(obj, R.id.delete, "field 'delete'"), R.id.delete, "field 'delete'"));
        // splitLine is held as a plain View, so no cast is needed.
        t.splitLine = ((View)finder.findRequiredView(obj, R.id.split_line, "field 'splitLine'"));
    }

    public void reset(T t)
    {
        t.headImg = null;
        t.userNameView = null;
        t.timeView = null;
        t.commentTextView = null;
        t.delete = null;
        t.splitLine = null;
    }
}
