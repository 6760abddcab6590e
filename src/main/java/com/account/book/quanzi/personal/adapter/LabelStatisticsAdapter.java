/*
 * Renders one RecyclerView row per label statistics entity. Each row shows the label name, its
 * expense count followed by 笔, and the expense and income amounts formatted by DecimalFormatUtil.
 * The list given to the constructor is kept by reference, so the item count follows whatever that
 * list holds. Each bound row sends taps on its root layout to the optional listener, passing the
 * entity and its position.
 */
package com.account.book.quanzi.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.entity.LabelStatisticsEntity;
import com.account.book.quanzi.utils.DecimalFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class LabelStatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Called for a tapped row with the entity at the bound position and that position.
     */
    public interface OnItemClickListener {
        void onItemClick(LabelStatisticsEntity labelStatisticsEntity, int position);
    }
    
    private List<LabelStatisticsEntity> entities = new ArrayList<LabelStatisticsEntity>();
    
    private Context context = null;
    
    private OnItemClickListener onItemClickListener = null;
    
    /**
     * Keeps the caller's list itself rather than a copy, replacing the empty default list.
     */
    public LabelStatisticsAdapter(Context context, List<LabelStatisticsEntity> entities) {
        this.context = context;
        this.entities = entities;
    }
    
    /**
     * May be set or replaced at any time, because clicks read it when they happen. A null listener
     * makes taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Casts every holder to DataViewHolder, which holds because onCreateViewHolder only builds
     * that type. The click handler captures the bind-time position, so it reports that index until
     * the row is bound again.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ((DataViewHolder)viewHolder).labelText.setText(this.entities.get(position).getName());
        ((DataViewHolder)viewHolder).countText.setText(this.entities.get(position).getExpense_count() + "笔");
        ((DataViewHolder)viewHolder).expenseText.setText(DecimalFormatUtil.formatAmount(this.entities.get(position).getExpense()));
        ((DataViewHolder)viewHolder).incomeText.setText(DecimalFormatUtil.formatAmount(this.entities.get(position).getIncome()));
        
        ((DataViewHolder)viewHolder).itemLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(entities.get(position), position);
                }
            }
        });
    }

    /**
     * Inflates against the parent with attachToRoot false, so the row gets its layout params from
     * the parent while RecyclerView attaches it itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DataViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.label_statistics_item, viewGroup, false));
    }

    /**
     * Looks up the row's views once per holder, so binding does no repeated findViewById calls.
     */
    class DataViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private TextView labelText;
        private TextView countText;
        private TextView incomeText;
        private TextView expenseText;
        
        public DataViewHolder(View itemView) {
            super(itemView);
            
            itemLayout = (RelativeLayout)itemView.findViewById(R.id.label_item);
            labelText = (TextView)itemView.findViewById(R.id.text_label);
            countText = (TextView)itemView.findViewById(R.id.text_count);
            incomeText = (TextView)itemView.findViewById(R.id.text_income);
            expenseText = (TextView)itemView.findViewById(R.id.text_expense);
        }
    }

}
