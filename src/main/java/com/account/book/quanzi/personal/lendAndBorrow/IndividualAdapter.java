/*
 * RecyclerView adapter that lists the lend/borrow records of one counterparty, followed by a
 * footer row with two buttons. Each record row is sorted into one of four display kinds from its
 * action and type codes. That kind picks the icon, label and amount colour on bind and, on click,
 * which detail screen opens with the record's uuid. The footer's labels follow the adapter-wide
 * action set through setAction, and its buttons only post events on the default EventBus.
 * setEntities must be called before layout, since the item count reads the list size.
 */
package com.account.book.quanzi.personal.lendAndBorrow;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.lendAndBorrow.activity.IncomeExpenseDetailActivity;
import com.account.book.quanzi.personal.lendAndBorrow.activity.LendBorrowDetailActivity;
import com.account.book.quanzi.utils.DecimalFormatUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IndividualAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AccountExpenseEntity> entities;
    /**
     * Adapter-wide action code, 4 by default. Only bindFooter reads it, and any value other than 4
     * gives the repayment labels.
     */
    private int action = 4;
    /**
     * Display kinds returned by resolveItemType. They share numbers with the view types below, but
     * they are only compared with each other.
     */
    private static final int TYPE_TAKE_IN = 1;
    private static final int TYPE_LEND_OUT = 2;
    private static final int TYPE_LEND_IN = 3;
    private static final int TYPE_TAKE_OUT = 4;
    /**
     * View types from getItemViewType: a record row versus the single trailing footer.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * 根据action跟类型判断其显示类型
     */
    private int resolveItemType(AccountExpenseEntity entity) {
        // Reads the entity's own action, which hides the adapter field. With action 4, type 0
        // gives TYPE_LEND_OUT and any other type gives TYPE_TAKE_IN. With action 3, type 0 gives
        // TYPE_TAKE_OUT and any other type gives TYPE_LEND_IN.
        int action = entity.getAction();
        int type;
        if (action == 4) {
            type = entity.getType() == 0 ? TYPE_LEND_OUT : TYPE_TAKE_IN;
        }
        else if (action == 3) {
            type = entity.getType() == 0 ? TYPE_TAKE_OUT : TYPE_LEND_IN;
        } else {
            // Any action other than 3 or 4 is shown as TYPE_TAKE_IN.
            type = TYPE_TAKE_IN;
        }
        return type;
    }

    /**
     * The two income kinds (TAKE_IN, LEND_IN) get the income text colour and the other two get
     * black. The amount's colour therefore depends only on whether the kind is an income one.
     */
    private void bindItemType(int type, ViewHolder holder) {
        switch (type) {
            case TYPE_TAKE_IN:
                holder.expenseIcon.setImageResource(R.drawable.lend_income);
                holder.expenseName.setText(R.string.lend_income);
                setCostColor(holder.costText, R.color.income_text_color);
                break;
            case TYPE_LEND_OUT:
                holder.expenseIcon.setImageResource(R.drawable.lend_expense);
                holder.expenseName.setText(R.string.lend_expense);
                setCostColor(holder.costText, R.color.color_000000);
                break;
            case TYPE_LEND_IN:
                holder.expenseIcon.setImageResource(R.drawable.borrow_income);
                holder.expenseName.setText(R.string.borrow_income);
                setCostColor(holder.costText, R.color.income_text_color);
                break;
            case TYPE_TAKE_OUT:
                holder.expenseIcon.setImageResource(R.drawable.borrow_expense);
                holder.expenseName.setText(R.string.borrow_expense);
                setCostColor(holder.costText, R.color.color_000000);
            default:
                break;
        }
    }

    /**
     * color must be a colour resource id, not an ARGB value, because it is resolved through the
     * view's own context resources.
     */
    private void setCostColor(TextView costText, int color) {
        costText.setTextColor(costText.getContext().getResources().getColor(color));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.expense_icon)
        ImageView expenseIcon;
        @InjectView(R.id.expense_name)
        TextView expenseName;
        @InjectView(R.id.expense_remark)
        TextView expenseRemark;
        @InjectView(R.id.cost_text)
        TextView costText;
        @InjectView(R.id.expense_img)
        ImageView expenseImg;
        @InjectView(R.id.expense_location)
        ImageView expenseLocation;
        /**
         * Record last passed to bind. The click listener reads it at click time, so a recycled
         * holder opens the record it shows now, not the one it first showed.
         */
        AccountExpenseEntity entity;

        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The listener is attached once per holder here, not in bind, and relies on the entity
            // field for per-row data.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // TAKE_IN and TAKE_OUT rows open IncomeExpenseDetailActivity, while LEND_IN
                    // and LEND_OUT rows open LendBorrowDetailActivity. Both get the record's uuid
                    // under EXPENSE_ID.
                    switch (resolveItemType(entity)) {
                        case TYPE_TAKE_IN:
                        case TYPE_TAKE_OUT:
                            Intent intent = new Intent(itemView.getContext(), IncomeExpenseDetailActivity.class);
                            intent.putExtra("EXPENSE_ID", entity.getUuid());
                            view.getContext().startActivity(intent);
                            break;
                        case TYPE_LEND_IN:
                        case TYPE_LEND_OUT:
                            intent = new Intent(itemView.getContext(), LendBorrowDetailActivity.class);
                            intent.putExtra("EXPENSE_ID", entity.getUuid());
                            view.getContext().startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        private void bind(AccountExpenseEntity entity) {
            this.entity = entity;
            bindItemType(resolveItemType(entity), this);
            // Remark, photo marker and location marker are each set to GONE when their field is
            // null or empty and made visible otherwise. Both branches are needed because a
            // recycled holder may still show the previous record's state.
            if (!TextUtils.isEmpty(entity.getRemark())) {
                expenseRemark.setVisibility(View.VISIBLE);
                expenseRemark.setText(entity.getRemark());
            } else {
                expenseRemark.setVisibility(View.GONE);
            }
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
            costText.setText(DecimalFormatUtil.format(entity.getCost()));
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.refund)
        TextView refund;
        @InjectView(R.id.commit_delete)
        TextView commitDelete;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            refund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Neither button sends data. The event type alone tells a subscriber which of
                    // the two buttons was pressed.
                    EventBus.getDefault().post(new IncomeExpenseEvent());
                }
            });
            commitDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new CommitEvent());
                }
            });
        }

        public void bindFooter() {
            // With action 4 the footer shows the lend-income label and an end-collection text. Any
            // other action gives the borrow-expense label and an end-repayment text.
            if (action == 4) {
                refund.setText(R.string.lend_income);
                commitDelete.setText("结束收款");
            } else {
                refund.setText(R.string.borrow_expense);
                commitDelete.setText("结束还款");
            }
        }
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setEntities(List<AccountExpenseEntity> entities) {
        this.entities = entities;
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the footer, so an empty list still shows it. A null list throws
        // here.
        return entities.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 are records and position size is the footer. For example, with 3
        // records, position 3 is the footer.
        return position < this.entities.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            AccountExpenseEntity entity = entities.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.bind(entity);
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.bindFooter();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            // Inflates without a parent, so layout params from the item XML's root are not
            // applied.
            return new ViewHolder(View.inflate(parent.getContext(), R.layout.item_individual, null));
        } else {
            return new FooterViewHolder(View.inflate(parent.getContext(), R.layout.footer_individual, null));
        }
    }


}
