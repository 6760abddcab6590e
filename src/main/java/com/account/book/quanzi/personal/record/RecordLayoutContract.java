package com.account.book.quanzi.personal.record;

import com.account.book.quanzi.base.IBasePresenter;
import com.account.book.quanzi.base.IBaseView;

/**
 * Contract between the record panel and the presenter that saves its values as a bill template.
 */
public interface RecordLayoutContract {
    interface Presenter extends IBasePresenter<View> {}

    interface View extends IBaseView {
        /**
         * Called after the first template is saved.
         */
        void showTemplateTip();
    }
}
