/*
 * Fills the personal settle-up dialog's list with the current member first and then each member
 * passed in, every row showing a name followed by a colon and a balance. setMembersData replaces
 * both inputs and refreshes the list, and binding reads them by position.
 */
package com.account.book.quanzi.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.views.CastTextView;

import java.util.List;

public class SquareupPersonalDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GroupDetailResponse.GroupMember> members;
    private GroupDetailResponse.GroupMember currentMember;
    Context context;

    public SquareupPersonalDialogAdapter(Context context) {
        this.context = context;

    }

    public void setMembersData(GroupDetailResponse.GroupMember currentMember,List<GroupDetailResponse.GroupMember> members) {
        this.members = members;
        this.currentMember = currentMember;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row holds the current member, so members must be set before the list is laid
        // out.
        return members.size()+1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SquareUpItemViewHolder itemHolder = (SquareUpItemViewHolder) holder;
        // Row 0 shows the current member's own balance; later rows show that same balance negated,
        // so a balance of 12.5 reads 12.5 on top and -12.5 beside each other member.
        if (position == 0) {
            itemHolder.mSquareupMemberName.setText(currentMember.name + ":");
            itemHolder.mCastTextView.setCast(currentMember.getBalanceDouble());
        } else {
            itemHolder.mSquareupMemberName.setText(members.get(position - 1).name + ":");
            itemHolder.mCastTextView.setCast(-currentMember.getBalanceDouble());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // All rows share one layout, so the view type is ignored.
        return new SquareUpItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_squareup_dialog, viewGroup, false));
    }


    public static class SquareUpItemViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.squareup_member_name)
        TextView mSquareupMemberName;
        @InjectView(R.id.squareup_dialog_balance)
        CastTextView mCastTextView;

        public SquareUpItemViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

}
