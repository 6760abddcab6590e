/*
 * Presenter for the comment view. It keeps a cached list of one expense's comments in step with
 * the server through HTTP calls built with HttpBuilder. loadComments replaces the cache,
 * addComment appends the returned comment, and deleteComment removes the entry with the matching
 * id; after each success the list is pushed to the view through showComments. Server errors show
 * the response's error message and network failures a fixed message, both as long toasts. The view
 * must be attached before any callback fires, because every callback casts mView.
 */
package com.account.book.quanzi.personal.expenseComment;

import android.content.Context;
import android.widget.Toast;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.base.BasePresenter;
import com.account.book.quanzi.base.IBaseView;
import com.account.book.quanzi.network.HttpBuilder;
import com.account.book.quanzi.network.interfaces.onError;
import com.account.book.quanzi.network.interfaces.onFailed;
import com.account.book.quanzi.network.interfaces.onSuccess;
import com.account.book.quanzi.personal.database.model.DBMemberModel;

import java.util.ArrayList;
import java.util.List;

public class CommentPresenter extends BasePresenter implements CommentContract.Presenter {
    private Context context;
    /**
     * This same instance is handed to the view after an add or a delete, so the view and the
     * presenter share one list.
     */
    private List<CommentData> comments  = new ArrayList<>();

    public CommentPresenter(Context context){
        this.context = context;
    }

    public void bindCommentView(CommentContract.View view){
        super.attachView(view);
    }

    /**
     * Reads the member count from the local database. A count of 0 or 1, such as a book with only
     * its owner, hides the whole comment layout.
     */
    public void hideIfSoloBook(String expenseBookUuid){
        int count = DBMemberModel.getInstance(context).countMembers(expenseBookUuid);
        if(count<2){
            ((CommentContract.View) mView).hideCommentLayout();
        }
    }

    public void loadComments(final String bookUuid, final String expenseUuid){
        new HttpBuilder("comments/get/"+bookUuid+"/"+expenseUuid)
                .setResponseType(GetCommentByExpenseUuidResponse.class)
                .setErrorListener(new onError<GetCommentByExpenseUuidResponse>() {
                    @Override
                    public void onError(GetCommentByExpenseUuidResponse response) {
                        showToast(response.error.message);
                    }
                })
                .setSuccessListener(new onSuccess<GetCommentByExpenseUuidResponse>() {
                    @Override
                    public void onSuccess(GetCommentByExpenseUuidResponse getCommentByExpenseUuidResponse) {
                        // Clearing first makes a reload replace the cache rather than append to
                        // it; a null server list leaves the cache empty.
                        comments.clear();
                        if(getCommentByExpenseUuidResponse.getCommentDatas()!=null){
                            comments.addAll(getCommentByExpenseUuidResponse.getCommentDatas());
                        }
                        ((CommentContract.View) mView).showComments(getCommentByExpenseUuidResponse.getCommentDatas());
                    }
                })
                .setFailedListener(new onFailed() {
                    @Override
                    public void onFailed(Object... objects) {
                        showToast("网络异常，请稍后再试");
                    }
                })
                .get();
    }

    public void addComment(final String bookUuid, final String content, final String expenseUuid, final String userId){
        if(comments!=null){
            // With 51 or more cached comments, the call returns without sending the request and
            // without any message.
            if(comments.size()>50) return;
        }
        new HttpBuilder("comments/add")
                .setResponseType(AddCommentByExpenseUuidResponse.class)
                .addParam("content",content)
                .addParam("expenseUuid",expenseUuid)
                .addParam("expenseBookUuid",bookUuid)
                .addParam("userId",userId)
                .setErrorListener(new onError<AddCommentByExpenseUuidResponse>() {
                    @Override
                    public void onError(AddCommentByExpenseUuidResponse response) {
                        showToast(response.error.message);
                    }
                })
                .setSuccessListener(new onSuccess<AddCommentByExpenseUuidResponse>() {
                    @Override
                    public void onSuccess(AddCommentByExpenseUuidResponse addCommentByExpenseUuidResponse) {
                        // The comment returned by the server is appended to the end, and the whole
                        // cache is shown again.
                        comments.add(addCommentByExpenseUuidResponse.getCommentData());
                        ((CommentContract.View) mView).showComments(comments);
                    }
                })
                .setFailedListener(new onFailed() {
                    @Override
                    public void onFailed(Object... objects) {
                        showToast("网络异常，请稍后再试");
                    }
                })
                .post();
    }

    @Override
    public void attachView(IBaseView view) {
        bindCommentView((CommentContract.View)view);
    }

    /**
     * Deletes on the server first; the local list changes only after a successful response.
     */
    public void deleteComment(final String commentId){
        new HttpBuilder("comments/delete/"+commentId)
                .setResponseType(QuanZiResponseBase.class)
                .setErrorListener(new onError<QuanZiResponseBase>() {
                    @Override
                    public void onError(QuanZiResponseBase responseBase) {
                        showToast(responseBase.error.message);
                    }
                })
                .setSuccessListener(new onSuccess<QuanZiResponseBase>() {
                    @Override
                    public void onSuccess(QuanZiResponseBase base) {
                        removeComment(commentId);
                    }
                })
                .setFailedListener(new onFailed() {
                    @Override
                    public void onFailed(Object... objects) {
                        showToast("网络异常，请稍后再试");
                    }
                })
                .post();
    }

    /**
     * The view is refreshed even when no cached entry matched the id.
     */
    private void removeComment(String commentId){
        CommentData commentData = findComment(commentId);
        if(commentData!=null){
            comments.remove(commentData);
        }
        ((CommentContract.View) mView).showComments(comments);
    }

    /**
     * Performs a linear search and returns the first comment whose id equals commentId, or null.
     * Each cached comment must have a non-null id, or equals throws.
     */
    private CommentData findComment(String commentId){
        if(comments!=null){
            for(CommentData data : comments){
                if(data.getId().equals(commentId)){
                    return data;
                }
            }
        }
        return null;
    }

    private void showToast(String message){
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
