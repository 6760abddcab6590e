/*
 * Lists accounts in a selection dialog and highlights one row by position. setAccounts stores the
 * list and setSelectedPosition moves the highlight; both call notifyDataSetChanged so the list
 * redraws. getView reuses recycled rows through a ViewHolder kept in the row's tag, then rebinds
 * the name, title, icon, balance and, for credit cards, remaining credit. A mark on the selected
 * row appears only when the adapter was built with showSelectedMark true.
 */
package com.account.book.quanzi.personal.account.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.controller.AccountAttributeController;
import com.account.book.quanzi.personal.controller.AccountTypeController;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.utils.DecimalFormatUtil;

import java.util.List;

public class SelectAccountDialogAdapter extends BaseAdapter {
    /**
     * Null until setAccounts runs; getCount treats null as zero rows. The list passed in is kept
     * itself, so the caller's later changes appear after the next notifyDataSetChanged.
     */
    private List<AccountEntity> accounts = null;

    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called; a position
     * outside the list highlights no row.
     */
    private int selectedPosition = 0;
    private boolean showSelectedMark = false;

    public SelectAccountDialogAdapter() {
    }

    public SelectAccountDialogAdapter(boolean showSelectedMark) {
        this.showSelectedMark = showSelectedMark;
    }

    /**
     * Uses the same rule as the expandable adapter: quota plus balance, shown only for credit
     * cards, in #D0021B when below zero.
     */
    private void bindResidueQuota(ViewHolder viewHolder, AccountEntity item) {
        int type = item.getType();
        if (type == AccountTypeController.AccountTypeEnum.CreditCard.getType()) {
            viewHolder.residueQuota.setVisibility(View.VISIBLE);
            double ret = item.getQuota() + item.getBalance();
            viewHolder.residueQuota.setText("剩余额度: " + DecimalFormatUtil.format(ret));
            if (ret >= 0)
                viewHolder.residueQuota.setTextColor(Color.parseColor("#959595"));
            else
                viewHolder.residueQuota.setTextColor(Color.parseColor("#D0021B"));
        } else
            viewHolder.residueQuota.setVisibility(View.GONE);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * 可选账户集合
     */
    public void setAccounts(List<AccountEntity> accounts) {
        this.accounts = accounts;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return accounts == null ? 0 : accounts.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The first use of a row inflates it and caches its views in a ViewHolder set as the tag;
        // a recycled convertView brings its holder back through getTag and skips the lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_dialog_select_account, null);
            viewHolder.accountIcon = (ImageView) convertView.findViewById(R.id.accountIcon);
            viewHolder.accountName = (TextView) convertView.findViewById(R.id.accountName);
            viewHolder.accountRemark = (TextView) convertView.findViewById(R.id.accountRemark);
            viewHolder.balance = (TextView) convertView.findViewById(R.id.balance);
            viewHolder.residueQuota = (TextView) convertView.findViewById(R.id.residueQuota);
            viewHolder.mSelectView = convertView.findViewById(R.id.selected_view1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rows are reused, so the mark is hidden and the name color set on every bind. Otherwise a
        // row that was once selected would keep its mark and color when it shows another account.
        viewHolder.mSelectView.setVisibility(View.GONE);
        // For example, with selectedPosition 2 and showSelectedMark false, row 2 gets the
        // color_F49B13 name color but no mark.
        if (position == selectedPosition) {
            viewHolder.accountName.setTextColor(parent.getContext().getResources().getColor(R.color.color_F49B13));
            if (showSelectedMark) {
                viewHolder.mSelectView.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.accountName.setTextColor(parent.getContext().getResources().getColor(R.color.black));
        }
        AccountEntity item = accounts.get(position);
        viewHolder.accountName.setText(item.getName());
        viewHolder.accountName.setText(item.getName());

        viewHolder.accountRemark.setText(AccountAttributeController.buildTitle(item));
        viewHolder.balance.setText(DecimalFormatUtil.format(item.getBalance()));

        AccountAttributeController.loadIcon(item, viewHolder.accountIcon, convertView.getContext());

        if (item.isCounted())
            viewHolder.balance.setTextColor(Color.parseColor("#000000"));
        else
            viewHolder.balance.setTextColor(Color.parseColor("#959595"));
        bindResidueQuota(viewHolder, item);
        return convertView;
    }

    /**
     * getView fills these fields with findViewById when it inflates a row.
     */
    static class ViewHolder {
        @InjectView(R.id.accountIcon)
        ImageView accountIcon;
        @InjectView(R.id.accountName)
        TextView accountName;
        @InjectView(R.id.accountRemark)
        TextView accountRemark;
        @InjectView(R.id.balance)
        TextView balance;
        @InjectView(R.id.residueQuota)
        TextView residueQuota;
        @InjectView(R.id.selected_view1)
        View mSelectView;
    }
}
