/*
 * Feeds an ExpandableListView with account groups and the accounts inside each group, kept as two
 * parallel lists in which childEntities.get(i) holds the accounts of groups.get(i). setData
 * replaces both lists with copies of the caller's contents. The list view asks getGroupCount and
 * getChildrenCount for the shape, then getGroupView and getChildView for each row, always by
 * position. Group rows show the group name and total money, and change arrow and background with
 * the expanded state. Child rows show an account's name, title, icon and balance, plus remaining
 * credit for credit cards.
 */
package com.account.book.quanzi.personal.account.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.account.eventBusEvent.AccountExpandedEvent;
import com.account.book.quanzi.personal.controller.AccountAttributeController;
import com.account.book.quanzi.personal.controller.AccountTypeController;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.entity.AccountGroupEntity;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Group headers in display order; index i here matches index i of childEntities.
     */
    private List<AccountGroupEntity> groups = new ArrayList<AccountGroupEntity>();
    /**
     * Holds one inner list per group, so the outer list needs at least groups.size() entries, or
     * getChildrenCount throws IndexOutOfBoundsException for a group without a list.
     */
    private List<List<AccountEntity>> childEntities = new ArrayList<List<AccountEntity>>();

    public MyExpandableAdapter(List<AccountGroupEntity> groupList, List<List<AccountEntity>> childList) {
        setData(groupList, childList);
    }

    /**
     * Remaining credit is quota plus balance and is shown only for credit-card accounts. For
     * example, quota 5000 and balance -1200 gives 3800, drawn in #959595; balance -6000 gives
     * -1000, drawn in #D0021B because it is below zero.
     */
    private void bindResidueQuota(AccountEntity item, TextView residueQuota) {
        int type = item.getType();
        if (type == AccountTypeController.AccountTypeEnum.CreditCard.getType()) {
            residueQuota.setVisibility(View.VISIBLE);
            double ret = item.getQuota() + item.getBalance();
            residueQuota.setText("剩余额度: " + DecimalFormatUtil.format(ret));
            if (ret >= 0)
                residueQuota.setTextColor(Color.parseColor("#959595"));
            else
                residueQuota.setTextColor(Color.parseColor("#D0021B"));
        } else
            residueQuota.setVisibility(View.GONE);
    }

    /**
     * Clears and then refills the adapter's own lists, so later changes to the caller's lists are
     * not seen here. It does not call notifyDataSetChanged, so a caller updating a list already on
     * screen must call it afterwards. A null argument makes addAll throw after both clears, which
     * leaves the adapter empty.
     */
    public void setData(List<AccountGroupEntity> groupList, List<List<AccountEntity>> childList) {
        this.groups.clear();
        this.childEntities.clear();
        this.groups.addAll(groupList);
        this.childEntities.addAll(childList);
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so nothing from an
        // earlier account carries over into this row.
        View itemView = View.inflate(parent.getContext(), R.layout.my_account_expandable_child_view, null);
        View content = itemView.findViewById(R.id.content);
        ImageView accountIcon = (ImageView) itemView.findViewById(R.id.accountIcon);
        TextView accountName = (TextView) itemView.findViewById(R.id.accountName);
        TextView accountRemark = (TextView) itemView.findViewById(R.id.accountRemark);
        TextView balance = (TextView) itemView.findViewById(R.id.balance);
        TextView residueQuota = (TextView) itemView.findViewById(R.id.residueQuota);
        TextView thirdParty = (TextView) itemView.findViewById(R.id.third_party);

        // groupPosition picks the inner list and childPosition picks the account within it.
        AccountEntity item = childEntities.get(groupPosition).get(childPosition);
        accountName.setText(item.getName());
        accountRemark.setText(item.getRemark());
        AccountAttributeController.loadIcon(item, accountIcon, itemView.getContext());//设置账户图片
        balance.setText(DecimalFormatUtil.format(item.getBalance()));
        // Balance is drawn in #000000 when isCounted is true and in #959595 otherwise.
        if (item.isCounted())
            balance.setTextColor(Color.parseColor("#000000"));
        else
            balance.setTextColor(Color.parseColor("#959595"));

        accountRemark.setText(AccountAttributeController.buildTitle(item));
        bindResidueQuota(item, residueQuota);
        // Only the last account of a group gets the bottom-radius background and 12 dp of bottom
        // padding. With three accounts, childPosition 2 gets them, while 0 and 1 get a plain white
        // background with no padding.
        if (childPosition == (childEntities.get(groupPosition).size() - 1)) {
            content.setBackgroundResource(R.drawable.my_account_bottom_radius);
            content.setPadding(0, 0, 0, DisplayUtil.dipToPx(itemView.getContext(), 12));
        } else {
            content.setBackgroundResource(R.color.white);
            content.setPadding(0, 0, 0, 0);
        }

        if (item.isThirdparty()) {
            thirdParty.setVisibility(View.VISIBLE);
        } else {
            thirdParty.setVisibility(View.GONE);
        }

        return itemView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childEntities.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Like a child row, the group row is inflated fresh for each call; its amount is getMoney
        // formatted by DecimalFormatUtil.
        AccountGroupEntity group = groups.get(groupPosition);
        View itemView = View.inflate(parent.getContext(), R.layout.my_account_expandable_group_view, null);
        View content = itemView.findViewById(R.id.content);
        TextView accountType = (TextView) itemView.findViewById(R.id.account_type);
        TextView cost = (TextView) itemView.findViewById(R.id.cost);
        ImageView arrows = (ImageView) itemView.findViewById(R.id.arrows);

        accountType.setText(group.getName());
        cost.setText(DecimalFormatUtil.format(group.getMoney()));
        // The arrow and top radius follow the expanded state. The AccountExpandedEvent with the
        // group's account type is built each time an expanded group is drawn, so it repeats on
        // every redraw, not once per expansion.
        if (isExpanded) {
            arrows.setImageResource(R.drawable.my_account_up);
            content.setBackgroundResource(R.drawable.my_account_top_radius);
            EventBus.getDefault().post(new AccountExpandedEvent(group.getAccountType()));
        } else {
            arrows.setImageResource(R.drawable.my_account_down);
            // Collapsed groups use the down arrow and the full item background.
            content.setBackgroundResource(R.drawable.my_wallet_item_bg);
        }
        return itemView;
    }

    @Override
    public boolean hasStableIds() {
        // false matches getGroupId and getChildId, which return 0 for every position.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list view deliver child click events for account rows.
        return true;
    }
}
