/*
 * Home presenter pairing BasePresenter behaviour with the empty HomeContract.Presenter interface.
 */
package com.account.book.quanzi.home;

import com.account.book.quanzi.base.BasePresenter;

public class HomePresenter extends BasePresenter implements HomeContract.Presenter{
}
