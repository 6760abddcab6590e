/*
 * Shows a caller-supplied list of account types as grid cells and turns a tap on a cell into a
 * selection event. bind fills each cell's icon and two text lines from the entity at that
 * position. The touch listener dims the cell on press and restores it on release or move. On
 * release it reads the entity at the holder's current adapter position, posts a
 * SelectAccountTypeEvent on the default EventBus and records an analytics event. The holder reads
 * the adapter's own entities list, so both always see the same data.
 */
package com.account.book.quanzi.personal.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.EventBusEvent.SelectAccountTypeEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.controller.AccountTypeControl;
import com.account.book.quanzi.personal.entity.SelectAccountTypeEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectAccountTypeAdapterHot extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SelectAccountTypeEntity> entities = new ArrayList<>();
    private Context context;

    /**
     * Keeps the passed list itself rather than a copy, replacing the empty default. Changes the
     * caller makes to that list appear here once the caller notifies the adapter.
     */
    public SelectAccountTypeAdapterHot(List<SelectAccountTypeEntity> entities, Context context) {
        this.entities = entities;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyHolder) holder).bind(entities.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell uses the same grid item layout. It is inflated with attachToRoot false, so
        // RecyclerView attaches it itself.
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_account_type_gridview_item, parent, false));
    }

    class MyHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.normal_tv_balance)
        ImageView category_img;
        @InjectView(R.id.name_up)
        TextView category_child;
        @InjectView(R.id.name_down)
        TextView category_parent;


        public MyHolder(final View view) {
            super(view);
            ButterKnife.inject(this, view);
            // Returning true consumes the whole gesture, which is what lets this listener receive
            // the ACTION_UP that follows a DOWN.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // 102 of 255 is 0.4, so the image dims to the same 40 percent opacity
                            // as the two labels.
                            category_img.setImageAlpha(102);
                            category_child.setAlpha(0.4f);
                            category_parent.setAlpha(0.4f);

                            break;
                        // There is no break here. After posting the selection, control falls into
                        // the MOVE case, so a release also restores full opacity.
                        case MotionEvent.ACTION_UP:
                            trackAndPostSelection();
                        // Moving a finger restores the undimmed look without selecting.
                        case MotionEvent.ACTION_MOVE:
                            category_img.setImageAlpha(255);
                            category_child.setAlpha(1f);
                            category_parent.setAlpha(1f);
                            break;
                        default:

                            break;
                    }
                    return true;
                }
            });
        }

        /**
         * Reads from the shared list at the holder's current position, so a tap after a reorder
         * reports the item now shown.
         */
        private void trackAndPostSelection() {
            int position = getAdapterPosition();
            // NO_POSITION means the holder is being removed or its position is pending layout;
            // nothing is posted then.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            SelectAccountTypeEntity data = entities.get(position);
            int parent_id = data.getParentId();
            String parent_name = data.getName();
            int subtype = data.getSortOrder();
            boolean hasSync = data.isSelected();
            String iconUlr = data.getIconName();
            String color = data.getColor();
            String bookId = data.getBookId();
            String createdAt = data.getCreatedAt();
            String updatedAt = data.getUpdatedAt();
            // The event carries sortOrder as the subtype, isSelected as the sync flag, and the
            // color value alongside the icon name.
            EventBus.getDefault().post(new SelectAccountTypeEvent(parent_id, subtype, parent_name, hasSync, iconUlr, color, bookId, createdAt, updatedAt));
            // The tracked value is the word 热门 followed by the position; for example, position 3
            // gives 热门3.
            ZhugeApiManager.zhugeTrack(context, "3.1_新建账户_热门", "位置编号", "热门" + position);
        }

        public void bind(SelectAccountTypeEntity data) {
            // The entity's color value is used as the image URL. When it is empty, the icon comes
            // from the type found by sortOrder.
            String iconUrl = data.getColor();
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageLoader.getInstance().displayImage(iconUrl, category_img);
            } else {
                int subtype = data.getSortOrder();
                // Cancelling first stops a load started for an earlier item on this recycled view
                // from later overwriting the local icon.
                ImageLoader.getInstance().cancelDisplayTask(category_img);
                category_img.setImageResource(AccountTypeControl.findBySubtype(subtype).getTypeId());
            }

            category_child.setText(data.getRemark());//子分类名称
            category_parent.setVisibility(View.VISIBLE);
            category_parent.setText(data.getName());//父分类名称
        }


    }
}
