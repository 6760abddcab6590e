/*
 * RecyclerView adapter for the lend/borrow overview: one row per counterparty with name, amount,
 * balance and due date, then one footer row. Tapping a row opens IndividualActivity, and the pay
 * button opens IncomeExpenseActivity; each gets the entity's action and uuid. The footer opens a
 * web page and sends a tracking event chosen by the first row's action. setEntities must be called
 * before layout because the item count reads the list.
 */
package com.account.book.quanzi.personal.lendAndBorrow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.WebViewActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.lendAndBorrow.activity.IncomeExpenseActivity;
import com.account.book.quanzi.personal.lendAndBorrow.activity.IndividualActivity;
import com.account.book.quanzi.personal.lendAndBorrow.entity.LendBorrowEntity;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;

import java.util.List;

public class LendBorrowMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LendBorrowEntity> entities;
    /**
     * The footer gets its own view type because it carries no entity data and is never bound.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    public class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.associate_name_text)
        TextView associateNameText;
        @InjectView(R.id.cost_text)
        TextView costText;
        @InjectView(R.id.balance_text)
        TextView balanceText;
        @InjectView(R.id.content)
        View content;
        @InjectView(R.id.date_text)
        TextView dateText;
        @InjectView(R.id.pey_date)
        TextView payText;
        Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            context = itemView.getContext();
        }

        public void bind(final LendBorrowEntity entity) {
            associateNameText.setText(entity.getAssociateName());
            costText.setText(DecimalFormatUtil.format(entity.getCost()));
            balanceText.setText(DecimalFormatUtil.format(entity.getBalance()));

            // Writes the due-date text in grey first, then overwrites it with an overdue label in
            // red when expiry is already past. Resetting both every time keeps a recycled row from
            // keeping the red style. For example, an expiry one day ahead stays grey, while an
            // expiry one millisecond before now turns red.
            dateText.setText(DateUtils.formatDate(entity.getExpirationTime()) + "到期");
            dateText.setTextColor(Color.parseColor("#777777"));

            if (entity.getExpirationTime() < DateUtils.currentTimeMillis()) {
                dateText.setText("已逾期");
                dateText.setTextColor(Color.parseColor("#FF2020"));
            }

            // Action 4 labels the button for collecting a payment; any other action labels it for
            // repaying.
            if (entity.getAction() == 4) {
                payText.setText("收款");
            } else {
                payText.setText("还款");
            }

            // Both listeners are replaced on every bind so they capture the entity now shown
            // instead of one from an earlier bind.
            payText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, IncomeExpenseActivity.class);
                    intent.putExtra(LendAndBorrowConfig.EXTRA_ACTION, entity.getAction());
                    intent.putExtra(LendAndBorrowConfig.ASSOCIATE_UUID, entity.getUuid());
                    context.startActivity(intent);
                }
            });
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(content.getContext(), IndividualActivity.class);
                    intent.putExtra(LendAndBorrowConfig.EXTRA_ACTION, entity.getAction());
                    // Here EXPENSE_ID carries the counterparty entity's uuid rather than a single
                    // expense's.
                    intent.putExtra("EXPENSE_ID", entity.getUuid());
                    content.getContext().startActivity(intent);
                }
            });
        }
    }

    public void setEntities(List<LendBorrowEntity> entities) {
        this.entities = entities;
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the footer, so an empty list still shows it; a null list throws
        // here.
        return entities.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < this.entities.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer positions are skipped because FooterHolder sets up its click in the constructor
        // and has nothing to bind.
        if (position < entities.size()) {
            LendBorrowEntity entity = entities.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.bind(entity);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new ViewHolder(View.inflate(parent.getContext(),
                    R.layout.item_lend_borrow_main, null));
        } else {
            return new FooterHolder(View.inflate(parent.getContext(), R.layout.lend_borrow_footer,
                    null));
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(final View itemView) {
            super(itemView);
            // The context is captured once, when the holder is created, and reused for every
            // click.
            final Context context = itemView.getContext();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("WEB_URL", "https://lending.example/borrow/index");
                    context.startActivity(intent);
                    // Tracking only happens when at least one row exists. The first row's action
                    // picks which of two event names is sent, with action 3 choosing the borrow-in
                    // one.
                    if (entities != null && entities.size() > 0) {
                        if (entities.get(0).getAction() == 3) {
                            ZhugeApiManager.zhugeTrack(itemView.getContext(), "3.3_借入列表_我的信用借款");

                        } else {
                            ZhugeApiManager.zhugeTrack(itemView.getContext(), "3.3_借出列表_我的信用借款");
                        }
                    }
                }
            });
        }
    }
}
