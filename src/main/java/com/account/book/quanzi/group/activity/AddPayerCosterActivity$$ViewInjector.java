/*
 * Binds the activity's title label, finish button and member list to their layout views by id, and
 * clears those references again in reset. ButterKnife calls inject with a finder that looks each
 * view up in the given source. A lookup fails with the quoted field description if the id is
 * missing or the view has another type.
 */
package com.account.book.quanzi.group.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class AddPayerCosterActivity$$ViewInjector<T extends AddPayerCosterActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mTitleTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title,
                "field 'mTitleTextView'"), R.id.title, "field 'mTitleTextView'");
        target.mFinishTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.finish,
                "field 'mFinishTextView'"), R.id.finish, "field 'mFinishTextView'");
        target.mListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listview,
                "field 'mListView'"), R.id.listview, "field 'mListView'");
    }

    public void reset(T target) {
        target.mTitleTextView = null;
        target.mFinishTextView = null;
        target.mListView = null;
    }
}
