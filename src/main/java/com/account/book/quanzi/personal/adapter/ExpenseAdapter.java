/*
 * Fills a ListView from a mixed list in which ExpenseEntity items become expense rows and every
 * other item is treated as a PersonalAccountListView.DataObject date header with day totals.
 * getItemViewType tells the two kinds apart, and getView reuses or inflates the matching layout by
 * checking the convertView tag. The inner ViewHolder and DateHolder then bind each kind. Both
 * holders read adapter state: memberCount decides whether creator names show on action 0 rows, and
 * showAmounts hides header totals. setItems notifies the list, but setMemberCount and
 * setShowAmounts do not, so their changes show on the next redraw.
 */
package com.account.book.quanzi.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.account.book.quanzi.Config.BaseConfig;
import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.dao.PersonalCategoryIconDAO;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.database.model.DBExpenseModel;
import com.account.book.quanzi.personal.views.PersonalAccountListView;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.SharedPreferencesUtils;
import com.account.book.quanzi.utils.SysUtils;

import java.util.List;

public class ExpenseAdapter extends BaseAdapter {

    private Context context;
    /**
     * The order matters: each expense row's split line depends on whether the next item is another
     * expense.
     */
    private List<Object> items;

    /**
     * Defaults to true, so header totals show until a caller turns them off.
     */
    private boolean showAmounts = true;
    /**
     * Read by ViewHolder.bindEntity to decide whether the creator name is shown on action 0 rows.
     */
    public int memberCount;

