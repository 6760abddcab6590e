/*
 * Binds a DiscoveryMenusVM to a view pager of menu pages and to a page indicator. A change to the
 * observed menus list, a change to pageIndex, a replaced view model or a full invalidation sets
 * dirty bit 1, 2, 4 or 8 and requests a rebind. executeBindings clears the bits, then pushes the
 * menus to the pager only when bit 1, 4 or 8 is set. It pushes the page index to the indicator
 * only when bit 2, 4 or 8 is set.
 */
package com.account.book.quanzi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.account.book.quanzi.R;
import com.account.book.quanzi.databindings.PageControlDataBinding;
import com.account.book.quanzi.personal.discovery.databindings.DiscoveryViewPagerDataBinding;
import com.account.book.quanzi.personal.discovery.model.DiscoveryMenu;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryMenusVM;
import com.account.book.quanzi.views.PageControl;

import java.util.List;

public class DiscoveryMenusBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Views listed here are found by their id instead of a binding tag. contentLayout, at index 3,
     * is located this way and is not bound to any data.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final LinearLayout root;
    public final PageControl pageControl;
    public final RelativeLayout contentLayout;
    public final ViewPager viewPager;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with the full-rebind
     * bit.
     */
    private long dirtyFlags = -1;
    private DiscoveryMenusVM viewModel;

    static {
        sViewsWithIds.put(R.id.rl_page_control, 3);
    }

    public DiscoveryMenusBinding(DataBindingComponent bindingComponent, View root) {
        // Two observed slots are reserved: 0 for the menus list and 1 for pageIndex.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 4, includes, sViewsWithIds);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.pageControl = (PageControl) bindings[2];
        this.pageControl.setTag(null);
        // Its tag is not cleared, because it was matched by id rather than by a binding tag.
        this.contentLayout = (RelativeLayout) bindings[3];
        this.viewPager = (ViewPager) bindings[1];
        this.viewPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is in both masks 13 and 14, so the pager and the indicator are both refreshed.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is registered with the menus list and slot 1 with pageIndex. Unknown slots return
        // false and cause no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeVmMenus((ObservableList) object, fieldId);
            case 1:
                return onChangeVmPageIndex((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeVmMenus(ObservableList<List<DiscoveryMenu>> VmMenus, int fieldId) {
        // Only notifications that carry field id 0 mark the menus dirty; other ids return false.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeVmPageIndex(ObservableField<Integer> VmPageIndex, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    public static DiscoveryMenusBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other root tag throws rather than binding a different layout.
        if ("layout/discovery_menus_0".equals(view.getTag())) {
            return new DiscoveryMenusBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int vmPageIndexGet = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DiscoveryMenusVM vm = this.viewModel;
        // Stays null when bits 1, 4 and 8 are all clear, but it is only passed to the pager under
        // that same mask.
        ObservableList<List<DiscoveryMenu>> vmMenus = null;
        if ((15 & dirtyFlags) != 0) {
            if ((13 & dirtyFlags) != 0) {
                if (vm != null) {
                    vmMenus = vm.menus;
                }
                updateRegistration(0, vmMenus);
            }
            if ((14 & dirtyFlags) != 0) {
                ObservableField<Integer> vmPageIndex;
                if (vm != null) {
                    vmPageIndex = vm.pageIndex;
                } else {
                    vmPageIndex = null;
                }
                updateRegistration(1, vmPageIndex);
                // safeUnbox turns a missing view model, a missing field or a null value into 0, so
                // the indicator falls back to the first page.
                vmPageIndexGet = DynamicUtil.safeUnbox(vmPageIndex != null ? vmPageIndex.get() : null);
            }
        }
        // Example: a pageIndex change sets only bit 2. Mask 14 matches, so the indicator moves,
        // while mask 13 fails and the pager's menus are not rebound.
        if ((14 & dirtyFlags) != 0) {
            PageControlDataBinding.setCurrentPage(this.pageControl, vmPageIndexGet);
        }
        if ((13 & dirtyFlags) != 0) {
            DiscoveryViewPagerDataBinding.bindDiscoveryMenuListItems(this.viewPager, vmMenus);
        }
    }

    public void setViewModel(DiscoveryMenusVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 4 re-reads both the menus list and pageIndex from the new model and re-registers
            // both slots on it.
            this.dirtyFlags |= 4;
        }
        // Property id 1 matches the viewmodel variable id accepted by setVariable.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Variable id 1 is viewmodel, the only variable of this layout; any other id is refused.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 1:
                setViewModel((DiscoveryMenusVM) variable);
                return true;
        }
        return false;
    }
}
