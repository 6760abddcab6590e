/*
 * Maps the discovery screens' layouts to their generated binding classes for the data binding
 * runtime. A root view's tag, such as "layout/fragment_discovery_0", is turned into a layout id by
 * getLayoutId, and getDataBinder then calls the matching binding class's static bind with the view
 * and component. Both lookups cover the same sixteen layouts and fall back to 0 or null for
 * anything else. convertBrIdToString reads variable names from the nested InnerBrLookup table,
 * whose array index is the BR id.
 */
package android.databinding;

import android.view.View;

import com.account.book.quanzi.R;
import com.account.book.quanzi.databinding.ActivityDiscoveryPropertyAnalysisBinding;
import com.account.book.quanzi.databinding.DiscoveryAccountItemBinding;
import com.account.book.quanzi.databinding.DiscoveryActivityBinding;
import com.account.book.quanzi.databinding.DiscoveryBorrowCardBinding;
import com.account.book.quanzi.databinding.DiscoveryCustomCardBinding;
import com.account.book.quanzi.databinding.DiscoveryCustomImageCardBinding;
import com.account.book.quanzi.databinding.DiscoveryMenusBinding;
import com.account.book.quanzi.databinding.DiscoveryMonthlyReportBinding;
import com.account.book.quanzi.databinding.DiscoveryRecordDayBinding;
import com.account.book.quanzi.databinding.DiscoveryRepayRemindBinding;
import com.account.book.quanzi.databinding.DiscoveryVipCardBinding;
import com.account.book.quanzi.databinding.FragmentDiscoveryBinding;
import com.account.book.quanzi.databinding.ItemDiscoveryPropertyAnalysisBinding;
import com.account.book.quanzi.databinding.RecyclerItemDiscoveryActivityBinding;
import com.account.book.quanzi.databinding.ViewPagerDiscoveryBinding;
import com.account.book.quanzi.databinding.ViewPagerItemDiscoveryBinding;

class DataBinderMapper {
    /**
     * Assigned 16 in the static block below; being static final, it can't change after class
     * initialization.
     */
    final static int TARGET_MIN_SDK;

    static {
        TARGET_MIN_SDK = 16;
    }

    /**
     * Table of binding variable names indexed by BR id: index 0 is "_all" and index 1 is
     * "viewmodel". The order matters because convertBrIdToString uses the id directly as the array
     * index.
     */
    private static class InnerBrLookup {
        static String[] sKeys;

        static {
            String[] keys = new String[2];
            keys[0] = "_all";
            keys[1] = "viewmodel";
            sKeys = keys;
        }
    }

    public DataBinderMapper() {
    }

