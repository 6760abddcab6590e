/*
 * Feeds the account picker in a dialog with one row per AccountEntity, followed by a final row for
 * choosing no account, so the count is always the list size plus one. The row at selectedIndex has
 * its name drawn in the highlight color; every other row uses black. Account rows show the name, a
 * title built by AccountAttributeController, the balance, and, for credit cards, the remaining
 * quota. getView fills the holder fields with findViewById and reuses holders through the view
 * tag.
 */
package com.account.book.quanzi.personal.adapter;

import android.content.Context;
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

public class RecorderSelectAccountDialogAdapter extends BaseAdapter {
    static class ViewHolder {

        @InjectView(R.id.accountIcon)
        ImageView accountIcon;
        @InjectView(R.id.accountName)
        TextView  accountName;
        @InjectView(R.id.accountRemark)
        TextView  accountRemark;
        @InjectView(R.id.balance)
        TextView  balance;
        @InjectView(R.id.residueQuota)
        TextView  residueQuota;

    }

    private Context              context  = null;

    // 记录账目数据列表
    private List<AccountEntity>  accounts = null;

    /**
     * Row whose name is highlighted; it may point at the trailing no-account row, whose index
     * equals the account count.
     */
    private int                  selectedIndex;

    public RecorderSelectAccountDialogAdapter(Context context) {
        this.selectedIndex = 0;
        this.context = context;
    }

    /**
     * The quota line is shown only for credit-card accounts, as quota plus balance. For example,
     * quota 5000 and balance -6200 give -1200, shown in #D0021B, while 0 or above uses #959595.
     * Other account types hide the line with GONE.
     */
    private void bindResidueQuota(ViewHolder viewHolder, AccountEntity accountEntity) {
        if (accountEntity.getType() == AccountTypeController.AccountTypeEnum.CreditCard.getType()) {
            viewHolder.residueQuota.setVisibility(View.VISIBLE);
            double residueQuota = accountEntity.getQuota() + accountEntity.getBalance();
            viewHolder.residueQuota.setText("剩余额度: " + DecimalFormatUtil.format(residueQuota));
            if (residueQuota >= 0) {
                viewHolder.residueQuota.setTextColor(Color.parseColor("#959595"));
            }
            else {
                viewHolder.residueQuota.setTextColor(Color.parseColor("#D0021B"));
            }
        }
        else {
            viewHolder.residueQuota.setVisibility(View.GONE);
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Redrawing at once moves the highlight to the new row.
        notifyDataSetChanged();
    }

    public void setAccounts(List<AccountEntity> accounts) {
        this.accounts = accounts;
        if (this.accounts == null) {
            this.selectedIndex = 0;
        }
        else {
            // The list size is the index of the trailing no-account row, so new accounts start
            // with that row highlighted; for example, 3 accounts select row 3. With a null list,
            // row 0 is both the only row and the no-account row.
            this.selectedIndex = this.accounts.size();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list still yields the single no-account row.
        if (this.accounts == null) {
            return 1;
        }
        return this.accounts.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item object or id in this adapter; getView reads accounts by position
        // directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 优化ListView
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_dialog_select_account, null);
            viewHolder.accountIcon = (ImageView) convertView.findViewById(R.id.accountIcon);
            viewHolder.accountName = (TextView) convertView.findViewById(R.id.accountName);
            viewHolder.accountRemark = (TextView) convertView.findViewById(R.id.accountRemark);
            viewHolder.balance = (TextView) convertView.findViewById(R.id.balance);
            viewHolder.residueQuota = (TextView) convertView.findViewById(R.id.residueQuota);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (position == this.selectedIndex) {
            viewHolder.accountName.setTextColor(parent.getContext().getResources().getColor(R.color.color_F49B13));
        }
        else {
            viewHolder.accountName.setTextColor(parent.getContext().getResources().getColor(R.color.black));
        }

        // The last row is always the no-account row. INVISIBLE hides its balance and quota while
        // keeping their layout space, so the row keeps its height.
        if (position == this.getCount() - 1) {
            viewHolder.accountRemark.setText(R.string.select_no_account_label);
            viewHolder.accountName.setText(R.string.select_no_account);
            viewHolder.balance.setVisibility(View.INVISIBLE);
            viewHolder.residueQuota.setVisibility(View.INVISIBLE);
            viewHolder.accountIcon.setImageResource(R.drawable.no_select_account);
        }
        else {
            // Made visible again because a recycled view may come from the no-account row, which
            // hid it; bindResidueQuota resets the quota line the same way.
            viewHolder.balance.setVisibility(View.VISIBLE);
            AccountEntity accountEntity = this.accounts.get(position);

            viewHolder.accountName.setText(accountEntity.getName());
            viewHolder.accountName.setText(accountEntity.getName());
            viewHolder.accountRemark.setText(AccountAttributeController.buildTitle(accountEntity));
            viewHolder.balance.setText(DecimalFormatUtil.format(accountEntity.getBalance()));
            // 显示账户图标
            AccountAttributeController.loadIcon(accountEntity, viewHolder.accountIcon, this.context);
            // Counted accounts show their balance in #000000, others in #959595.
            if (accountEntity.isCounted()) {
                viewHolder.balance.setTextColor(Color.parseColor("#000000"));
            }
            else {
                viewHolder.balance.setTextColor(Color.parseColor("#959595"));
            }

            bindResidueQuota(viewHolder, accountEntity);
        }

        return convertView;
    }

}
