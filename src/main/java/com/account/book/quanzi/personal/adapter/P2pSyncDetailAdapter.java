/*
 * Lists fund entries from a P2P sync detail response, one row per entry, with the invested amount,
 * rate and earnings formatted. MyHolder gets its views injected by ButterKnife and remembers the
 * layout's default category text and rate-row visibility. bind restores those defaults per row
 * because holders are recycled. fundType picks the icon, earnings label and figure: types 1 and 3
 * show expected earnings at maturity, all others show yesterday's earnings, and type 3 also hides
 * the rate row.
 */
package com.account.book.quanzi.personal.adapter;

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
import com.account.book.quanzi.api.AccountP2pSyncDetailResponse;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.views.AutoAdjustSizeTextView;

import java.util.List;

public class P2pSyncDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference from the constructor, so the count and rows follow the caller's list.
     */
    private List<AccountP2pSyncDetailResponse.FundListData> entities = null;

    public P2pSyncDetailAdapter(List<AccountP2pSyncDetailResponse.FundListData> entities) {
        this.entities = entities;
    }
    
    @Override
    public int getItemCount() {
        return this.entities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((MyHolder)holder).bind(entities.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_p2p_sync_detail, viewGroup, false));
    }

    class MyHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.icon)
        ImageView icon;
        @InjectView(R.id.category)
        TextView category;
        @InjectView(R.id.invest_money)
        AutoAdjustSizeTextView invest_money;
        @InjectView(R.id.invest_money_)
        TextView invest_money_;
        @InjectView(R.id.earn_percent)
        TextView earn_percent;
        @InjectView(R.id.earn_percent_view)
        View earn_percent_view;
        @InjectView(R.id.earn_percent_)
        TextView earn_percent_;
        @InjectView(R.id.earn)
        AutoAdjustSizeTextView earn;
        @InjectView(R.id.earn_)
        TextView earn_;
        private CharSequence defaultCategory;
        private int defaultRateVisibility;
        
        /**
         * Injection must run first, because category and earn_percent_view are unset until then.
         * The values captured next are the inflated layout's own.
         */
        public MyHolder(View itemView) {
            super(itemView);
            
            ButterKnife.inject(this, itemView);
            defaultCategory = category.getText();
            defaultRateVisibility = earn_percent_view.getVisibility();
        }
        
        public void bind(AccountP2pSyncDetailResponse.FundListData data) {
            invest_money.setText(DecimalFormatUtil.formatAmount(data.investMoney));
            // earnRate is a fraction scaled to a percent: 0.065 becomes 6.5 before formatting,
            // then gets a % sign.
            earn_percent.setText(DecimalFormatUtil.formatAmount(data.earnRate * 100.0) + "%");
            // An empty category name shows the text the layout was inflated with.
            if (!TextUtils.isEmpty(data.categoryName)) {
                category.setText(data.categoryName);
            } else {
                category.setText(defaultCategory);
            }
            // Each branch sets the icon, rate visibility, label and amount, so a recycled holder
            // keeps nothing from its previous item.
            if (data.fundType == 1 || data.fundType == 3) {
                icon.setImageResource(R.drawable.dingqi);
                earn_percent_view.setVisibility(defaultRateVisibility);
                earn_.setText("预期到期收益");
                earn.setText(DecimalFormatUtil.formatAmount(data.expectedEarning));
            } else {
                icon.setImageResource(R.drawable.huoqi);
                earn_percent_view.setVisibility(View.VISIBLE);
                earn_.setText("昨日收益");
                earn.setText(DecimalFormatUtil.formatAmount(data.yesterdayEarning));
            }
            // Runs after the branch above, so type 3 uses the first branch's icon and texts but
            // ends with the rate row invisible, still holding its space.
            if (data.fundType == 3) {
                earn_percent_view.setVisibility(View.INVISIBLE);
            }
        }
    }
}
