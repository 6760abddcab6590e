/*
 * Lists templates in a RecyclerView for managing them: each row shows the category icon, name,
 * cost and a delete icon. Rows can be reordered by dragging through the ItemTouchHelperAdapter
 * callbacks. Reorders and deletions are handed to the TemplatesPresenter through
 * addUpdateTemplates and addDeleteTemplate. Binding, moving and deleting all call the presenter,
 * so setTemplatesPresenter must run before any of them.
 */
package com.account.book.quanzi.personal.record.templates.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.TouchHelper.ItemTouchHelperAdapter;
import com.account.book.quanzi.personal.dao.PersonalCategoryIconDAO;
import com.account.book.quanzi.personal.database.entity.TemplatesEntity;
import com.account.book.quanzi.personal.record.templates.TemplatesPresenter;

import java.util.ArrayList;
import java.util.List;

public class TemplatesManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    private List<TemplatesEntity> mTemplatesEntityList = new ArrayList<>();
    private TemplatesPresenter mTemplatesPresenter;

    @Override
    public int getItemCount() {
        return mTemplatesEntityList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyHolder.
        MyHolder myHolder = (MyHolder)holder;
        myHolder.bindView(mTemplatesEntityList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // adds the item view itself.
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.templates_manager_item,parent,false));
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Removes the entry at fromPosition and inserts it at toPosition, shifting the entries in
        // between. For example, A,B,C moved 0→2 becomes B,C,A. The presenter then receives the
        // same index pair.
        mTemplatesEntityList.add(toPosition, mTemplatesEntityList.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        mTemplatesPresenter.addUpdateTemplates(fromPosition,toPosition);
        return false;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * Copies the entries into the adapter's own list and redraws all rows.
     */
    public void setTemplatesEntityList(List<TemplatesEntity> templatesEntityList){
        mTemplatesEntityList.clear();
        mTemplatesEntityList.addAll(templatesEntityList);
        notifyDataSetChanged();
    }

    public void setTemplatesPresenter(TemplatesPresenter templatesPresenter){
        mTemplatesPresenter = templatesPresenter;
    }

    class MyHolder extends RecyclerView.ViewHolder{
        @InjectView(R.id.category_img)
        ImageView mCategoryImg;
        @InjectView(R.id.category_name)
        TextView mCategoryName;
        @InjectView(R.id.cost)
        TextView mCost;
        @InjectView(R.id.del_icon)
        ImageView mDel;

        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

        }

        public void bindView(final TemplatesEntity templatesEntity){
            mCategoryName.setText(templatesEntity.getCategoryName());
            mCategoryImg.setImageResource(PersonalCategoryIconDAO.getInstance().getIconResId(templatesEntity.getCategoryIcon()));
            mCost.setText(mTemplatesPresenter.getCostStr(templatesEntity));
            mCost.setBackgroundResource(mTemplatesPresenter.getCostBackground(templatesEntity));
            // The click only reports the entity to the presenter. The row stays in
            // mTemplatesEntityList until a new list is set.
            mDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTemplatesPresenter.addDeleteTemplate(templatesEntity);
                }
            });
        }
    }
}
