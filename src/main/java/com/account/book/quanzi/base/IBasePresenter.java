package com.account.book.quanzi.base;

/**
 * Presenter side of a contract, bound to one view at a time.
 */
public interface IBasePresenter<V extends IBaseView> {

    void attachView(V view);

    void detachView();
}
