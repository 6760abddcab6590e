/*
 * Drives a RecyclerView search result that mixes date headers and account records in one list. The
 * class of each item decides its view type. AccountDetailController.DataObject entries become DATE
 * rows showing the day's outflow and inflow totals, and every other entry is treated as an
 * AccountExpenseEntity EXPENSE row. onCreateViewHolder and onBindViewHolder rely on that same
 * mapping, so their holder casts match the item. Expense rows choose their label, icon and amount
 * color from the record's action and type, and a tap opens the detail activity for that action,
 * with lend and borrow records routed through getRecordKind.
 */
package com.account.book.quanzi.personal.adapter;

import android.content.Intent;
import android.graphics.Color;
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

public class SearchExpenseNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Mixed list of header and record objects. The constructor and setItems store the caller's
     * list itself, and clear sets it to null.
     */
    private List<Object> items = new ArrayList<Object>();

    private AccountDetailController detailController = null;

    /**
     * View-type codes returned by getItemViewType and checked when holders are created and bound.
     */
    private static final int DATE = 1;
    private static final int EXPENSE = 2;

    public SearchExpenseNewAdapter(List<Object> items) {
        this.items = items;
    }

    /**
     * After this call the adapter reports zero items until setItems supplies a new list.
     */
    public void clear() {
        items = null;
        notifyDataSetChanged();
    }

    /**
     * No copy is made, so later changes to the caller's list show up here once a notify call runs.
     */
    public void setItems(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which lets clear leave items null.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a DataObject is taken to be an expense row. The cast in
        // onBindViewHolder therefore expects the list to hold only these two kinds.
        return items.get(position) instanceof AccountDetailController.DataObject ? DATE : EXPENSE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts hold because onCreateViewHolder built the holder for the same type code.
        switch (getItemViewType(position)) {
            case DATE:
                ((MyDataHolder) holder).bind((AccountDetailController.DataObject) items.get(position));
                break;
            case EXPENSE:
                ((MyExpenseHolder) holder).bind((AccountExpenseEntity) items.get(position));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself. The parent is still
        // passed so the layout params are resolved.
        return viewType == DATE ? new MyDataHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.personal_account_detail_list_date_item, parent, false))
                : new MyExpenseHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_detail_list_item, parent, false));
    }

    /**
     * Header row holding the date text and the day's outflow and inflow totals.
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
            ButterKnife.inject(this,itemView);
        }

        /**
         * Each total is hidden when DecimalFormatUtil.isZero reports zero, and is otherwise shown
         * formatted after its prefix. A day with only outflow therefore shows a single label. Both
         * branches set visibility because holders are recycled between days.
         */
        public void bind(AccountDetailController.DataObject object) {
            date.setText(object.dateText);
            if (!DecimalFormatUtil.isZero(object.expense)) {
                expenseText.setVisibility(View.VISIBLE);
                expenseText.setText("流出:"+ DecimalFormatUtil.format(object.expense));

            } else {
                expenseText.setVisibility(View.GONE);
            }
            if (!DecimalFormatUtil.isZero(object.income)) {
                incomeText.setVisibility(View.VISIBLE);
                incomeText.setText("流入:"+DecimalFormatUtil.format(object.income));
            } else {
                incomeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Expense row holder. Its click listener is attached once in the constructor rather than in
     * bind.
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
        @InjectView(R.id.creator_name)
        TextView creator_name;
        @InjectView(R.id.split_line)
        View splitLine;

        /**
         * The listener does not capture a record. It looks the item up again at click time, so a
         * holder rebound to another item still opens the right one.
         */
        public MyExpenseHolder(View view) {
            super(view);

            ButterKnife.inject(this,view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder's item was removed or a layout is pending, so
                    // the tap is ignored instead of reading a wrong index.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    AccountExpenseEntity expenseEntity = (AccountExpenseEntity) items.get(position);
                    // Action 0 opens ExpenseDetailActivity, 1 TransferExpenseDetailActivity, 2
                    // SettingBalanceDetailActivity with only EXPENSE_ID, and 5
                    // TransferMemberExpenseDetailActivity. Actions 3 and 4 go through
                    // getRecordKind, and any other action is ignored.
                    switch (expenseEntity.getAction()) {
                        case 0: {
                            Intent intent = new Intent(v.getContext(), ExpenseDetailActivity.class);
                            intent.putExtra("EXPENSE_ID", expenseEntity.getUuid());
                            intent.putExtra("BOOK_ID", expenseEntity.getBookUuid());
                            v.getContext().startActivity(intent);
                            break;
                        }
                        case 1: {
                            Intent intent = new Intent(v.getContext(), TransferExpenseDetailActivity.class);
                            intent.putExtra("EXPENSE_ID", expenseEntity.getUuid());
                            intent.putExtra("BOOK_ID", expenseEntity.getBookUuid());
                            v.getContext().startActivity(intent);
                            break;
                        }
                        case 2: {
                            Intent intent = new Intent(v.getContext(), SettingBalanceDetailActivity.class);
                            intent.putExtra("EXPENSE_ID", expenseEntity.getUuid());
                            v.getContext().startActivity(intent);
                            break;
                        }
                        case 5: {
                            Intent intent = new Intent(v.getContext(), TransferMemberExpenseDetailActivity.class);
                            intent.putExtra("EXPENSE_ID", expenseEntity.getUuid());
                            intent.putExtra("BOOK_ID", expenseEntity.getBookUuid());
                            v.getContext().startActivity(intent);
                            break;
                        }
                        // Kinds 1 and 4 open IncomeExpenseDetailActivity and kinds 2 and 3 open
                        // LendBorrowDetailActivity, each with only the record id. For action 3,
                        // type 0 gives kind 4 and any other type gives kind 3.
                        case 3: {
                            switch (getRecordKind(expenseEntity)) {
                                case 1:
                                case 4: {
                                    Intent detailIntent = new Intent(v.getContext(), IncomeExpenseDetailActivity.class);
                                    detailIntent.putExtra("EXPENSE_ID", expenseEntity.getUuid());
                                    v.getContext().startActivity(detailIntent);
                                    break;
                                }
                                case 2:
                                case 3:
                                {
                                    Intent detailIntent = new Intent(v.getContext(), LendBorrowDetailActivity.class);
                                    detailIntent.putExtra("EXPENSE_ID", expenseEntity.getUuid());
                                    v.getContext().startActivity(detailIntent);
                                    break;
                                }
                            }
                            break;
                        }

                        // Same routing as action 3, but here type 0 gives kind 2 and any other
                        // type gives kind 1.
                        case 4: {
                            switch (getRecordKind(expenseEntity)) {
                                case 1:
                                case 4: {
                                    Intent detailIntent = new Intent(v.getContext(), IncomeExpenseDetailActivity.class);
                                    detailIntent.putExtra("EXPENSE_ID", expenseEntity.getUuid());
                                    v.getContext().startActivity(detailIntent);
                                    break;
                                }
                                case 2:
                                case 3:
                                {
                                    Intent detailIntent = new Intent(v.getContext(), LendBorrowDetailActivity.class);
                                    detailIntent.putExtra("EXPENSE_ID", expenseEntity.getUuid());
                                    v.getContext().startActivity(detailIntent);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            });
        }

        /**
         * Sets each view the record's action needs, including hiding ones that another action
         * shows, because the holder may have displayed a different record before.
         */
        public void bind(AccountExpenseEntity expenseEntity) {
            int position = getAdapterPosition();
            // The split line is hidden directly under a date header and shown elsewhere, including
            // at position 0. With items [header, A, B], A has no line and B has one.
            if (position > 0) {
                if (SearchExpenseNewAdapter.this.getItemViewType(position-1) == DATE) {
                    splitLine.setVisibility(View.GONE);
                } else {
                    splitLine.setVisibility(View.VISIBLE);
                }
            } else {
                splitLine.setVisibility(View.VISIBLE);
            }

            // A non-empty remark is shown with each "#" turned into a space. A null or empty
            // remark hides the view.
            if (!TextUtils.isEmpty(expenseEntity.getRemark())) {
                remark.setVisibility(View.VISIBLE);
                remark.setText(expenseEntity.getRemark().replace("#", " "));
            } else {
                remark.setVisibility(View.GONE);
            }
            // The label, icon, book line and attachment marker depend on the action. Action 0 uses
            // the record's category, 1 is an account transfer, 2 has a fixed label and icon, 3 and
            // 4 use the lend or borrow kind, and 5 is a member transfer.
            switch (expenseEntity.getAction()) {
                case 0:
                    bookName.setVisibility(View.VISIBLE);
                    // bookName is shown for action 0 and cleared when the record has no book
                    // name.
                    if(!TextUtils.isEmpty(expenseEntity.getImages())) {
                        expenseImg.setVisibility(View.VISIBLE);
                    } else {
                        expenseImg.setVisibility(View.GONE);
                    }
                    categoryName.setText(expenseEntity.getCategoryName());//分类名称
                    expenseIcon.setImageResource(PersonalCategoryIconDAO.getInstance().getIconResId(expenseEntity.getCategoryIcon()));

                    if (!TextUtils.isEmpty(expenseEntity.getBookName())) {
                        bookName.setText(expenseEntity.getBookName());
                    } else {
                        bookName.setText("");
                    }
                    break;
                case 1:
                    expenseImg.setVisibility(View.GONE);
                    bookName.setVisibility(View.VISIBLE);
                    categoryName.setText("转账");
                    expenseIcon.setImageResource(R.drawable.transfer);
                    // Type 0 shows the outgoing text with the associated account name, and any
                    // other type shows the incoming text.
                    if (expenseEntity.getType() == 0) {
                        bookName.setText("转出到" + expenseEntity.getAssociateAccountName());
                    } else {
                        bookName.setText("由" + expenseEntity.getAssociateAccountName() + "转入");
                    }
                    break;
                case 2:
                    expenseImg.setVisibility(View.GONE);
                    bookName.setVisibility(View.GONE);
                    categoryName.setText("更改余额");
                    expenseIcon.setImageResource(R.drawable.setting_balance);
                    break;
                case 3:
                case 4:
                    expenseImg.setVisibility(View.GONE);
                    bookName.setVisibility(View.GONE);
                    // getRecordKind turns action and type into a kind from 1 to 4, and
                    // bindKindLabel sets the matching icon and string resource.
                    bindKindLabel(getRecordKind(expenseEntity), this);
                    break;
                case 5:
                    expenseImg.setVisibility(View.GONE);
                    bookName.setVisibility(View.GONE);
                    // Type 1 gets the inbound label and icon, and any other type gets the outbound
                    // pair.
                    if (expenseEntity.getType() == 0x01) {
                        categoryName.setText("转入");
                        expenseIcon.setImageResource(R.drawable.member_transfer_in);
                    } else {
                        categoryName.setText("转出");
                        expenseIcon.setImageResource(R.drawable.member_transfer_out);
                    }
                    break;
            }

            // The amount is formatted once. Type 1 draws it in #42C5AD and any other type in
            // black, whatever the action.
            String costStr = DecimalFormatUtil.format(expenseEntity.getCost());
            if (expenseEntity.getType() == 1) { //type == 1时显示绿色
                cost.setText(costStr);
                cost.setTextColor(Color.parseColor("#42C5AD"));
            } else {
                cost.setText(costStr);
                cost.setTextColor(Color.parseColor("#000000"));
            }
            // The creator name is set on every bind, but this adapter never changes its
            // visibility.
            creator_name.setText(expenseEntity.getCreatorName());
        }
    }

    // 借入/借出记录按 action 与 type 映射为 1-4
    private int getRecordKind(AccountExpenseEntity expense) {
        // Action 4 with type 0 gives 2, and action 4 with any other type gives 1. Action 3 with
        // type 0 gives 4, and action 3 with any other type gives 3. Every other action falls back
        // to 1. For example, action 3 with type 1 returns 3, which shows the borrow_income label
        // and opens LendBorrowDetailActivity on click.
        if (expense.getAction() == 4) {
            if (expense.getType() == 0) {
                return 2;
            }
            return 1;
        } else if (expense.getAction() == 3) {
            if (expense.getType() == 0) {
                return 4;
            }
            return 3;
        }
        return 1;
    }

    /**
     * Sets the icon and category text for a kind from getRecordKind. A kind outside 1 to 4 leaves
     * both views unchanged.
     */
    private void bindKindLabel(int kind, MyExpenseHolder itemHolder) {
        switch (kind) {
            case 1: {
                itemHolder.expenseIcon.setImageResource(R.drawable.lend_income);
                itemHolder.categoryName.setText(R.string.lend_income);
                break;
            }

            case 2: {
                itemHolder.expenseIcon.setImageResource(R.drawable.lend_expense);
                itemHolder.categoryName.setText(R.string.lend_expense);
                break;
            }

            case 3: {
                itemHolder.expenseIcon.setImageResource(R.drawable.borrow_income);
                itemHolder.categoryName.setText(R.string.borrow_income);
                break;
            }

            case 4: {
                itemHolder.expenseIcon.setImageResource(R.drawable.borrow_expense);
                itemHolder.categoryName.setText(R.string.borrow_expense);
                break;
            }
        }
    }


}
