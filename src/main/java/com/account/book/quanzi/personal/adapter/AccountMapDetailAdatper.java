/*
 * Binds a list of RegionItem records into RecyclerView rows, each showing a signed amount, an
 * optional account name and a category label and icon chosen by the item's action code.
 * onCreateViewHolder and onBindViewHolder hand off to inflateViewHolder and bindItem. bindItem
 * picks the labels case by case, using getRecordKind and bindKindLabel for actions 3 and 4. The
 * adapter and its ViewHolders share the regionItems list, so a tap reads the item at the row's
 * current position, reloads the stored expense by uuid and opens a detail screen for actions 0 and
 * 5. setRegionItems only swaps the list, so the RecyclerView redraws once a notify method is
 * called on the adapter.
 */
package com.account.book.quanzi.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.activity.TransferMemberExpenseDetailActivity;
import com.account.book.quanzi.personal.dao.PersonalCategoryIconDAO;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.database.model.DBExpenseModel;
import com.account.book.quanzi.personal.expensedetail.ExpenseDetailActivity;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.map.RegionItem;

import java.util.List;

public class AccountMapDetailAdatper extends RecyclerView.Adapter{

    /**
     * Used to inflate rows, to reach the expense database model and to start detail activities
     * from row clicks.
     */
    private Context context;
    /**
     * Shared by binding and click handling, and indexed directly by adapter position, so it must
     * be non-null before the RecyclerView asks for the count.
     */
    private List<RegionItem> regionItems;

    public AccountMapDetailAdatper(Context context, List<RegionItem> regionItems) {
        this.context = context;
        this.regionItems = regionItems;
    }

    /**
     * Turns an action 3 or 4 item into a label code for bindKindLabel. Action 4 gives 2 when type is
     * 0 and 1 otherwise. Action 3 gives 4 when type is 0 and 3 otherwise. Any other action falls
     * back to 1.
     */
    private int getRecordKind(RegionItem regionItem) {
        if (regionItem.getAction() == 4) {
            if (regionItem.getType() == 0) {
                return 2;
            }else {
                return 1;
            }
        }else if (regionItem.getAction() == 3) {
            return regionItem.getType() == 0 ? 4 : 3;
        }
        return 1;
    }

    /**
     * Maps the code from getRecordKind to a drawable and string pair. For example, action 4 with
     * type 0 gives code 2, which shows the lend-expense icon and text. A code outside 1 to 4
     * leaves the icon and name as they were last bound.
     */
    private void bindKindLabel(int kind, ViewHolder viewHolder) {
        switch (kind) {
            case 1:
                viewHolder.categoryIcon.setImageResource(R.drawable.lend_income);
                viewHolder.categoryName.setText(R.string.lend_income);
                break;
            case 2:
                viewHolder.categoryIcon.setImageResource(R.drawable.lend_expense);
                viewHolder.categoryName.setText(R.string.lend_expense);
                break;
            case 3:
                viewHolder.categoryIcon.setImageResource(R.drawable.borrow_income);
                viewHolder.categoryName.setText(R.string.borrow_income);
                break;
            case 4:
                viewHolder.categoryIcon.setImageResource(R.drawable.borrow_expense);
                viewHolder.categoryName.setText(R.string.borrow_expense);
                break;
        }
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout's own width and height attributes are not applied, and
        // RecyclerView supplies default layout params for the row.
        View convertView = View.inflate(context, R.layout.account_map_detail_item, null);
        return new ViewHolder(convertView);
    }

