/*
 * Fills MyExpenseHolder's view fields when ButterKnife.inject runs. Each field is found by id
 * under the source through findRequiredView, which fails when the layout lacks that id, and is
 * then cast to the field's type. reset sets all eight fields assigned in inject back to null, so
 * the holder no longer refers to those views.
 */
package com.account.book.quanzi.personal.adapter;

import butterknife.ButterKnife;

import com.account.book.quanzi.R;

public class SearchExpenseNewAdapter$MyExpenseHolder$$ViewInjector<T extends SearchExpenseNewAdapter.MyExpenseHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.expenseIcon = finder.castView(finder.findRequiredView(source, R.id.expenseIcon, "field 'expenseIcon'"), R.id.expenseIcon, "field 'expenseIcon'");
    target.categoryName = finder.castView(finder.findRequiredView(source, R.id.categoryName, "field 'categoryName'"), R.id.categoryName, "field 'categoryName'");
    target.cost = finder.castView(finder.findRequiredView(source, R.id.cost, "field 'cost'"), R.id.cost, "field 'cost'");
    target.bookName = finder.castView(finder.findRequiredView(source, R.id.book_name, "field 'bookName'"), R.id.book_name, "field 'bookName'");
    target.remark = finder.castView(finder.findRequiredView(source, R.id.remark, "field 'remark'"), R.id.remark, "field 'remark'");
    target.expenseImg = finder.castView(finder.findRequiredView(source, R.id.expenseImg, "field 'expenseImg'"), R.id.expenseImg, "field 'expenseImg'");
    target.creator_name = finder.castView(finder.findRequiredView(source, R.id.creator_name, "field 'creator_name'"), R.id.creator_name, "field 'creator_name'");
    // splitLine is declared as a plain View, so the found view is assigned without a cast.
    target.splitLine = finder.findRequiredView(source, R.id.split_line, "field 'splitLine'");
  }

  @Override public void reset(T target) {
    target.expenseIcon = null;
    target.categoryName = null;
    target.cost = null;
    target.bookName = null;
    target.remark = null;
    target.expenseImg = null;
    target.creator_name = null;
    target.splitLine = null;
  }
}
