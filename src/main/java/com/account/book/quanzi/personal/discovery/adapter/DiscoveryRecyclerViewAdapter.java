/*
 * Builds a scrolling page whose first row holds menu pages, whose second row holds an activity
 * strip, and whose later rows each show one card from a DiscoveryData object. getItemViewType maps
 * position 0 to type 500, position 1 to type 501, and any later position to the card's style
 * value, which doubles as the view type. createHolder inflates and pre-sizes the layout for that
 * type once per holder. bindHolder casts the stored binding back to its concrete class and
 * attaches a fresh view model built from the current data. setData must run before any row
 * appears, and removeCardById deletes a card while keeping the two-row offset in step.
 */
package com.account.book.quanzi.personal.discovery.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.activity.WebViewActivity;
import com.account.book.quanzi.databinding.DiscoveryActivityBinding;
import com.account.book.quanzi.databinding.DiscoveryBorrowCardBinding;
import com.account.book.quanzi.databinding.DiscoveryCustomCardBinding;
import com.account.book.quanzi.databinding.DiscoveryCustomImageCardBinding;
import com.account.book.quanzi.databinding.DiscoveryMenusBinding;
import com.account.book.quanzi.databinding.DiscoveryRecordDayBinding;
import com.account.book.quanzi.databinding.DiscoveryRepayRemindBinding;
import com.account.book.quanzi.databinding.DiscoveryVipCardBinding;
import com.account.book.quanzi.personal.discovery.model.DiscoveryBorrowCard;
import com.account.book.quanzi.personal.discovery.model.DiscoveryCard;
import com.account.book.quanzi.personal.discovery.model.DiscoveryCommonCard;
import com.account.book.quanzi.personal.discovery.model.DiscoveryData;
import com.account.book.quanzi.personal.discovery.model.DiscoveryRepayRemind;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryActivityVM;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryBorrowCardVM;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryCommonCardVM;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryMenusVM;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryRepayRemindVM;
import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.SysUtils;
import com.bumptech.glide.Glide;

public class DiscoveryRecyclerViewAdapter extends RecyclerView.Adapter {
    private Context context;
    BaseActivity baseActivity;

    public DiscoveryRecyclerViewAdapter(Context context, BaseActivity baseActivity) {
        this.context = context;
        this.baseActivity = baseActivity;
    }