    public ExpenseAdapter(Context context, List<Object> items) {
        super();
        this.context = context;
        this.items = items;

    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setItems(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setShowAmounts(boolean showAmounts) {
        this.showAmounts = showAmounts;
    }

    /**
     * Passes no view to reuse and no parent, so a fresh layout is always inflated and fully bound
     * for that position.
     */
    public View inflateItemView(int position) {
        return getView(position, null, null);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end counts as header type 1 rather than throwing here.
        if (items.size() <= position) {
            return 1;
        }
        if (items.get(position) instanceof ExpenseEntity) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean isExpense = (getItemViewType(position) == 0);

        if (isExpense) {
            ExpenseEntity e = (ExpenseEntity) items.get(position);

            // The view type count stays at the BaseAdapter default of one, so the list may hand
            // back a recycled view of the other kind. The tag check inflates a new expense layout
            // in that case.
            if (convertView == null || convertView.getTag() instanceof DateHolder) {
                convertView = View.inflate(context, R.layout.personal_account_main_list_item, null);
                ViewHolder holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            // The split line shows unless a next item exists and is a header. For example, in
            // [header, e1, e2, header], e1 shows its line and e2 does not. The last item in the
            // whole list keeps its line.
            holder.showSplitLine = items.size() > position + 1
                    && !(items.get(position + 1) instanceof ExpenseEntity) ? false
                    : true;
            // showSplitLine has to be set before bindEntity, because bindEntity reads it first.
            holder.bindEntity(e);
        } else {

            // Same recycling guard as above, in reverse: an expense-row view is never reused as a
            // header.
            if (convertView == null || convertView.getTag() instanceof ViewHolder) {
                convertView = View.inflate(context, R.layout.personal_account_main_list_date_item,
                        null);
                // Because the header is inflated with no parent, it gets explicit params: the full
                // screen width and a height of 24dp converted to pixels.
                convertView.setLayoutParams(new AbsListView.LayoutParams(SysUtils.getScreenWidth(context), DisplayUtil
                        .dipToPx(context, 24)));
                DateHolder holder = new DateHolder(convertView);
                convertView.setTag(holder);
            }

            DateHolder holder = (DateHolder) convertView.getTag();
            // Any item that is not an ExpenseEntity is cast to DataObject, so the list may hold
            // only these two kinds.
            PersonalAccountListView.DataObject data = (PersonalAccountListView.DataObject) items.get(position);

            holder.bindData(data);
        }
        return convertView;
    }

    /**
     * A non-static inner class, so binding can read the adapter's context and memberCount.
     */
    class ViewHolder {
        TextView costText = null;
        TextView timeText = null;
        TextView categoryText = null;
        TextView creatorNameText = null;
        TextView accountText;
        ImageView categoryImage = null;
        ImageView expenseImage = null;
        ImageView locationImage = null;
        TextView remarkText = null;
        ImageView autoImage = null;
        TextView transferRemarkText = null;
        protected TextView associateNameText;
        protected View splitLine;
        protected View imageLayout;
        protected ImageView transferArrow;
        /**
         * Set by getView before each bind and never read outside bindEntity.
         */
        boolean showSplitLine;

        public ViewHolder(View view) {
            costText = (TextView) view.findViewById(R.id.cost);
            timeText = (TextView) view.findViewById(R.id.time);
            categoryText = (TextView) view.findViewById(R.id.category);
            creatorNameText = (TextView) view.findViewById(R.id.creatorName);
            accountText = (TextView) view.findViewById(R.id.account);
            categoryImage = (ImageView) view.findViewById(R.id.category_img);
            autoImage = (ImageView) view.findViewById(R.id.auto);
            expenseImage = (ImageView) view.findViewById(R.id.expense_img);
            remarkText = (TextView) view.findViewById(R.id.remark);
            splitLine = view.findViewById(R.id.split_line);
            imageLayout = view.findViewById(R.id.img_layout);
            transferArrow = (ImageView) view.findViewById(R.id.transfer_arrow);
            associateNameText = (TextView) view.findViewById(R.id.associate_name);
            transferRemarkText = (TextView) view.findViewById(R.id.transfer_remark);
            locationImage = (ImageView) view.findViewById(R.id.location_img);
        }

        public void bindEntity(ExpenseEntity e) {
            // Every optional transfer and attachment view is reset to GONE first, so a recycled
            // row does not keep views from an earlier, different record.
            splitLine.setVisibility(showSplitLine ? View.VISIBLE : View.GONE);
            transferArrow.setVisibility(View.GONE);
            associateNameText.setVisibility(View.GONE);
            transferRemarkText.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
            // The time preference is read again on every bind, so a change in settings applies to
            // the next rows drawn.
            if (SharedPreferencesUtils.getInstance(context).isShowExpenseDate()) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(DateUtils.formatTimeHmCached(e.getCreateTime()));
            } else {
                timeText.setVisibility(View.GONE);
            }

            String accountStr = DBExpenseModel.getInstance(context).buildAccountText(e);
            if (!TextUtils.isEmpty(accountStr)) {
                accountText.setText(accountStr);
                accountText.setVisibility(View.VISIBLE);
            } else {
                accountText.setVisibility(View.GONE);
            }

            String remarkStr = DBExpenseModel.getInstance(context).buildRemarkText(e);
            if (!TextUtils.isEmpty(remarkStr)) {
                remarkText.setText(remarkStr);
                remarkText.setVisibility(View.VISIBLE);
            } else {
                remarkText.setVisibility(View.GONE);
            }

            // imageLayout becomes visible when either images or a location is present, and
            // otherwise stays GONE from the reset above.
            if (e.getImages() != null && !e.getImages().isEmpty()) {
                expenseImage.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.VISIBLE);
            } else {
                expenseImage.setVisibility(View.GONE);
            }
            if (e.getLocation() != null && !e.getLocation().isEmpty()) {
                locationImage.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.VISIBLE);
            } else {
                locationImage.setVisibility(View.GONE);
            }
            creatorNameText.setText(e.getCreatorName());
            // For action 0, the creator is shown only with more than one member, a non-empty name
            // and showCreator set. Other actions force it visible below.
            if (memberCount > 1 && !TextUtils.isEmpty(e.getCreatorName()) && BaseConfig.showCreator) {
                creatorNameText.setVisibility(View.VISIBLE);
            } else {
                creatorNameText.setVisibility(View.GONE);
            }

            // Action 0 is an ordinary expense or income: type 1 gets the highlight colour and any
            // other type black. Every other action is drawn as a member transfer.
            if (e.getAction() == 0) {
                categoryText.setText(e.getCategoryName());
                categoryImage.setImageResource(PersonalCategoryIconDAO.getInstance().getIconResId(
                        e.getCategoryIcon()));
                if (e.getType() == 1) {
                    costText.setTextColor(Color.parseColor("#42C5AD"));
                } else {
                    costText.setTextColor(Color.parseColor("#000000"));
                }
            } else {
                // Transfer rows always show the creator, overriding the memberCount check above.
                creatorNameText.setVisibility(View.VISIBLE);
                transferArrow.setVisibility(View.VISIBLE);
                associateNameText.setVisibility(View.VISIBLE);
                costText.setTextColor(Color.parseColor("#D0D0D0"));

                if (e.getType() == 1) {
                    categoryText.setText("转入");
                    categoryImage.setImageResource(R.drawable.member_transfer_in);
                    transferArrow.setImageResource(R.drawable.transfer_in_arrow);
                    associateNameText.setText(e.getAssociateMemberName());
                } else {

                    categoryText.setText("转出");
                    categoryImage.setImageResource(R.drawable.member_transfer_out);
                    transferArrow.setImageResource(R.drawable.transfer_out_arrow);
                    associateNameText.setText(e.getAssociateMemberName());
                }
                if (e.getConfirmtransfer() == 0 || e.getConfirmtransfer() == 2) {
                    transferRemarkText.setVisibility(View.GONE);
                } else if (e.getConfirmtransfer() == 1) {
                    transferRemarkText.setVisibility(View.VISIBLE);
                    transferRemarkText.setText("(待确认)");
                }

            }

            // Runs for every action. A confirm value other than 0, 1 or 2 leaves the remark as it
            // was after the reset above or the transfer branch.
            if (e.getConfirmtransfer() == 0 || e.getConfirmtransfer() == 2) {
                transferRemarkText.setVisibility(View.GONE);
            } else if (e.getConfirmtransfer() == 1) {
                transferRemarkText.setVisibility(View.VISIBLE);

                transferRemarkText.setText("(待确认)");
            }

            // The auto marker is hidden first and shown only when taskId parses to a positive
            // integer. For example, "3" shows it, while "0" hides it. A non-numeric id throws
            // NumberFormatException, which is caught here, so the marker stays hidden.
            autoImage.setVisibility(View.GONE);
            try {
                if (e.getTaskId() != null && (Integer.parseInt(e.getTaskId()) > 0)) {
                    autoImage.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                autoImage.setVisibility(View.GONE);
                ex.printStackTrace();
            }

            // The amount is formatted without a sign, and the text colour set above is what tells
            // the kinds apart.
            costText.setText(DecimalFormatUtil.format(e.getCost()));

        }
    }

    class DateHolder {
        TextView dateText;
        TextView expenseText;
        TextView incomeText;

        public DateHolder(View convertView) {
            dateText = (TextView) convertView.findViewById(R.id.date);
            expenseText = (TextView) convertView.findViewById(R.id.expense_text);
            incomeText = (TextView) convertView.findViewById(R.id.income_text);
        }

        public void bindData(PersonalAccountListView.DataObject data) {
            // The calendar time in milliseconds is divided by 1000, so the formatter receives
            // whole seconds.
            dateText.setText(DateUtils.formatMonthDayCn(data.date.getTimeInMillis() / 1000));
            // Each total is turned into a string and parsed as a float for the zero test. A zero
            // total hides its line instead of showing zero.
            if (!DecimalFormatUtil.isZero(Float.parseFloat(data.income + ""))) {
                expenseText.setVisibility(View.VISIBLE);
                expenseText.setText("支出：" + DecimalFormatUtil.format(data.income));
            } else {
                expenseText.setVisibility(View.GONE);
            }
            if (!DecimalFormatUtil.isZero(Float.parseFloat(data.expense + ""))) {
                incomeText.setVisibility(View.VISIBLE);
                incomeText.setText("收入：" + DecimalFormatUtil.format(data.expense));
            } else {
                incomeText.setVisibility(View.GONE);
            }
            // Applied last, so with showAmounts false both total lines end up hidden whatever the
            // values.
            if (!showAmounts) {
                incomeText.setVisibility(View.GONE);
                expenseText.setVisibility(View.GONE);
            }
        }
    }

}
