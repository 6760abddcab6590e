/*
 * A RelativeLayout that shows the comments on one expense. It inflates its own content, wires a
 * CommentPresenter and a CommentAdapter, and serves as the presenter's view. Callers must set the
 * book id before the expense uuid, because setExpenseUuid loads comments with the stored bookId.
 * Loaded or changed lists return through showComments, which fills the adapter and resizes the
 * ListView to fit every row. New comments are typed into an AddCommentDialog whose submit callback
 * posts them through the presenter.
 */
package com.account.book.quanzi.personal.expenseComment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;

import java.util.List;

/**
 * 显示评论的布局
 *
 * 评论功能：
 * 增加评论界面，删除评论功能
 */
public class CommentLayout extends RelativeLayout implements AddCommentDialog.AddCommentDialogListener, CommentContract.View{

    @InjectView(R.id.add_comment)
    View mAddComment;

    @InjectView(R.id.comments)
    ListView mComments;

    @InjectView(R.id.empty)
    View mEmpty;

    private String bookId;
    private String expenseUuid;

    /**
     * Created on the first click and reused afterwards, so the listener is set only once.
     */
    private AddCommentDialog addCommentDialog;

    private CommentAdapter adapter;
    private CommentPresenter presenter;
    /**
     * Hides the whole comment layout; the presenter calls it when the book has fewer than two
     * members.
     */
    @Override
    public void hideCommentLayout() {
        this.setVisibility(View.GONE);
    }

    public CommentLayout(Context context) {
        super(context);
        initView();
    }

    public CommentLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        initView();
    }

    /**
     * Inflation must come before ButterKnife.inject, because inject looks up the child views by id
     * in the inflated content. The adapter receives the presenter and the logged-in user's id from
     * the stored login info.
     */
    public void initView(){
        inflate(getContext(), R.layout.comment_view, this);
        ButterKnife.inject(this);
        presenter = new CommentPresenter(getContext());
        presenter.bindCommentView(this);
        adapter = new CommentAdapter();
        adapter.setPresenter(presenter);
        mComments.setAdapter(adapter);
        adapter.setCurrentUserId(new LoginInfoDAO(this.getContext()).getLoginInfo().id);
    }

    /**
     * Stores the id for later loads and submits, and hides the whole layout when the book has
     * fewer than two members.
     */
    public void setBookId(String bookId){
        this.bookId = bookId;
        presenter.hideIfSoloBook(this.bookId);
    }

    /**
     * Loads with the bookId stored earlier; if setBookId was not called first, the request path
     * contains "null" for the book.
     */
    public void setExpenseUuid(String uuid){
        this.expenseUuid = uuid;
        presenter.loadComments(bookId, expenseUuid);
    }

    @OnClick(R.id.add_comment)
    public void addComment(){
        if(addCommentDialog == null){
            addCommentDialog = new AddCommentDialog(getContext());
            addCommentDialog.setListener(this);
        }
        addCommentDialog.show();
        ZhugeApiManager.zhugeTrack(getContext(),"3.1_账单详情_评论");
    }

    @Override
    public void onCommentSubmit(String text) {
        presenter.addComment(bookId, text, expenseUuid, new LoginInfoDAO(this.getContext()).getLoginInfo().id);
    }

    @Override
    public void showComments(List<CommentData> commentDatas) {
        // A null list only shows the empty view and leaves the adapter's old rows in place. A
        // non-empty list hides the empty view. An empty list is applied, the list is resized to
        // zero height, and then the empty view is shown again.
        if (commentDatas!=null){
            adapter.updateComments(commentDatas);
            mEmpty.setVisibility(GONE);
            updateListHeight();
            if (commentDatas.size()==0){
                mEmpty.setVisibility(VISIBLE);
            }
        }else{
            mEmpty.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets the ListView height to the sum of all row heights so every comment shows without the
     * list scrolling itself. Before layout the list width is 0, so rows are measured with an
     * unspecified width. For example, rows of 40, 60 and 40 px give a height of 140.
     */
    public void updateListHeight() {
        //统计所有子项的总高度
        int listHeight = 0;
        int total = adapter.getCount();
        int listWidth = mComments.getWidth() - mComments.getPaddingLeft() - mComments.getPaddingRight();
        int widthSpec = listWidth > 0
                ? View.MeasureSpec.makeMeasureSpec(listWidth, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < total; i++) {
            View view = adapter.getView(i, null, mComments);
            // Rows are measured at the list's width so wrapped text is counted; the height is
            // UNSPECIFIED, so each row reports its natural height.
            view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            listHeight += view.getMeasuredHeight();
        }

        // The cast assumes the ListView's parent in comment_view is a LinearLayout; any other
        // parent type throws ClassCastException here.
        LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) mComments.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = listHeight;
        mComments.setLayoutParams(params);
    }

}
