/*
 * Shows templates as list rows. Each row has a category icon and name, a cost label, optional
 * account and remark lines, and markers for attached images and location. setTemplatesEntityList
 * replaces the backing list and triggers a refresh. getView reuses a row's Holder through the view
 * tag and binds the entity at that position. Binding asks the TemplatesPresenter for the cost text
 * and background, so setTemplatesPresenter must be called before the first row is drawn. Tapping
 * the cost adds an expense from the template and posts an UpdateBookEvent on the default EventBus.
 */
package com.account.book.quanzi.personal.record.templates.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.EventBusEvent.UpdateBookEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.dao.PersonalCategoryIconDAO;
import com.account.book.quanzi.personal.database.entity.TemplatesEntity;
import com.account.book.quanzi.personal.database.model.DBTemplatesModel;
import com.account.book.quanzi.personal.record.templates.TemplatesPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TemplatesAdapter extends BaseAdapter {
    /**
     * Package-visible, but only replaced through setTemplatesEntityList; getCount and getView
     * index it directly.
     */
    List<TemplatesEntity> mTemplatesEntityList = new ArrayList<>();
    private TemplatesPresenter mTemplatesPresenter;

    @Override
    public int getCount() {
        return mTemplatesEntityList.size();
    }

    /**
     * Returns null for every position, and getItemId always returns 0, so rows can't be mapped
     * back to entities through these two methods.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A new row inflates the layout and stores its Holder as the tag. A recycled view hands
        // back its existing Holder, so the view lookups run once per row view rather than once per
        // bind.
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.templates_items, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.bindView(mTemplatesEntityList.get(i), viewGroup);
        return view;
    }

    /**
     * Copies the entries into the adapter's own list, so later add or remove calls on the caller's
     * list don't show until this is called again.
     */
    public void setTemplatesEntityList(List<TemplatesEntity> templatesEntityList) {
        mTemplatesEntityList.clear();
        mTemplatesEntityList.addAll(templatesEntityList);
        notifyDataSetChanged();
    }

    public void setTemplatesPresenter(TemplatesPresenter templatesPresenter) {
        mTemplatesPresenter = templatesPresenter;
    }

    /**
     * Declared as an inner class so that bindView can read the enclosing adapter's
     * mTemplatesPresenter.
     */
    class Holder {
        @InjectView(R.id.category_img)
        ImageView mCategoryImg;
        @InjectView(R.id.category_name)
        TextView mCategoryName;
        @InjectView(R.id.cost)
        TextView mCost;
        @InjectView(R.id.expense_img)
        ImageView expenseImg;
        @InjectView(R.id.location_img)
        ImageView locationImg;
        @InjectView(R.id.img_layout)
        View imgLayout;
        @InjectView(R.id.account)
        TextView account;
        @InjectView(R.id.remark)
        TextView remark;

        public Holder(View view) {
            ButterKnife.inject(this, view);

        }

        public void bindView(final TemplatesEntity templatesEntity, View parent) {
            mCategoryName.setText(templatesEntity.getCategoryName());
            mCategoryImg.setImageResource(PersonalCategoryIconDAO.getInstance().getIconResId(templatesEntity.getCategoryIcon()));
            mCost.setText(mTemplatesPresenter.getCostStr(templatesEntity));
            mCost.setBackgroundResource(mTemplatesPresenter.getCostBackground(templatesEntity));
            // A fresh listener is set on every bind, so a recycled row always acts on the entity
            // it currently shows, not on the one it showed before.
            mCost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTemplatesPresenter.addExpenseByTemplate(templatesEntity);
                    EventBus.getDefault().post(new UpdateBookEvent());
                }
            });
            String accountName = DBTemplatesModel.getInstance(parent.getContext()).accountNameText(templatesEntity);
            // Empty or null text hides the line with GONE, which removes its space from the
            // layout; the remark lines below follow the same pattern.
            if (!TextUtils.isEmpty(accountName)){
                account.setText(accountName);
                account.setVisibility(View.VISIBLE);
            }else {
                account.setVisibility(View.GONE);
            }
            String remarkText = DBTemplatesModel.getInstance(parent.getContext()).remarkText(templatesEntity);
            if (!TextUtils.isEmpty(remarkText)){
                remark.setText(remarkText);
                remark.setVisibility(View.VISIBLE);
            }else {
                remark.setVisibility(View.GONE);
            }
            // Reset to hidden on every bind, then shown if either the images or the location is
            // non-empty. For example, with images present and location empty, the layout is
            // visible with only expenseImg shown.
            imgLayout.setVisibility(View.GONE);
            if (templatesEntity.getImages() != null && !templatesEntity.getImages().isEmpty()){
                expenseImg.setVisibility(View.VISIBLE);
                imgLayout.setVisibility(View.VISIBLE);
            }else {
                expenseImg.setVisibility(View.GONE);
            }
            if (templatesEntity.getLocation() != null && !templatesEntity.getLocation().isEmpty()){
                locationImg.setVisibility(View.VISIBLE);
                imgLayout.setVisibility(View.VISIBLE);
            }else {
                locationImg.setVisibility(View.GONE);
            }
        }
    }
}
