/*
 * Shows search results as a list of ExpenseEntity records. Some entries are date headers, marked
 * by the uuid "timeEntity", and the rest are expense rows. getView reuses inflated rows through a
 * ViewHolder stored in the view tag. It switches each row between the header layout and the
 * expense layout, then fills the icon, amount, creator, remark and the attachment, location and
 * auto markers. A tap on an expense row passes that row's book id, record id and action to
 * ExpenseLayoutListener, which opens the detail activity for that action. The constructor keeps
 * the caller's list, and updateExpenses later refills that same list.
 */
package com.account.book.quanzi.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.Config.BaseConfig;
import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.activity.SettingBalanceDetailActivity;
import com.account.book.quanzi.personal.activity.TransferMemberExpenseDetailActivity;
import com.account.book.quanzi.personal.dao.PersonalCategoryIconDAO;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.expensedetail.ExpenseDetailActivity;
import com.account.book.quanzi.personal.expensedetail.TransferExpenseDetailActivity;
import com.account.book.quanzi.utils.DecimalFormatUtil;

import java.util.List;

public class SearchExpenseAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list itself is kept, so updateExpenses and any outside change act on the same
     * instance. Positions index straight into it.
     */
    private List<ExpenseEntity> expenses;
    private ExpenseEntity currentEntity;
    /**
     * Member count from the constructor. Its only use is deciding whether expense rows show the
     * creator name.
     */
    private int memberCount = 0;

    public SearchExpenseAdapter(Context ctx, List<ExpenseEntity> expenses, int memberCount) {
        this.expenses = expenses;
        this.context = ctx;
        this.memberCount = memberCount;
    }

    /**
     * Refills the held list in place with clear and then addAll, rather than swapping the
     * reference, and then asks the list view to rebind every visible row.
     */
    public void updateExpenses(List<ExpenseEntity> expenses) {
        this.expenses.clear();
        this.expenses.addAll(expenses);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return expenses.size();
    }

    @Override
    public Object getItem(int position) {
        return expenses.get(position);
    }

    /**
     * The id is the position, not anything from the record, so ids shift whenever rows are
     * inserted or removed above an item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Builds or recycles one row. A null convertView means a fresh row: the layout is inflated,
     * its children are looked up once and the holder is stored in the tag. A recycled row reads
     * the holder back instead. A recycled row may last have shown the other kind of entry, so each
     * branch below sets the visibility of both the header and the expense layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Kept in a field, so later steps here see the row being bound. Every getView call
        // overwrites it.
        currentEntity = expenses.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_search_view, null);
            viewHolder.headDate = (RelativeLayout) convertView.findViewById(R.id.head_date);
            viewHolder.date = (TextView) convertView.findViewById(R.id.date);
            viewHolder.cost = (TextView) convertView.findViewById(R.id.cost);
            viewHolder.category = (TextView) convertView.findViewById(R.id.category);
            viewHolder.incomeText = (TextView) convertView.findViewById(R.id.tv_income);
            viewHolder.expenseText = (TextView) convertView.findViewById(R.id.tv_expense);
            viewHolder.categoryImg = (ImageView) convertView.findViewById(R.id.category_img);
            viewHolder.creatorName = (TextView) convertView.findViewById(R.id.search_creatorName);
            viewHolder.note = (TextView) convertView.findViewById(R.id.note);
            viewHolder.expenseLayout = (RelativeLayout) convertView.findViewById(R.id.expenseLayout);
            viewHolder.autoImg = (ImageView) convertView.findViewById(R.id.autoImg);
            viewHolder.expenseImg = (ImageView) convertView.findViewById(R.id.expense_img);
            viewHolder.locationImg = (ImageView) convertView.findViewById(R.id.location_img);
            viewHolder.associateName = (TextView) convertView.findViewById(R.id.associate_name);
            viewHolder.transferArrow = (ImageView) convertView.findViewById(R.id.transfer_arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Header entries reuse record fields. accountName holds the date text, categoryName holds
        // the expense total and categoryIcon holds the income total, all as strings.
        if (currentEntity.getUuid().equals("timeEntity")) { // 设置属性
            viewHolder.headDate.setVisibility(View.VISIBLE);
            viewHolder.expenseLayout.setVisibility(View.GONE);
            viewHolder.date.setText(currentEntity.getAccountName());
            if (currentEntity.getCategoryName() != null) {
                // A total written exactly as "0" or "0.00" hides its label. Any other text, for
                // example "12.50", is shown after the prefix.
                if (!(currentEntity.getCategoryName().equals("0")) && !currentEntity.getCategoryName().equals("0.00")) {
                    viewHolder.expenseText.setVisibility(View.VISIBLE);
                    viewHolder.expenseText.setText("支出：" + (currentEntity.getCategoryName()));
                } else {
                    viewHolder.expenseText.setVisibility(View.GONE);
                }
            }
            if (currentEntity.getCategoryIcon() != null) {
                // Same rule for the income total held in categoryIcon.
                if (!(currentEntity.getCategoryIcon().equals("0")) && !currentEntity.getCategoryIcon().equals("0.00")) {
                    viewHolder.incomeText.setVisibility(View.VISIBLE);
                    viewHolder.incomeText.setText("收入：" + (currentEntity.getCategoryIcon()));
                } else {
                    viewHolder.incomeText.setVisibility(View.GONE);
                }
            }
            // Replaces any ExpenseLayoutListener left on this layout by a recycled expense row
            // with a listener that does nothing.
            viewHolder.expenseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            viewHolder.headDate.setVisibility(View.GONE);
            viewHolder.expenseLayout.setVisibility(View.VISIBLE);
            viewHolder.creatorName.setText(currentEntity.getCreatorName());
            // Creator name shows only when memberCount is above 1 and showCreator is set. The
            // transfer branch below forces it visible regardless, so that step must stay after
            // this one.
            if (memberCount <= 1 || !BaseConfig.showCreator) {
                viewHolder.creatorName.setVisibility(View.GONE);
            } else {
                viewHolder.creatorName.setVisibility(View.VISIBLE);
            }

            // Action 0 is an ordinary record: the category name and icon come from the record, and
            // the amount is green for type 1 and black for any other type. Every other action is
            // drawn as a member transfer.
            if (currentEntity.getAction() == 0) {
                viewHolder.transferArrow.setVisibility(View.GONE);
                viewHolder.associateName.setVisibility(View.GONE);
                viewHolder.category.setText(currentEntity.getCategoryName());//分类名称
                viewHolder.categoryImg.setImageResource(PersonalCategoryIconDAO.getInstance().getIconResId(currentEntity.getCategoryIcon()));

                if (currentEntity.getType() == 1) { //type == 1时显示绿色
                    viewHolder.cost.setTextColor(convertView.getResources().getColor(R.color.color_42C5AD));
                } else {
                    viewHolder.cost.setTextColor(convertView.getResources().getColor(R.color.black));
                }
            } else {
                // Transfers always show the creator, overriding the memberCount check above. They
                // also draw the amount in gray and show the arrow and the associated member's
                // name.
                viewHolder.creatorName.setVisibility(View.VISIBLE);
                viewHolder.cost.setTextColor(convertView.getResources().getColor(R.color.d0d0d0));
                viewHolder.transferArrow.setVisibility(View.VISIBLE);
                viewHolder.associateName.setText(currentEntity.getAssociateMemberName());
                viewHolder.associateName.setVisibility(View.VISIBLE);
                // Type 1 gets the inbound label, icon and arrow, and any other type gets the
                // outbound ones.
                if (currentEntity.getType() == 1) {
                    viewHolder.category.setText("转入");
                    viewHolder.categoryImg.setImageResource(R.drawable.member_transfer_in);
                    viewHolder.transferArrow.setImageResource(R.drawable.transfer_in_arrow);
                    viewHolder.associateName.setText(currentEntity.getAssociateMemberName());
                } else {
                    viewHolder.category.setText("转出");
                    viewHolder.categoryImg.setImageResource(R.drawable.member_transfer_out);
                    viewHolder.transferArrow.setImageResource(R.drawable.transfer_out_arrow);
                    viewHolder.associateName.setText(currentEntity.getAssociateMemberName());
                }
            }

            //有任务id的记录显示自动图标
            viewHolder.autoImg.setVisibility(View.GONE);
            // The auto marker is hidden first and shown only when taskId parses to a number above
            // 0. For example, "12" shows it and "0" keeps it hidden. Text that is not an integer
            // throws NumberFormatException, which is caught and leaves the marker hidden.
            try {
                if (currentEntity.getTaskId() != null) {
                    if (Integer.parseInt(currentEntity.getTaskId()) > 0) {
                        viewHolder.autoImg.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                viewHolder.autoImg.setVisibility(View.GONE);
                e.printStackTrace();
            }

            //#恢复成空格
            if (TextUtils.isEmpty(currentEntity.getRemark())) {
                viewHolder.note.setVisibility(View.GONE);
            } else {
                viewHolder.note.setVisibility(View.VISIBLE);
                // Each "#" in the remark is displayed as a space, so "lunch#taxi" shows as "lunch
                // taxi". A null or empty remark hides the note.
                viewHolder.note.setText(currentEntity.getRemark().replace("#", " "));
            }

            //显示附件图标
            if ((currentEntity.getImages() == null) || (currentEntity.getImages().isEmpty())) {
                // A null images value and an empty one are treated alike. The marker shows only
                // that attachments exist, not how many.
                viewHolder.expenseImg.setVisibility(View.GONE);
            } else {
                viewHolder.expenseImg.setVisibility(View.VISIBLE);
            }

            //显示位置图标
            if ((currentEntity.getLocation() == null) || (currentEntity.getLocation().isEmpty())) {
                // Same presence rule for the location marker.
                viewHolder.locationImg.setVisibility(View.GONE);
            } else {
                viewHolder.locationImg.setVisibility(View.VISIBLE);
            }

            // The amount is formatted through DecimalFormatUtil for every expense row. Its color
            // was already chosen in the action branches above.
            viewHolder.cost.setText(DecimalFormatUtil.format(currentEntity.getCost()));
            // A new listener is made on each bind and captures this row's ids and action. It
            // cannot read currentEntity at click time, because the next getView call overwrites
            // that field.
            viewHolder.expenseLayout.setOnClickListener(new ExpenseLayoutListener(currentEntity.getBookUuid(), currentEntity.getUuid(), currentEntity.getAction()));
        }
        return convertView;
    }

    /**
     * Child views of one row, looked up once when the row is inflated and reused on every later
     * bind of that view.
     */
    static class ViewHolder {
        TextView date;
        TextView cost;
        TextView category;
        TextView incomeText;
        TextView expenseText;
        ImageView categoryImg;
        TextView creatorName;
        TextView note;
        RelativeLayout expenseLayout;
        RelativeLayout headDate;
        ImageView autoImg;
        ImageView expenseImg;
        ImageView locationImg;
        TextView associateName;
        ImageView transferArrow;
    }

    /**
     * An inner, non-static class, so onClick can use the adapter's context to start activities.
     */
    class ExpenseLayoutListener implements View.OnClickListener {
        private String bookUuid;
        private String expenseUuid;
        private int action;

        /**
         * The values are fixed when the row is bound. A later rebind of the same view installs a
         * new listener rather than changing this one.
         */
        public ExpenseLayoutListener(String bookUuid, String expenseId, int action) {
            this.bookUuid = bookUuid;
            this.expenseUuid = expenseId;
            this.action = action;
        }

        /**
         * Picks the activity by action. 0 opens ExpenseDetailActivity, 1
         * TransferExpenseDetailActivity, 2 SettingBalanceDetailActivity with only EXPENSE_ID, and
         * 5 TransferMemberExpenseDetailActivity. Any other action does nothing on click.
         */
        @Override
        public void onClick(View v) {
            switch (action) {
                case 0: {
                    Intent intent = new Intent(context, ExpenseDetailActivity.class);
                    intent.putExtra("EXPENSE_ID", expenseUuid);
                    intent.putExtra("BOOK_ID", bookUuid);
                    context.startActivity(intent);
                    break;
                }
                case 1: {
                    Intent intent = new Intent(context, TransferExpenseDetailActivity.class);
                    intent.putExtra("EXPENSE_ID", expenseUuid);
                    intent.putExtra("BOOK_ID", bookUuid);
                    context.startActivity(intent);
                    break;
                }
                case 2: {
                    Intent intent = new Intent(context, SettingBalanceDetailActivity.class);
                    intent.putExtra("EXPENSE_ID", expenseUuid);
                    context.startActivity(intent);
                    break;
                }
                case 5: {
                    Intent intent = new Intent(context, TransferMemberExpenseDetailActivity.class);
                    intent.putExtra("EXPENSE_ID", expenseUuid);
                    intent.putExtra("BOOK_ID", bookUuid);
                    context.startActivity(intent);
                    break;
                }
            }
        }
    }
}
