/*
 * Groups the home screen's presenter and view interfaces, both declaring no methods.
 */
package com.account.book.quanzi.home;

import com.account.book.quanzi.base.IBaseView;

public class HomeContract {
    interface Presenter {

    }

    interface View extends IBaseView {

    }
}
