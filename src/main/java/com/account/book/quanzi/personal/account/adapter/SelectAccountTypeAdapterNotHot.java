/*
 * Shows one of two fixed slices of the account types loaded from AccountTypeController as grid
 * cells. When a cell is tapped, it posts that cell's parent id and name on the default EventBus.
 * The constructor picks the slice once, and both bind and the touch listener then read the same
 * trimmed entities list. Touch handling matches the hot-list adapter: dim on press, post and
 * restore on release, restore on move.
 */
package com.account.book.quanzi.personal.account.adapter;

import android.support.v7.widget.RecyclerView;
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
import com.account.book.quanzi.personal.controller.AccountTypeController;
import com.account.book.quanzi.personal.entity.SelectAccountTypeEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectAccountTypeAdapterNotHot extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SelectAccountTypeEntity> entities = new ArrayList<>();

    /**
     * Needs at least seven loaded entities, since indexes 0 to 6 are read unconditionally; with
     * fewer, get throws IndexOutOfBoundsException. Position 0 keeps entries 0 to 4, which is five
     * cells. Any other value, such as 1 or -1, keeps entries 5 and 6, which is two cells.
     */
    public SelectAccountTypeAdapterNotHot(int position) {
        entities = AccountTypeController.getInstance().loadEntities();
        List<SelectAccountTypeEntity> list1 = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            SelectAccountTypeEntity entity = entities.get(i);
            list1.add(entity);
        }
        List<SelectAccountTypeEntity> list2 = new ArrayList<>();
        for (int i = 5; i < 7; i++) {
            SelectAccountTypeEntity entity = entities.get(i);
            list2.add(entity);
        }
        if (position == 0) {
            entities = list1;
        } else entities = list2;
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
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_account_type_gridview_item, parent, false));
    }

    class MyHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.normal_tv_balance)
        ImageView categoryImg;
        @InjectView(R.id.name_up)
        TextView categoryName;


        public MyHolder(final View view) {
            super(view);
            ButterKnife.inject(this, view);
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            categoryImg.setImageAlpha(102);
                            categoryName.setAlpha(0.4f);
                            break;
                        case MotionEvent.ACTION_UP:
                            // The adapter position is read at release time. If it is NO_POSITION,
                            // because the holder is being removed or awaiting layout, posting is
                            // skipped.
                            int position = getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                int parent_id = entities.get(position).getParentId();
                                String parent_name = entities.get(position).getName();
                                // Only the parent id and name travel in this event, while the hot
                                // list's event carries many more entity fields.
                                EventBus.getDefault().post(new SelectAccountTypeEvent(parent_id, parent_name));
                            }
                        // Reached by fall-through from ACTION_UP as well, so a release always
                        // restores full opacity. The 102 of 255 set above equals the 0.4 text
                        // alpha.
                        case MotionEvent.ACTION_MOVE:
                            categoryImg.setImageAlpha(255);
                            categoryName.setAlpha(1f);
                            break;
                        default:

                            break;
                    }
                    return true;
                }
            });
        }

        /**
         * The entity's type id is used directly as a drawable resource. No image loader is
         * involved, so nothing needs cancelling when the view is reused.
         */
        public void bind(SelectAccountTypeEntity data) {
            categoryImg.setImageResource(data.getTypeId());
            categoryName.setText(data.getName());
        }


    }
}