    public void bindItem(ViewHolder viewHolder, int position) {
        // The position comes from RecyclerView and lies within getItemCount, which is the size of
        // this same list.
        RegionItem regionItem = regionItems.get(position);

        // Type 1 (money in) gets a "+" prefix and every other type gets "-". For example, type 0
        // and cost 12.5 show "-" followed by the formatted 12.5.
        viewHolder.costText.setText(regionItem.getType() == 1 ? "+" +  DecimalFormatUtil.formatAmount(regionItem.getCost()) :"-" + DecimalFormatUtil.formatAmount(regionItem.getCost()));
        // Visibility is set on both branches because holders are recycled, and a row with no
        // account name must not keep the text of an earlier item.
        if (TextUtils.isEmpty(regionItem.getAccountName())) {
            viewHolder.accountName.setVisibility(View.GONE);
        }else {
            viewHolder.accountName.setVisibility(View.VISIBLE);
            viewHolder.accountName.setText(regionItem.getAccountName());
        }

        // Action 0 takes its icon from the stored category icon. Actions 1, 2 and 5 use fixed
        // drawables. Actions 3 and 4 go through getRecordKind. Any other action leaves the
        // category fields as they were last bound.
        switch (regionItem.getAction()) {
            case 0 : {
                viewHolder.categoryName.setText(regionItem.getCategoryName());
                // The stored icon key is turned into a drawable resource id through the category
                // icon DAO singleton.
                viewHolder.categoryIcon.setImageResource(PersonalCategoryIconDAO.getInstance().getIconResId(regionItem.getCategoryIcon()));

                // Only action 0 rows use the book name as a book label. Every other handled case
                // hides bookName or gives it its own text, so a recycled row does not keep a stale
                // book.
                if (!TextUtils.isEmpty(regionItem.getBookName())) {
                    viewHolder.bookName.setVisibility(View.VISIBLE);
                    viewHolder.bookName.setText(regionItem.getBookName());
                }else {
                    viewHolder.bookName.setVisibility(View.GONE);
                }
                break;
            }
            case 1 : {
                viewHolder.categoryName.setText("转账");
                viewHolder.categoryIcon.setImageResource(R.drawable.transfer);
                // For transfers, bookName holds the direction text built from the associate
                // account name, so it is always shown.
                viewHolder.bookName.setVisibility(View.VISIBLE);
                // Type 0 means the money went to the counterpart. Any other type means it came
                // from the counterpart.
                if (regionItem.getType() == 0) {
                    viewHolder.bookName.setText("转出到" + regionItem.getAssociateAccountName());
                }else {
                    viewHolder.bookName.setText("由" + regionItem.getAssociateAccountName() + "转入");
                }
                break;
            }
            case 2 : {
                viewHolder.bookName.setVisibility(View.GONE);
                viewHolder.categoryName.setText("更改余额");
                viewHolder.categoryIcon.setImageResource(R.drawable.setting_balance);
                break;
            }
            case 3 :
            case 4 :{
                // Debt rows have no book line, and their icon and name come from the kind code.
                // For example, action 3 with type 1 gives code 3.
                viewHolder.bookName.setVisibility(View.GONE);
                bindKindLabel(getRecordKind(regionItem),viewHolder);
                break;
            }
            case 5 : {
                viewHolder.bookName.setVisibility(View.GONE);
                // Type 1 is shown as money in and any other type as money out, which matches the
                // sign rule used for the amount above.
                if (regionItem.getType() == 1) {
                    viewHolder.categoryName.setText("转入");
                    viewHolder.categoryIcon.setImageResource(R.drawable.member_transfer_in);
                }else {
                    viewHolder.categoryName.setText("转出");
                    viewHolder.categoryIcon.setImageResource(R.drawable.member_transfer_out);
                }
                break;
            }

        }

    }

    /**
     * The list is replaced without a notify call, so the caller has to tell the RecyclerView that
     * the data changed.
     */
    public void setRegionItems(List<RegionItem> regionItems) {
        this.regionItems = regionItems;
    }

    @Override
    public int getItemCount() {
        return regionItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only returns this adapter's own ViewHolder.
        bindItem((ViewHolder) viewHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    /**
     * A non-static inner class, so the click handler can read the adapter's current regionItems
     * and context.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView costText;
        TextView bookName;
        TextView accountName;
        TextView categoryName;
        ImageView categoryIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            categoryIcon = (ImageView) itemView.findViewById(R.id.iv_categoryIcon);
            categoryName = (TextView) itemView.findViewById(R.id.tv_categoryName);
            costText = (TextView) itemView.findViewById(R.id.tv_cost);
            bookName = (TextView) itemView.findViewById(R.id.tv_bookName);
            accountName = (TextView) itemView.findViewById(R.id.tv_accountName);

            // The whole row is the click target, and the holder itself is the listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position can be NO_POSITION while the row is being removed or a layout is
            // pending, and indexing the list then would fail.
            int position = getPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            RegionItem regionItem = regionItems.get(position);
            if (regionItem != null) {
                DBExpenseModel dbExpenseModel = DBExpenseModel.getInstance(context);
                // The click reloads the record from the database by uuid, so the chosen screen
                // depends on the stored action rather than on the RegionItem copy. If no record is
                // found, nothing happens.
                ExpenseEntity expenseEntity = (ExpenseEntity) dbExpenseModel.findByUuid(regionItem.getUuid());
                if (expenseEntity != null) {
                    Intent intent = null;
                    // Only actions 0 and 5 open a screen. Transfers, balance changes and debt
                    // records return without any feedback.
                    if (expenseEntity.getAction() == 0) {
                        intent = new Intent(context, ExpenseDetailActivity.class);
                    }else if (expenseEntity.getAction() == 5) {
                        intent = new Intent(context, TransferMemberExpenseDetailActivity.class);
                    }else{
                        return;
                    }
                    // Both detail screens receive the expense uuid and its book uuid under these
                    // two keys.
                    intent.putExtra("EXPENSE_ID", expenseEntity.getUuid());
                    intent.putExtra("BOOK_ID", expenseEntity.getBookUuid());
                    context.startActivity(intent);
                }
            }
        }
    }
}
