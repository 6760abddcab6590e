/*
 * Feeds a RecyclerView with a mixed list of date-header objects and account entries, giving each
 * its own row type and layout. getItemViewType picks the type from the item's class,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the item to
 * MyDataHolder or MyExpenseHolder. The holders share the items list: they read it again on tap and
 * look at the previous item while binding. For lend and borrow entries, resolveEntryKind turns
 * action and type into a kind from 1 to 4, which sets both the label shown and the detail screen
 * opened on tap.
 */
package com.account.book.quanzi.personal.account.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.activity.SettingBalanceDetailActivity;
import com.account.book.quanzi.personal.activity.TransferMemberExpenseDetailActivity;
import com.account.book.quanzi.personal.controller.AccountDetailController;
import com.account.book.quanzi.personal.dao.PersonalCategoryIconDAO;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.expensedetail.ExpenseDetailActivity;
import com.account.book.quanzi.personal.expensedetail.TransferExpenseDetailActivity;
import com.account.book.quanzi.personal.lendAndBorrow.activity.IncomeExpenseDetailActivity;
import com.account.book.quanzi.personal.lendAndBorrow.activity.LendBorrowDetailActivity;
import com.account.book.quanzi.utils.DecimalFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailExpenseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the constructor's list, so this empty list is never used by any row. It becomes
     * null if null is passed to the constructor or setItems, which getItemCount tolerates.
     */
    private List<Object> items = new ArrayList<Object>();
    private AccountDetailController detailController = null;

    /**
     * Keeps the caller's list itself, not a copy, so changes the caller makes to it reach the rows
     * once the view rebinds.
     */
    public AccountDetailExpenseListAdapter(List<Object> items) {
        this.items = items;
    }

    /**
     * Maps a lend/borrow entry to a kind from 1 to 4: sign is 1 for type 0 and 0 otherwise; action
     * 4 gives 1 + sign and action 3 gives 3 + sign. Example: action 3 with type 0 gives 4, and
     * action 4 with type 1 gives 1. Any other action falls back to 1.
     */
    private int resolveEntryKind(AccountExpenseEntity entity) {
        int sign = entity.getType() == 0 ? 1 : 0;
        if (entity.getAction() == 4) {
            return 1 + sign;
        } else if (entity.getAction() == 3) {
            return 3 + sign;
        }
        return 1;
    }

    /**
     * Sets the icon and label for a kind from resolveEntryKind. A kind outside 1 to 4 would leave
     * both views unchanged, but resolveEntryKind only returns 1, 2, 3 or 4.
     */
    private void bindKindLabel(int kind, MyExpenseHolder holder) {
        switch (kind) {
            case 1:
                holder.expenseIcon.setImageResource(R.drawable.lend_income);
                holder.categoryName.setText(R.string.lend_income);
                break;
            case 2:
                holder.expenseIcon.setImageResource(R.drawable.lend_expense);
                holder.categoryName.setText(R.string.lend_expense);
                break;
            case 3:
                holder.expenseIcon.setImageResource(R.drawable.borrow_income);
                holder.categoryName.setText(R.string.borrow_income);
                break;
            case 4:
                holder.expenseIcon.setImageResource(R.drawable.borrow_expense);
                holder.categoryName.setText(R.string.borrow_expense);
                break;
        }
    }

    /**
     * Swaps in a new list by reference and redraws every row. Passing null shows no rows, because
     * getItemCount then returns 0.
     */
    public void setItems(List<Object> dataList) {
        this.items = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Type 1 is a date header (DataObject). Anything else is type 2 and is later cast to
     * AccountExpenseEntity, so the list may hold only those two classes.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof AccountDetailController.DataObject ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatches on the same type that onCreateViewHolder used, so each cast matches the
        // holder class that was created for it.
        switch (getItemViewType(position)) {
            case 1:
                MyDataHolder holder = (MyDataHolder) viewHolder;
                holder.bindData((AccountDetailController.DataObject) items.get(position));
                break;
            case 2:
                MyExpenseHolder expenseHolder = (MyExpenseHolder) viewHolder;
                expenseHolder.bindEntity((AccountExpenseEntity) items.get(position));
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 gets the entry layout; getItemViewType only returns 1 or 2.
        if (viewType == 1) {
            return new MyDataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_account_detail_list_date_item, parent, false));
        }
        return new MyExpenseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_account_detail_list_item, parent, false));
    }


    /**
     * Header row for one date, showing the date text and, when they are not zero, that group's
     * outflow and inflow totals.
     */
    class MyDataHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.date)
        TextView date;
        @InjectView(R.id.expense_text)
        TextView expenseText;
        @InjectView(R.id.income_text)
        TextView incomeText;

        public MyDataHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        /**
         * Visibility is set in both branches because holders are reused: a header that showed an
         * amount must hide it when it is rebound to a date whose amount is zero.
         */
        public void bindData(AccountDetailController.DataObject dataObject) {
            date.setText(dataObject.dateText);
            if (!DecimalFormatUtil.isZero(dataObject.expense)) {
                expenseText.setVisibility(View.VISIBLE);
                expenseText.setText("流出:" + DecimalFormatUtil.format(dataObject.expense));
            } else {
                expenseText.setVisibility(View.GONE);
            }

            if (!DecimalFormatUtil.isZero(dataObject.income)) {
                incomeText.setVisibility(View.VISIBLE);
                incomeText.setText("流入:" + DecimalFormatUtil.format(dataObject.income));
            } else {
                incomeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row for one entry. Its click listener is attached once, in the constructor, and looks up the
     * entry in items by the row's position at tap time rather than keeping the entry it was bound
     * to.
     */
    class MyExpenseHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.expenseIcon)
        ImageView expenseIcon;
        @InjectView(R.id.categoryName)
        TextView categoryName;
        @InjectView(R.id.cost)
        TextView cost;
        @InjectView(R.id.book_name)
        TextView bookName;
        @InjectView(R.id.remark)
        TextView remark;
        @InjectView(R.id.expenseImg)
        ImageView expenseImg;
        @InjectView(R.id.expense_location)
        ImageView expenseLocation;
        @InjectView(R.id.creator_name)
        TextView creator_name;
        @InjectView(R.id.split_line)
        View splitLine;


        public MyExpenseHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is NO_POSITION while the row is being removed or before
                    // pending changes are laid out; the tap is ignored then instead of indexing
                    // items with -1.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    AccountExpenseEntity entity = (AccountExpenseEntity) items.get(position);
                    Intent intent;
                    // Chooses the detail screen by action. Plain entries (0), transfers (1) and
                    // member transfers (5) pass both the entry id and the book id; action 2 and
                    // the lend/borrow actions pass only the entry id. Other action values open
                    // nothing.
                    switch (entity.getAction()) {
                        case 0:
                            intent = new Intent(v.getContext(), ExpenseDetailActivity.class);
                            intent.putExtra("EXPENSE_ID", entity.getUuid());
                            intent.putExtra("BOOK_ID", entity.getBookUuid());
                            v.getContext().startActivity(intent);
                            break;
                        case 1:
                            intent = new Intent(v.getContext(), TransferExpenseDetailActivity.class);
                            intent.putExtra("EXPENSE_ID", entity.getUuid());
                            intent.putExtra("BOOK_ID", entity.getBookUuid());
                            v.getContext().startActivity(intent);
                            break;
                        case 2:
                            intent = new Intent(v.getContext(), SettingBalanceDetailActivity.class);
                            intent.putExtra("EXPENSE_ID", entity.getUuid());
                            v.getContext().startActivity(intent);
                            break;
                        case 3:
                        case 4:
                            // Example: action 4 with type 0 resolves to kind 2 and opens
                            // LendBorrowDetailActivity; the same action with type 1 resolves to
                            // kind 1 and opens IncomeExpenseDetailActivity. For action 3, type 0
                            // gives kind 4 and type 1 gives kind 3.
                            switch (resolveEntryKind(entity)) {
                                case 1:
                                case 4:
                                    intent = new Intent(v.getContext(), IncomeExpenseDetailActivity.class);
                                    intent.putExtra("EXPENSE_ID", entity.getUuid());
                                    v.getContext().startActivity(intent);
                                    break;
                                case 2:
                                case 3:
                                    intent = new Intent(v.getContext(), LendBorrowDetailActivity.class);
                                    intent.putExtra("EXPENSE_ID", entity.getUuid());
                                    v.getContext().startActivity(intent);
                                    break;
                            }
                            break;
                        case 5:
                            intent = new Intent(v.getContext(), TransferMemberExpenseDetailActivity.class);
                            intent.putExtra("EXPENSE_ID", entity.getUuid());
                            intent.putExtra("BOOK_ID", entity.getBookUuid());
                            v.getContext().startActivity(intent);
                            break;
                    }
                }
            });
        }

        public void bindEntity(AccountExpenseEntity entity) {
            // The position is read from the holder because the split-line rule needs the item
            // before this one. At position 0, or at NO_POSITION (-1), there is no earlier item, so
            // the line stays visible.
            int entityPosition = getAdapterPosition();
            //上一项是日期Holder时不显示分割线
            if (entityPosition > 0 && AccountDetailExpenseListAdapter.this.getItemViewType(entityPosition - 1) == 1) {
                splitLine.setVisibility(View.GONE);
            } else {
                splitLine.setVisibility(View.VISIBLE);
            }

            // A '#' in the remark is shown as a space; an empty or null remark hides the remark
            // view.
            if (!TextUtils.isEmpty(entity.getRemark())) {
                remark.setVisibility(View.VISIBLE);
                remark.setText(entity.getRemark().replace("#", " "));
            } else {
                remark.setVisibility(View.GONE);
            }

            // Only presence matters here: a non-empty images or location string shows its marker
            // icon, and the string itself is not displayed.
            if (!TextUtils.isEmpty(entity.getImages())) {
                expenseImg.setVisibility(View.VISIBLE);
            } else {
                expenseImg.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(entity.getLocation())) {
                expenseLocation.setVisibility(View.VISIBLE);
            } else {
                expenseLocation.setVisibility(View.GONE);
            }

            // Each case sets bookName's visibility explicitly so that a recycled row does not keep
            // the state left by its previous entry. Action 0 makes bookName visible first, then
            // hides it again when the book name is empty.
            switch (entity.getAction()) {
                case 0:
                    bookName.setVisibility(View.VISIBLE);
                    categoryName.setText(entity.getCategoryName());
                    expenseIcon.setImageResource(PersonalCategoryIconDAO.getInstance().getIconResId(entity.getCategoryIcon()));
                    if (!TextUtils.isEmpty(entity.getBookName())) {
                        bookName.setText(entity.getBookName());
                    } else {
                        bookName.setVisibility(View.GONE);
                    }
                    break;
                // Lend and borrow entries hide the book name and take their icon and label from
                // their kind; for example, action 3 with type 1 gives kind 3, the borrow_income
                // pair.
                case 3:
                case 4:
                    bookName.setVisibility(View.GONE);
                    bindKindLabel(resolveEntryKind(entity), this);
                    break;
                case 1:
                    bookName.setVisibility(View.VISIBLE);
                    categoryName.setText("转账");
                    expenseIcon.setImageResource(R.drawable.transfer);
                    // Type 0 is worded as a transfer out to the associated account; any other type
                    // as a transfer in from it.
                    if (entity.getType() == 0) {
                        bookName.setText("转出到" + entity.getAssociateAccountName());
                    } else {
                        bookName.setText("由" + entity.getAssociateAccountName() + "转入");
                    }
                    break;
                case 2:
                    bookName.setVisibility(View.GONE);
                    categoryName.setText("更改余额");
                    expenseIcon.setImageResource(R.drawable.setting_balance);
                    break;
                case 5:
                    bookName.setVisibility(View.GONE);
                    // Only type 1 counts as incoming here; type 0 and any other value are shown as
                    // outgoing. This is the reverse of the transfer case above, which singles out
                    // type 0.
                    if (entity.getType() == 1) {
                        categoryName.setText("转入");
                        expenseIcon.setImageResource(R.drawable.member_transfer_in);
                    } else {
                        categoryName.setText("转出");
                        expenseIcon.setImageResource(R.drawable.member_transfer_out);
                    }
                    break;
            }
            // The sign is chosen by type: type 0 gets '-' and every other type gets '+'. Example:
            // cost 25 with type 0 shows '-' before the formatted 25, and with type 1 it shows '+'.
            String expenseCost = DecimalFormatUtil.format(entity.getCost());
            if (entity.getType() == 0) {
                expenseCost = "-" + expenseCost;
            } else {
                expenseCost = "+" + expenseCost;
            }
            cost.setText(expenseCost);
            creator_name.setText(entity.getCreatorName());
        }
    }
}
