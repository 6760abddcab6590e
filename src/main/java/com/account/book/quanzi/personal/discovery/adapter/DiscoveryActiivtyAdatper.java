/*
 * Lays out a list of activity entries as RecyclerView rows and frames them with a head layout at
 * the first and last positions, so once a list is set the row count is its size plus two.
 * setActivities replaces the list and redraws everything. getItemViewType picks head or item by
 * position, and createHolder inflates the matching layout and sizes the item image. bindHolder
 * gives each item row a fresh view model and a click handler that opens the activity's url and,
 * when the activity has a title, records a tracking event.
 */
package com.account.book.quanzi.personal.discovery.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.databinding.RecyclerItemDiscoveryActivityBinding;
import com.account.book.quanzi.personal.discovery.model.DiscoveryActivity;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryActivityItemVM;
import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.SysUtils;

import java.util.List;

public class DiscoveryActiivtyAdatper extends RecyclerView.Adapter {
    /**
     * View-type keys. TYPE_HEAD serves both the leading and the trailing framing row.
     */
    private static int TYPE_HEAD = 0;
    private static int TYPE_ITEM = 1;

    Context context;
    BaseActivity baseActivity;

    private List<DiscoveryActivity> activities;

    public DiscoveryActiivtyAdatper(Context context, BaseActivity baseActivity) {
        this.context = context;
        this.baseActivity = baseActivity;
    }

    /**
     * Keeps the data binding for item rows. Head rows are created without one, so getBinding
     * returns null for them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private RecyclerItemDiscoveryActivityBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public RecyclerItemDiscoveryActivityBinding getBinding() {
            return binding;
        }

        public void setBinding(RecyclerItemDiscoveryActivityBinding binding) {
            this.binding = binding;
        }
    }

    public ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder holder = null;
        // Head rows get a plain inflated layout with no binding and no data, which is why
        // bindHolder skips them.
        if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(context).inflate(R.layout.discovery_activity_head, viewGroup, false);
            holder = new ViewHolder(view);
        } else {
            final RecyclerItemDiscoveryActivityBinding binding;

            binding = DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.recycler_item_discovery_activity,
                    viewGroup,
                    false);
            holder = new ViewHolder(binding.getRoot());
            holder.setBinding(binding);

            // Two images fit across the screen after 35dp of margins, with height kept at 170:75.
            // For example, a 1080px screen at density 3 gives (1080-105)/2 = 487px wide and
            // 487/170*75 = 214.85, truncated to 214px tall.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) binding.ivIcon.getLayoutParams();
            int width = (SysUtils.getScreenWidth(context) - DisplayUtil.dipToPx(context,35F))/2;
            param.width = width ;
            param.height = (int) (width/170F*75);
            holder.binding.ivIcon.setLayoutParams(param);

        }
        return holder;
    }

    public void bindHolder(ViewHolder vh, int position) {
        if (getItemViewType(position) != TYPE_HEAD) {
            final DiscoveryActivityItemVM vm = new DiscoveryActivityItemVM();
            vh.getBinding().setViewModel(vm);

            // The index is offset by one because position 0 is the leading head row, so positions
            // 1..size map to indices 0..size-1.
            DiscoveryActivity activity = activities.get(position-1);
            vm.setActivity(activity);
            vh.getBinding().ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    baseActivity.getAppPushManager().dispatchUrl(activity.url);
                    if (!TextUtils.isEmpty(activity.title)) {
                        // Event name and property key are fixed strings, and the activity title is
                        // the property value.
                        ZhugeApiManager.zhugeTrack(
                                context,
                                "3.3_发现页_活动图",
                                "活动名称",
                                activity.title);
                    }
                }
            });

            // Applies the view model values immediately rather than on the next frame, so a
            // recycled row shows the new activity at once.
            vh.getBinding().executePendingBindings();
        }
    }

    /**
     * Stores the list reference without copying and redraws all rows. Passing null empties the
     * adapter.
     */
    public void setActivities(List<DiscoveryActivity> activities) {
        this.activities = activities;
        notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        // The two extra rows are the head layouts. For example, 3 activities give 5 rows: head,
        // three items, head.
        return activities == null ? 0 : activities.size() + 2;
    }

    @Override public int getItemViewType(int position) {
        int type;
        // With 3 activities, positions 0 and 4 are heads and 1 to 3 are items. This is only called
        // for positions below getItemCount, which stays zero while activities is null.
        if ( position == 0 || position == activities.size() + 1) {
            type = TYPE_HEAD;
        } else {
            type = TYPE_ITEM;
        }
        return type;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }
}
