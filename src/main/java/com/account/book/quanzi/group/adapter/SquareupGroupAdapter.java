/*
 * Feeds a RecyclerView that shows a settle-up plan: a header row, one row per transfer from payer
 * to payee with its amount, and a closing row with confirm and share buttons. The activity passes
 * the transfers in through setGroupData, and each position's row type picks both the layout
 * inflated and the holder bound. Confirming first asks through a dialog before calling the
 * listener, while sharing calls it straight away.
 */
package com.account.book.quanzi.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.group.activity.SquareupGroupActivity;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.views.MessageDialog;

import java.util.List;

public class SquareupGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private String groupId;
    private List<SquareupGroupActivity.SquareupGroupData> groupData;
    /**
     * Receives the bottom row's confirm and share actions.
     */
    private SquareupGroupListener listener;

    public SquareupGroupAdapter(Context context, String groupId, SquareupGroupListener listener) {
        this.context = context;
        this.groupId = groupId;
        this.listener = listener;
    }


    /**
     * Stores the list without calling notifyDataSetChanged, so the caller must refresh the view
     * after setting it.
     */
    public void setGroupData(List<SquareupGroupActivity.SquareupGroupData> groupData) {
        this.groupData = groupData;
    }

    @Override
    public int getItemCount() {
        // Adds the header and bottom rows to the data size; with no data set the list is empty, so
        // neither header nor bottom shows until data arrives. Example: three transfers give five
        // rows.
        return groupData == null ? 0 : groupData.size() + 2;
    }

    private static final int TYPE_NONE = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_BOTTOM = 3;

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, 1 through size are items, and the rest is the bottom row; with
        // three transfers, positions 1 to 3 are items and 4 is the bottom.
        if (groupData != null) {
            if (position == 0) return TYPE_HEADER;
            else if (position > 0 && position < groupData.size() + 1) return TYPE_ITEM;
            else return TYPE_BOTTOM;
        }
        // Only reached with null data, when getItemCount is zero, so no row normally asks for it.
        return TYPE_NONE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header needs no binding; only item and bottom rows carry data or listeners.
        switch (getItemViewType(position)) {
            case TYPE_ITEM:
                ((SquareupGroupViewHolder) holder).bindData(groupData.get(position - 1));
                break;
            case TYPE_BOTTOM:
                ((SquareupGroupBottomHolder) holder).bindActions();
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new SquareupGroupHeaderHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.squareup_group_header, viewGroup, false));
        } else if (viewType == TYPE_ITEM) {
            return new SquareupGroupViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.squareup_group_list_item, viewGroup, false));
        } else {
            return new SquareupGroupBottomHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.squareup_group_bottom, viewGroup, false));
        }
    }


    public class SquareupGroupHeaderHolder extends RecyclerView.ViewHolder{

        public SquareupGroupHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public class SquareupGroupBottomHolder extends RecyclerView.ViewHolder{

        @InjectView(R.id.squareup_group_confirm)
        Button mConfirm;
        @InjectView(R.id.squareup_group_share)
        Button mShare;

        public SquareupGroupBottomHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        /**
         * Called on every bind, so each bind replaces the earlier click listeners rather than
         * stacking more.
         */
        public void bindActions(){
            mConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog dialog = new MessageDialog(context);
                    dialog.setDialogListener(new MessageDialog.OnMessageDialogListener() {
                        @Override
                        public void onMessageDialogCommit() {
                            // Runs only when the user commits the dialog, so dismissing it never
                            // reaches onConfirm.
                            if (listener != null) listener.onConfirm();
                        }
                    });
                    dialog.setTitle("全员清账会将圈子内所有人的账目清零，请谨慎操作");
                    dialog.show();
                }
            });

            mShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onShare();
                }
            });
        }
    }

    public class SquareupGroupViewHolder extends RecyclerView.ViewHolder{

        @InjectView(R.id.paymentmen)
        TextView mPaymentmen;
        @InjectView(R.id.payee)
        TextView mPayee;
        @InjectView(R.id.paymentbalance)
        TextView mPaymentBalance;

        public SquareupGroupViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public void bindData(SquareupGroupActivity.SquareupGroupData data){
            // Colors are set to black on each bind because RecyclerView reuses holders across
            // rows.
            mPaymentmen.setTextColor(context.getResources().getColor(R.color.black));
            mPayee.setTextColor(context.getResources().getColor(R.color.black));
            mPaymentmen.setText(data.payer.name);
            mPayee.setText(data.payee.name);
            mPaymentBalance.setText(DecimalFormatUtil.format(data.amount));
        }
    }


    public interface SquareupGroupListener {
        void onConfirm();
        void onShare();
    }
}
