/*
 * Shows account subtypes in a RecyclerView and reports a tap on one as a SelectSubtypeEvent on the
 * default EventBus. The constructor copies the given subtypes into the adapter's own list, and no
 * code in this class changes that list afterwards. getItemViewType chooses a normal row or a
 * footer row for each position, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder calls getItemViewType again so that its cast matches the holder that was
 * created. Normal rows post an event that carries the subtype's uuid, color string and selected
 * flag; the footer posts one with only name, parent id, remark, sort order and type id.
 */
package com.account.book.quanzi.personal.account.adapter;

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
import com.account.book.quanzi.personal.controller.AccountTypeController;
import com.account.book.quanzi.personal.entity.SelectAccountTypeEntity;
import com.account.book.quanzi.personal.eventBusEvent.SelectSubtypeEvent;
import com.account.book.quanzi.utils.ImageTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectAccountSubtypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Any view type other than NORMAL_VIEW_TYPE makes onCreateViewHolder build a FootHolder.
     */
    public final int FOOT_VIEW_TYPE = 2;
    public final int NORMAL_VIEW_TYPE = 1;

    private List<SelectAccountTypeEntity> subtypes = new ArrayList<>();

    public SelectAccountSubtypeAdapter(List<SelectAccountTypeEntity> selectAccountSubtypes) {
        subtypes.clear();
        subtypes.addAll(selectAccountSubtypes);
    }


    @Override
    public int getItemCount() {
        return subtypes.size();
    }

    /**
     * Only the last position can be a footer, and only when that item's parent id is not the
     * Investment type. With four non-investment subtypes, positions 0 to 2 are normal and 3 is the
     * footer; if the last subtype is Investment, every row is normal.
     */
    @Override
    public int getItemViewType(int position) {
        if (subtypes.get(position).getParentId() == AccountTypeController.AccountTypeEnum.Investment.getType()) {
            return NORMAL_VIEW_TYPE;
        } else {
            if (position == subtypes.size() - 1) {
                return FOOT_VIEW_TYPE;
            } else {
                return NORMAL_VIEW_TYPE;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (subtypes != null) {
            // The type is worked out again rather than read from the holder, so getItemViewType
            // and onCreateViewHolder must agree for each position or the cast fails.
            switch (getItemViewType(position)) {
                case NORMAL_VIEW_TYPE:
                    NormalHolder normalHolder = (NormalHolder) viewHolder;
                    normalHolder.bind(subtypes.get(position));
                    break;
                case FOOT_VIEW_TYPE:
                    FootHolder footHolder = (FootHolder) viewHolder;
                    footHolder.bind(subtypes.get(position));
                    break;
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == NORMAL_VIEW_TYPE) {
            // attachToRoot is false, so the RecyclerView adds the view itself while the layout
            // params still come from the parent.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_subtype, viewGroup, false);
            return new NormalHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_subtype_other, viewGroup, false);
            return new FootHolder(itemView);
        }
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.account_sub_icon)
        ImageView accountSubIcon;
        @InjectView(R.id.subtype)
        TextView subtype;
        @InjectView(R.id.third_party)
        TextView thirdParty;
        @InjectView(R.id.sync_text)
        TextView syncText;

        public NormalHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is NO_POSITION while the item is being removed or a
                    // layout is pending; the click is then ignored instead of indexing the list
                    // with -1.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    SelectAccountTypeEntity entity = subtypes.get(position);
                    // The subtype's selected flag is the value passed as the sixth event argument,
                    // isThirdParty.
                    boolean isThirdParty = entity.isSelected();

                    int parentid = entity.getParentId();
                    String name = entity.getName();
                    String remark = entity.getRemark();
                    int sortOrder = entity.getSortOrder();
                    int typeId = entity.getTypeId();
                    String uuid = entity.getUuid();
                    String color = entity.getColor();
                    EventBus.getDefault().post(new SelectSubtypeEvent(name, parentid, remark, sortOrder, typeId, isThirdParty, uuid, color));
                }
            });
        }

        /**
         * Fills a reused row from one subtype: the remark is the text shown, and getColor holds an
         * image url.
         */
        public void bind(SelectAccountTypeEntity selectedAccountSubtype) {
            subtype.setText(selectedAccountSubtype.getRemark());
            String url = selectedAccountSubtype.getColor();
            // A non-empty url is loaded by ImageLoader. Otherwise the pending load for this view
            // is cancelled first, so a load started for the item this holder showed before cannot
            // finish later and replace the local resource from getTypeId.
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage(url, accountSubIcon, ImageTools.headerOptions);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(accountSubIcon);
                accountSubIcon.setImageResource(selectedAccountSubtype.getTypeId());
            }

            // The third-party label and the sync text show together when the subtype is selected
            // and hide together otherwise.
            if (selectedAccountSubtype.isSelected()) {
                thirdParty.setVisibility(View.VISIBLE);
                syncText.setVisibility(View.VISIBLE);
            } else {
                thirdParty.setVisibility(View.GONE);
                syncText.setVisibility(View.GONE);
            }

        }
    }


    class FootHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.accountIcon)
        ImageView sub_icon;

        public FootHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the same NO_POSITION guard as the normal row, but with the position
                    // from getPosition.
                    int position = getPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    int parentid = subtypes.get(position).getParentId();
                    String name = subtypes.get(position).getName();
                    int sortOrder = subtypes.get(position).getSortOrder();
                    String remark = subtypes.get(position).getRemark();
                    int typeId = subtypes.get(position).getTypeId();
                    // The footer event uses the five-argument constructor, with no uuid, color or
                    // third-party flag.
                    EventBus.getDefault().post(new SelectSubtypeEvent(name, parentid, remark, sortOrder, typeId));
                }
            });
        }

        public void bind(SelectAccountTypeEntity selectedAccountSubtype) {
            // Icon loading is skipped when sub_icon is not bound.
            if (sub_icon != null) {
                String url = selectedAccountSubtype.getColor();
                // Follows the same url-or-resource rule as NormalHolder.bind, including cancelling
                // a pending load before setting the resource.
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.getInstance().displayImage(url, sub_icon, ImageTools.headerOptions);
                } else {
                    ImageLoader.getInstance().cancelDisplayTask(sub_icon);
                    sub_icon.setImageResource(selectedAccountSubtype.getTypeId());
                }
            }
        }
    }


}
