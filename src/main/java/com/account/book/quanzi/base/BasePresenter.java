package com.account.book.quanzi.base;

/**
 * Holds the attached view in mView. detachView clears it, so a presenter must not touch mView
 * after its screen has detached.
 */
public class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {

    protected V mView;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