    /**
     * Builds the binding for a single inflated root view. layoutId must be one of the sixteen
     * R.layout ids below, as produced by getLayoutId; any other id, including 0, falls to the
     * default and yields null, which callers must handle. The component is passed unchanged to the
     * generated bind method.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        ViewDataBinding viewDataBinding;
        // The switch compiles only because R.layout values are compile-time constants in the app
        // module. Each case pairs a layout with its own generated binding class, so a new layout
        // needs a case here and a matching tag case in getLayoutId.
        switch (layoutId) {
            case R.layout.activity_discovery_property_analysis:
                viewDataBinding = ActivityDiscoveryPropertyAnalysisBinding.bind(view, component);
                break;
            case R.layout.discovery_account_item:
                viewDataBinding = DiscoveryAccountItemBinding.bind(view, component);
                break;
            case R.layout.discovery_activity:
                viewDataBinding = DiscoveryActivityBinding.bind(view, component);
                break;
            case R.layout.discovery_borrow_card:
                viewDataBinding = DiscoveryBorrowCardBinding.bind(view, component);
                break;
            case R.layout.discovery_custom_card:
                viewDataBinding = DiscoveryCustomCardBinding.bind(view, component);
                break;
            case R.layout.discovery_custom_image_card:
                viewDataBinding = DiscoveryCustomImageCardBinding.bind(view, component);
                break;
            case R.layout.discovery_menus:
                viewDataBinding = DiscoveryMenusBinding.bind(view, component);
                break;
            case R.layout.discovery_monthly_report:
                viewDataBinding = DiscoveryMonthlyReportBinding.bind(view, component);
                break;
            case R.layout.discovery_record_day:
                viewDataBinding = DiscoveryRecordDayBinding.bind(view, component);
                break;
            case R.layout.discovery_repay_remind:
                viewDataBinding = DiscoveryRepayRemindBinding.bind(view, component);
                break;
            case R.layout.discovery_vip_card:
                viewDataBinding = DiscoveryVipCardBinding.bind(view, component);
                break;
            case R.layout.fragment_discovery:
                viewDataBinding = FragmentDiscoveryBinding.bind(view, component);
                break;
            case R.layout.item_discovery_property_analysis:
                viewDataBinding = ItemDiscoveryPropertyAnalysisBinding.bind(view, component);
                break;
            case R.layout.recycler_item_discovery_activity:
                viewDataBinding = RecyclerItemDiscoveryActivityBinding.bind(view, component);
                break;
            case R.layout.view_pager_discovery:
                viewDataBinding = ViewPagerDiscoveryBinding.bind(view, component);
                break;
            case R.layout.view_pager_item_discovery:
                viewDataBinding = ViewPagerItemDiscoveryBinding.bind(view, component);
                break;
            default:
                viewDataBinding = null;
                break;
        }
        return viewDataBinding;
    }

    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * The layout id for a root view's tag, such as "layout/discovery_menus_0"; 0 for any other
     * tag, which DataBindingUtil.bind reports as not a binding layout.
     */
    int getLayoutId(String tag) {
        // A view with no tag is not a binding layout, so 0 is returned before the switch, which
        // would throw NullPointerException on a null string.
        if (tag == null) {
            return 0;
        }
        // Only the exact "_0" form matches; a tag with any other suffix or prefix drops through to
        // return 0.
        switch (tag) {
            case "layout/activity_discovery_property_analysis_0":
                return R.layout.activity_discovery_property_analysis;
            case "layout/discovery_account_item_0":
                return R.layout.discovery_account_item;
            case "layout/discovery_activity_0":
                return R.layout.discovery_activity;
            case "layout/discovery_borrow_card_0":
                return R.layout.discovery_borrow_card;
            case "layout/discovery_custom_card_0":
                return R.layout.discovery_custom_card;
            case "layout/discovery_custom_image_card_0":
                return R.layout.discovery_custom_image_card;
            case "layout/discovery_menus_0":
                return R.layout.discovery_menus;
            case "layout/discovery_monthly_report_0":
                return R.layout.discovery_monthly_report;
            case "layout/discovery_record_day_0":
                return R.layout.discovery_record_day;
            case "layout/discovery_repay_remind_0":
                return R.layout.discovery_repay_remind;
            case "layout/discovery_vip_card_0":
                return R.layout.discovery_vip_card;
            case "layout/fragment_discovery_0":
                return R.layout.fragment_discovery;
            case "layout/item_discovery_property_analysis_0":
                return R.layout.item_discovery_property_analysis;
            case "layout/recycler_item_discovery_activity_0":
                return R.layout.recycler_item_discovery_activity;
            case "layout/view_pager_discovery_0":
                return R.layout.view_pager_discovery;
            case "layout/view_pager_item_discovery_0":
                return R.layout.view_pager_item_discovery;
        }
        return 0;
    }

    /**
     * The variable name for a BR id, from InnerBrLookup; null for an id outside it.
     */
    String convertBrIdToString(int id) {
        // Bounds check before indexing: with two keys, id 1 gives "viewmodel", while -1 or 2 give
        // null instead of ArrayIndexOutOfBoundsException.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }
}
