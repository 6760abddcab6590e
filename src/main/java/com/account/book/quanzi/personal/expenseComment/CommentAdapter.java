/*
 * Feeds a list of comments to a BaseAdapter-backed list, binding each row's text, author,
 * formatted time and round avatar through a view holder. Rows written by the current user show a
 * delete icon; tapping it opens a confirmation dialog whose commit asks the presenter to delete
 * that comment by id. setCurrentUserId must be called before rows are bound, because getView
 * compares each comment's user id against it.
 */
package com.account.book.quanzi.personal.expenseComment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.HeadImageDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.views.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private List<CommentData> comments = new ArrayList<>();
    private String currentUserId;
    private CommentPresenter presenter;
    private MessageDialog dialog;
    public void setPresenter(CommentPresenter presenter) {
        this.presenter = presenter;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * appear until the next call; notifyDataSetChanged then redraws the rows.
     */
    public void updateComments(List<CommentData> list) {
        comments.clear();
        comments.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final CommentData comment = comments.get(position);
        MyHolder myHolder;
        // A recycled row reuses the holder stored in its tag; only new rows inflate the layout and
        // look up the views.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.comment_view_item, null);
            myHolder = new MyHolder(convertView);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }
        myHolder.commentTextView.setText(comment.getContent());
        myHolder.userNameView.setText(comment.getUserName());
        myHolder.timeView.setText(DateUtils.formatDateHourMinuteDot(comment.getCts()));
        ImageTools.displayCircleImage(HeadImageDAO.getHeadImageUrl(comment.getUserId()), myHolder.headImg);

        // The last row hides its divider: with 3 comments, position 2 hides it while positions 0
        // and 1 show it.
        if (position == comments.size() - 1)
        {
            myHolder.splitLine.setVisibility(View.GONE);
        }
        else
        {
            myHolder.splitLine.setVisibility(View.VISIBLE);
        }

        // Visibility is set in both branches because a recycled row keeps the state of whatever
        // comment it showed last.
        if (currentUserId.equals(comment.getUserId()))
        {
            myHolder.delete.setVisibility(View.VISIBLE);
        }
        else
        {
            myHolder.delete.setVisibility(View.GONE);
        }
        
        // The listener is replaced on every bind so a recycled row deletes the comment it now
        // shows, not an earlier one.
        myHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog(parent, comment);
                ZhugeApiManager.zhugeTrack(parent.getContext(), "3.1_账单详情_删除评论");
            }
        });
        return convertView;
    }

    /**
     * Builds a new MessageDialog on each tap and keeps it in the dialog field; commit does nothing
     * if no presenter has been set.
     */
    private void showDeleteDialog(View view, final CommentData comment) {
        dialog = new MessageDialog(view.getContext());
        dialog.setTitleText("确定要删除此评论吗");
        dialog.setDialogListener(new MessageDialog.OnMessageDialogListener() {
            @Override
            public void onMessageDialogCommit() {
                if (presenter != null)
                    presenter.deleteComment(comment.getId());
            }
        });
        dialog.show();
    }


    static class MyHolder {
        @InjectView(R.id.head_img)
        ImageView headImg;
        @InjectView(R.id.user_name)
        TextView userNameView;
        @InjectView(R.id.time)
        TextView timeView;
        @InjectView(R.id.comment_text)
        TextView commentTextView;
        @InjectView(R.id.delete)
        ImageView delete;
        @InjectView(R.id.split_line)
        View splitLine;

        public MyHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
