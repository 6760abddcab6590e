/*
 * Supplies the pages of a ViewPager, where each page is a grid of menu buttons taken from one
 * inner list of menuPages. instantiateItem reuses a pooled page view when one is free or inflates
 * a new one, attaches a fresh view model, adds the view to the container and rebuilds the grid
 * cells. destroyItem detaches the view and returns it to the pool. Because getItemPosition answers
 * POSITION_NONE for every page, setMenuPages makes every live page be destroyed and built again
 * from the new lists.
 */
package com.account.book.quanzi.personal.discovery.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.util.Pools;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.databinding.ViewPagerDiscoveryBinding;
import com.account.book.quanzi.databinding.ViewPagerItemDiscoveryBinding;
import com.account.book.quanzi.personal.discovery.model.DiscoveryMenu;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryViewPagerItemVM;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryViewPagerVM;
import com.account.book.quanzi.tourist.LoginDialog;
import com.account.book.quanzi.tourist.TouristModel;
import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.SysUtils;

import java.util.List;

public class DiscoveryViewPagerAdapter extends PagerAdapter {

    Context context;
    BaseActivity baseActivity;
    /**
     * One inner list per page, so the page count is the outer list size.
     */
    private List<List<DiscoveryMenu>> menuPages;

    public DiscoveryViewPagerAdapter(Context context, BaseActivity baseActivity) {
        this.context = context;
        this.baseActivity = baseActivity;
    }

    /**
     * Keeps up to four detached page views for reuse. Views released beyond that are not kept.
     */
    private Pools.Pool<View> viewPool = new Pools.SimplePool<>(4);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        List<DiscoveryMenu> menus = menuPages.get(position);

        ViewPagerDiscoveryBinding binding;
        View view = viewPool.acquire();
        if ( view == null ) {
            binding = DataBindingUtil.inflate(
                    LayoutInflater.from(container.getContext()),
                    R.layout.view_pager_discovery,
                    container,
                    false);
            view = binding.getRoot();
        } else {
            // A recycled view already carries its binding, so it is fetched instead of inflating
            // again.
            binding = DataBindingUtil.getBinding(view);
        }
        final DiscoveryViewPagerVM vm = new DiscoveryViewPagerVM();
        binding.setViewModel(vm);
        vm.setMenus(menus);

        container.addView(view); // For ViewPager
        fillGrid(binding.gridLayout, menus);
        return view;
    }

    private void fillGrid(GridLayout gridLayout, List<DiscoveryMenu> menus) {
        // Clearing first matters for recycled pages, whose grid still holds the previous page's
        // cells.
        gridLayout.removeAllViews();
        for (final DiscoveryMenu menu : menus) {
            ViewPagerItemDiscoveryBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.view_pager_item_discovery,
                    gridLayout,
                    false);

            DiscoveryViewPagerItemVM vm = new DiscoveryViewPagerItemVM();
            binding.setViewModel(vm);
            vm.setMenu(menu);

            gridLayout.addView(binding.getRoot());

            // 宽度
            GridLayout.LayoutParams param = (GridLayout.LayoutParams) binding.rootLayout.getLayoutParams();
            // Four cells fit across the screen minus 20dp. At 1080px and density 3 that is
            // (1080-60)/4 = 255px per cell.
            param.width =  (SysUtils.getScreenWidth(context) - DisplayUtil.dipToPx(context, 20F))/4;
            binding.rootLayout.setLayoutParams(param);

            binding.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Tourist-mode users get a login dialog instead of navigation. Otherwise the
                    // menu url is dispatched and a tracking event named after the menu title is
                    // sent.
                    if (TouristModel.isTouristMode(context)) {
                        LoginDialog dialog = new LoginDialog(context, "3.3_发现页_登录");
                        dialog.show();
                    } else {
                        baseActivity.getAppPushManager().dispatchUrl(menu.url);
                        ZhugeApiManager.zhugeTrack(
                                context,
                                "3.3_发现页按钮_" + menu.title);
                    }
                }
            });
        }
    }

    /**
     * Stores the lists without copying and refreshes. Passing null leaves the pager empty.
     */
    public void setMenuPages(List<List<DiscoveryMenu>> menuPages) {
        this.menuPages = menuPages;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The detached view goes back to the pool for the next instantiateItem.
        viewPool.release(view);
    }

    @Override
    public int getCount() {
        return menuPages == null ? 0 : menuPages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }
}
