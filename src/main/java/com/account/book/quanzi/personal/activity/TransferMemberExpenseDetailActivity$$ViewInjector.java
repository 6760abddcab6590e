/*
 * Binds the four injected view fields of the transfer detail screen from its layout and clears
 * them again. inject looks each id up with findRequiredView, which treats an absent view as an
 * error, casts the result to the field's type and stores it on the target; reset sets the same
 * four fields back to null.
 */
package com.account.book.quanzi.personal.activity;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class TransferMemberExpenseDetailActivity$$ViewInjector<T extends TransferMemberExpenseDetailActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // The quoted field name is the description the finder uses when it reports a problem with
        // this id.
        target.mExpenseDetailView = finder.castView(finder.findRequiredView(source, R.id.expense_detail,
                "field 'mExpenseDetailView'"), R.id.expense_detail, "field 'mExpenseDetailView'");
        target.mCommentLayout = finder.castView(finder.findRequiredView(source, R.id.comment_layout,
                "field 'mCommentLayout'"), R.id.comment_layout, "field 'mCommentLayout'");
        target.mCost = finder.castView(finder.findRequiredView(source, R.id.cost, "field 'mCost'"), R.id.cost,
                "field 'mCost'");
        target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title,
                "field 'mTitle'");
    }

    @Override
    public void reset(T target) {
        target.mExpenseDetailView = null;
        target.mCommentLayout = null;
        target.mCost = null;
        target.mTitle = null;
    }
}