    /**
     * Holds the binding as its generic type, and bindHolder casts it to the class for the view
     * type. RecyclerView only rebinds a holder at positions with the same view type, which keeps
     * those casts consistent.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ViewDataBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        public void setBinding(ViewDataBinding binding) {
            this.binding = binding;
        }
    }

    public ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder holder = null;

        // Menus row: each holder gets its own pager adapter, created once here rather than on
        // every bind.
        if (viewType == 500) {
            final DiscoveryMenusBinding binding;
            binding = DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.discovery_menus,
                    viewGroup,
                    false);
            binding.viewPager.setAdapter(new DiscoveryViewPagerAdapter(context, this.baseActivity));

            binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override public void onPageSelected(int position) {
                }

                // The page indicator follows the pager's current item on each scroll-state change
                // (start, settle, stop) rather than on page selection.
                @Override public void onPageScrollStateChanged(int state) {
                    binding.pageControl.setCurrentPage(binding.viewPager.getCurrentItem());
                }
            });

            holder = new ViewHolder(binding.getRoot());
            holder.setBinding(binding);


        } else if (viewType == 501) {
            final DiscoveryActivityBinding binding;
            binding = DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.discovery_activity,
                    viewGroup,
                    false);

            // Activity row: a nested horizontal RecyclerView backed by DiscoveryActiivtyAdatper.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            binding.recyclerView.setLayoutManager(linearLayoutManager);
            binding.recyclerView.setAdapter(new DiscoveryActiivtyAdatper(context, this.baseActivity));


            binding.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Opens WebViewActivity with a fixed url and title through the activity's
                    // startActivitySlide.
                    Intent intent = new Intent(baseActivity, WebViewActivity.class);
                    intent.putExtra("WEB_URL", "https://app.example/promotions/h5/v1");
                    intent.putExtra("TITLE", "活动中心");
                    baseActivity.startActivitySlide(intent, true);

                }
            });

            holder = new ViewHolder(binding.getRoot());
            holder.setBinding(binding);
        } else if (viewType == 1) {

            final DiscoveryCustomImageCardBinding binding;
            binding = DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.discovery_custom_image_card,
                    viewGroup,
                    false);

            ImageView iv = binding.image;
            RelativeLayout.LayoutParams param = ( RelativeLayout.LayoutParams ) iv.getLayoutParams();
            // Full-width image at a 375:180 ratio. On a 1080px screen that gives 1080/375*180 =
            // 518.4, stored as 518px tall.
            int width = SysUtils.getScreenWidth(context);
            param.width = width;
            param.height = (int) (width/375F*180);
            iv.setLayoutParams(param);

            holder = new ViewHolder(binding.getRoot());
            holder.setBinding(binding);
        } else if (viewType == 2) {

            final DiscoveryCustomCardBinding binding;
            binding = DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.discovery_custom_card,
                    viewGroup,
                    false);

            ImageView iv = binding.image;
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) iv.getLayoutParams();
            // Width leaves 40dp of margins, and the ratio is 335:90. At 1080px and density 3 the
            // width is 960px and the height is 960/335*90 ≈ 257.9, stored as 257.
            int width = SysUtils.getScreenWidth(context) - DisplayUtil.dipToPx(context, 40F);
            param.width = width;
            param.height = (int) (width / 335F * 90);
            iv.setLayoutParams(param);
            iv.setLayoutParams(param);

            holder = new ViewHolder(binding.getRoot());
            holder.setBinding(binding);
        } else if (viewType == 3 || viewType == 1003) {

            final DiscoveryVipCardBinding binding;
            binding = DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.discovery_vip_card,
                    viewGroup,
                    false);

            holder = new ViewHolder(binding.getRoot());
            holder.setBinding(binding);
        } else if (viewType == 4) {

            DiscoveryRecordDayBinding binding;
            binding = DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.discovery_record_day,
                    viewGroup,
                    false);

            ImageView iv = binding.image;
            // Same full-width 375:180 sizing as style 1.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            int width = SysUtils.getScreenWidth(context);
            param.width = width;
            param.height = (int) (width / 375F * 180);
            iv.setLayoutParams(param);

            holder = new ViewHolder(binding.getRoot());
            holder.setBinding(binding);
        } else if (viewType == 1001) {

            final DiscoveryBorrowCardBinding binding;
            binding = DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.discovery_borrow_card,
                    viewGroup,
                    false);

            holder = new ViewHolder(binding.getRoot());
            holder.setBinding(binding);
        } else if (viewType == 1002) {

            final DiscoveryRepayRemindBinding binding;
            binding = DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.discovery_repay_remind,
                    viewGroup,
                    false);

            holder = new ViewHolder(binding.getRoot());
            holder.setBinding(binding);
        }
        return holder;
    }

    /**
     * Removes only the first card whose cardId matches and animates the removal. An unknown id
     * changes nothing, and later duplicates stay in the list.
     */
    public void removeCardById(int cardId) {
        //找到该id的位置
        int position = -1;
        for (int i = 0; i < data.cards.size(); i++) {
            DiscoveryCard card = data.cards.get(i);

            if ( card.cardId == cardId ){
                position = i;
                break;
            }

        }
        if ( position >= 0 ){
            data.cards.remove(position);
            // The adapter position is the list index plus 2 because the menus and activity rows
            // come first. For example, card index 0 sits at row 2.
            notifyItemRemoved(position + 2);
        }
    }

    public void bindHolder(ViewHolder vh, int position) {
        int type = getItemViewType(position);

        if (type == 500) {
            final DiscoveryMenusVM vm = new DiscoveryMenusVM();
            DiscoveryMenusBinding binding = (DiscoveryMenusBinding) vh.getBinding();
            binding.setViewModel(vm);

            vm.setMenus(data.menus);

            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) binding.contentLayout.getLayoutParams();
            // A single menu gets a 15dp content layout, and more than one gets 30dp.
            if ( data.menus.size() == 1 ){
                param.height = DisplayUtil.dipToPx(context,15F);
            }else{
                param.height = DisplayUtil.dipToPx(context,30F);
            }
            binding.contentLayout.setLayoutParams(param);

            LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) binding.viewPager.getLayoutParams();
            // Fewer than five menus get half of the 167dp pager height, halved after the dp-to-px
            // conversion. At density 3 that is 501/2 = 250px. Five or more menus use the full
            // 167dp.
            if ( data.menus.size() < 5 ){
                param2.height = DisplayUtil.dipToPx(context,167F)/2;
            } else {
                param2.height = DisplayUtil.dipToPx(context,167F);
            }
            binding.viewPager.setLayoutParams(param2);

