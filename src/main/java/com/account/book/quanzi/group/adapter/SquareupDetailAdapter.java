/*
 * Lists an expense detail in a RecyclerView: a header, one row per player, one row per member, and
 * a footer showing the record time. setDetail swaps in the data and refreshes the list, which
 * stays empty until then. getItemViewType maps each position to header, row or footer,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands each holder its
 * data. The header and footer holders read the adapter's detail field directly, and the header
 * also reads expenseType.
 */
package com.account.book.quanzi.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.group.api.ExpenseDetailResponse;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.views.CastTextView;

public class SquareupDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The expense type: a personal square shows the personal detail text in the header, a group
     * square shows the group detail text, and any other type shows neither.
     */
    private int expenseType;
    /**
     * Null until setDetail is called. While it is null, getItemCount returns 0, so no row is
     * bound.
     */
    private ExpenseDetailResponse.ExpenseDetail detail;


    public SquareupDetailAdapter(Context context, int expenseType) {
        this.context = context;
        this.expenseType = expenseType;
    }

    /**
     * Replaces the data and calls notifyDataSetChanged, so the count and the type of every
     * position are recomputed.
     */
    public void setDetail(ExpenseDetailResponse.ExpenseDetail detail) {
        this.detail = detail;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Players plus members plus one header and one footer: 2 players and 3 members give 7
        // items.
        return detail == null ? 0 : detail.players.length + detail.members.length + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (1), positions 1 to players + members are rows (2), and the
        // last position is the footer (3). With 2 players and 3 members, positions 1 to 5 are rows
        // and 6 is the footer. Type 0 is returned only while detail is null.
        return detail != null ? position == 0 ? 1 : position > 0 && position < detail.members.length + detail.players.length + 1 ? 2 : 3 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (detail != null) {
            switch (getItemViewType(position)) {
                case 1:
                    ((SquareupGroupHeaderHolder) holder).bind();
                    break;
                case 2:
                    // Players come first. With 2 players, positions 1 and 2 bind players[0] and
                    // players[1], and position 3 binds members[3 - 2 - 1], that is members[0].
                    if(position<detail.players.length+1)
                        ((SquareupGroupViewHolder) holder).bindPlayer(detail.players[position - 1]);
                    else
                        ((SquareupGroupViewHolder) holder).bindMember(detail.members[position - detail.players.length - 1]);
                    break;
                case 3:
                    ((SquareupGroupBottomHolder) holder).bind();
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 or 2, including the 0 used for a null detail, gets the footer
        // layout.
        return viewType == 1 ?
                new SquareupGroupHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.squareupdetail_header, parent, false))
                :
                viewType == 2 ?
                        new SquareupGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.squareup_detail_list_item, parent, false))
                        : new SquareupGroupBottomHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.squareupdetail_bottom, parent, false));
    }

    public class SquareupGroupHeaderHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.squareup_man)
        TextView mSquareupMan;
        @InjectView(R.id.squareup_personal_detail)
        TextView mSquareupPersonalDatail;
        @InjectView(R.id.squareup_group_detail)
        TextView mSquareupGroupDatail;


        public SquareupGroupHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public void bind() {
            // Both texts are hidden first because holders are reused. The expense type then
            // reveals at most one of them.
            mSquareupGroupDatail.setVisibility(View.INVISIBLE);
            mSquareupPersonalDatail.setVisibility(View.INVISIBLE);
            mSquareupMan.setText(detail.recorderName);
            switch (expenseType){
                case ExpenseDetailResponse.EXPENSE_TYPE_PERSONAL_SQUARE:
                    mSquareupPersonalDatail.setVisibility(View.VISIBLE);
                    break;
                case ExpenseDetailResponse.EXPENSE_TYPE_GROUP_SQUARE:
                    mSquareupGroupDatail.setVisibility(View.VISIBLE);
                    break;

            }

        }


    }

    public class SquareupGroupViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.header)
        ImageView mHeader;
        @InjectView(R.id.cast)
        CastTextView mCastTextView;
        @InjectView(R.id.name_text)
        TextView mNameText;

        public SquareupGroupViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public void bindMember(ExpenseDetailResponse.DetailMember detailMember) {
            ImageTools.displayCircleImage(detailMember.avatar, mHeader);
            // Member amounts are negated while bindPlayer keeps the player amount's sign, so the
            // two groups show opposite signs for the same cost value.
            mCastTextView.setCast(-DecimalFormatUtil.roundAmount(detailMember.cost));
            mNameText.setText(detailMember.name);
        }

        public void bindPlayer(ExpenseDetailResponse.DetailPlayer detailPlayer) {
            ImageTools.displayCircleImage(detailPlayer.avatar, mHeader);
            mCastTextView.setCast(DecimalFormatUtil.roundAmount(detailPlayer.cost));
            mNameText.setText(detailPlayer.name);
        }
    }

    public class SquareupGroupBottomHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.squareup_time)
        TextView mSquareTime;

        public SquareupGroupBottomHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public void bind() {
            // The label text is fixed, and the time comes from detail.recordTime through
            // DateUtils.formatDateWithRelativeDay. Nothing is set while detail is null.
            if (detail != null) {
                mSquareTime.setText("清账时间:" + DateUtils.formatDateWithRelativeDay(detail.recordTime));
            }
        }
    }

}
