/*
 * Declares the view side of the comment screen: showing a list of comments and hiding the comment
 * layout. The presenter interface has no methods.
 */
package com.account.book.quanzi.personal.expenseComment;

import com.account.book.quanzi.base.IBaseView;

import java.util.List;

public class CommentContract {

    /*视图接口*/
    interface View extends IBaseView {

        //显示评论
        void showComments(List<CommentData> comments);

        void hideCommentLayout();
    }

    /*Presenter接口*/
    interface Presenter {

    }
}