            binding.executePendingBindings();
        } else if (type == 501) {


            final DiscoveryActivityVM vm = new DiscoveryActivityVM();
            DiscoveryActivityBinding binding = (DiscoveryActivityBinding) vh.getBinding();
            binding.setViewModel(vm);

            // The row's view model receives the activity list from the current data.
            vm.addActivities(data.activities);

            binding.executePendingBindings();
        }else{

            // Card rows start at position 2, so position 2 reads cards[0]. Each branch below casts
            // the card to the model class its style implies, so a card's style and class must
            // agree.
            DiscoveryCard  card = data.cards.get(position - 2);


            if ( type == 1 ){
                DiscoveryCommonCardVM vm = new DiscoveryCommonCardVM(context);
                DiscoveryCustomImageCardBinding binding = (DiscoveryCustomImageCardBinding) vh.getBinding();
                binding.setViewModel(vm);

                vm.setCard((DiscoveryCommonCard)card);
                binding.executePendingBindings();
            } else if ( type == 2 ){
                DiscoveryCommonCardVM vm = new DiscoveryCommonCardVM(context);
                DiscoveryCustomCardBinding binding = (DiscoveryCustomCardBinding) vh.getBinding();
                binding.setViewModel(vm);

                vm.setCard((DiscoveryCommonCard) card);
                binding.executePendingBindings();
            } else if (type == 3 || type == 1003) {
                DiscoveryCommonCardVM vm = new DiscoveryCommonCardVM(context);
                DiscoveryVipCardBinding binding = (DiscoveryVipCardBinding) vh.getBinding();
                binding.setViewModel(vm);

                vm.setCard((DiscoveryCommonCard) card);
                binding.executePendingBindings();

                // This runs after executePendingBindings, so the fixed drawable load starts once
                // the bindings are applied.
                if (type == 1003) {
                    Glide.with(context).load(R.drawable.discovery_notice_permission).into(binding.iconView);
                }
            } else if (type == 4) {
                DiscoveryCommonCardVM vm = new DiscoveryCommonCardVM(context);
                DiscoveryRecordDayBinding binding = (DiscoveryRecordDayBinding) vh.getBinding();
                binding.setViewModel(vm);
                vm.setCard(( DiscoveryCommonCard ) card);
                binding.executePendingBindings();
            } else if (type == 1001) {
                DiscoveryBorrowCardVM vm = new DiscoveryBorrowCardVM(context);
                DiscoveryBorrowCardBinding binding = (DiscoveryBorrowCardBinding) vh.getBinding();
                binding.setViewModel(vm);
                // Style 1001 cards must be DiscoveryBorrowCard instances.
                vm.setCard((DiscoveryBorrowCard) card);
                binding.executePendingBindings();
            } else if (type == 1002) {
                DiscoveryRepayRemindVM vm = new DiscoveryRepayRemindVM(context);
                DiscoveryRepayRemindBinding binding = (DiscoveryRepayRemindBinding) vh.getBinding();
                binding.setViewModel(vm);
                // Style 1002 cards are passed to setRemind as DiscoveryRepayRemind.
                vm.setRemind((DiscoveryRepayRemind) card);
                binding.executePendingBindings();
            }


        }


    }

    /**
     * Null until setData is called, which keeps the row count at zero. The other members read it
     * without null checks and rely on that.
     */
    private DiscoveryData data;

    /**
     * Replaces the data reference and redraws every row.
     */
    public void setData(DiscoveryData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        // One row each for menus and activities, plus one per card, so 3 cards give 5 rows. An
        // empty card list still yields the two fixed rows.
        return data == null ? 0 : data.cards.size() + 2;
    }

    @Override public int getItemViewType(int position) {
        int type;
        if (position == 0) {
            type = 500;
        } else if (position == 1) {
            type = 501;
        } else {
            DiscoveryCard  card = data.cards.get(position - 2);
            // The style value is returned unchanged as the view type, so it must match one of
            // createHolder's branches.
            type = card.style;
        }
        return type;
    }

    /**
     * Both RecyclerView callbacks forward to the typed helpers, with the holder cast to this
     * adapter's ViewHolder.
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

}
