/*
 * Binds the property-analysis layout to a DiscoveryPropertyAnalysisVM: its summary, item list,
 * total score and loading flag fill a title text, an item container, a percent text and a progress
 * layout, and a button click asks the view model to load the analysis. Each observed field and the
 * view model itself own one bit in mDirtyFlags, plus bit 0x20 for a full refresh. Change callbacks
 * and setViewModel only set bits and request a rebind; executeBindings then takes and clears the
 * bits under the lock, re-reads just the fields whose bits are set, re-registers their listeners
 * and updates the matching views.
 */
package com.account.book.quanzi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.discovery.databindings.DiscoveryPropertyAnalysisDataBinding;
import com.account.book.quanzi.personal.discovery.model.DiscoveryPropertyAnalysisItem;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryPropertyAnalysisVM;

public class ActivityDiscoveryPropertyAnalysisBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no bound expressions, mapped to slots 6 to 12 of the array from
     * mapBindings; slots 0 to 5 hold the bound views.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_top, 6);
        sViewsWithIds.put(R.id.rl_loading, 7);
        sViewsWithIds.put(R.id.rl_circle, 8);
        sViewsWithIds.put(R.id.circle_small, 9);
        sViewsWithIds.put(R.id.circle_big, 10);
        sViewsWithIds.put(R.id.rl_bottom, 11);
        sViewsWithIds.put(R.id.tv_title, 12);
    }

    public final ImageView circleBig;
    public final ImageView circleSmall;
    public final RelativeLayout bottomLayout;
    public final RelativeLayout circleLayout;
    public final RelativeLayout loadingLayout;
    public final RelativeLayout topLayout;
    public final TextView percentText;
    public final TextView titleView;
    private final TextView actionButton;
    private final LinearLayout containerLayout;
    private final RelativeLayout progressLayout;
    private final TextView titleText;
    private final LinearLayout itemsLayout;
    private final View.OnClickListener clickListener;
    private DiscoveryPropertyAnalysisVM viewModel;
    /**
     * Bits: 0x1 summary, 0x2 analysisItems, 0x4 totalScore, 0x8 loading, 0x10 view model replaced,
     * 0x20 full refresh. Read and written only under synchronized (this).
     */
    private long mDirtyFlags;

    public ActivityDiscoveryPropertyAnalysisBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the number of observable slots, matching cases 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4);
        // invalidateAll() below replaces this with 0x20 alone. Every mask in executeBindings()
        // includes that bit, so the first pass binds all views.
        this.mDirtyFlags = -1;
        // 13 views in total: bindings[0..5] are bound, bindings[6..12] come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.circleBig = (ImageView) bindings[10];
        this.circleSmall = (ImageView) bindings[9];
        this.containerLayout = (LinearLayout) bindings[0];
        // Clears the binding marker tag the layout put on this bound view.
        this.containerLayout.setTag(null);
        this.progressLayout = (RelativeLayout) bindings[1];
        this.progressLayout.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.itemsLayout = (LinearLayout) bindings[4];
        this.itemsLayout.setTag(null);
        this.actionButton = (TextView) bindings[5];
        this.actionButton.setTag(null);
        this.bottomLayout = (RelativeLayout) bindings[11];
        this.circleLayout = (RelativeLayout) bindings[8];
        this.loadingLayout = (RelativeLayout) bindings[7];
        this.topLayout = (RelativeLayout) bindings[6];
        this.percentText = (TextView) bindings[2];
        this.percentText.setTag(null);
        this.titleView = (TextView) bindings[12];
        setRootTag(root);
        // Source id 1 is the only click source, so _internalCallbackOnClick ignores it.
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public static ActivityDiscoveryPropertyAnalysisBinding bind(View view, DataBindingComponent component) {
        // The tag is the marker the binding layout puts on its root; any other view was not
        // inflated from this layout, so binding is refused.
        if (!"layout/activity_discovery_property_analysis_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDiscoveryPropertyAnalysisBinding(component, view);
    }

    private boolean onShowFlagChanged(ObservableBoolean observableBoolean, int fieldId) {
        switch (fieldId) {
            // fieldId 0 means the whole observable changed; any other property id returns false
            // and schedules nothing.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onTitleChanged(ObservableField<String> observableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onItemsChanged(ObservableList<DiscoveryPropertyAnalysisItem> list, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onPercentChanged(ObservableField<Integer> observableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Read at click time, so the listener attached once keeps working after setViewModel; with
        // no view model the click does nothing.
        DiscoveryPropertyAnalysisVM vm = this.viewModel;
        if (vm != null) {
            vm.loadAnalysis();
        }
    }

    public void setViewModel(DiscoveryPropertyAnalysisVM vm) {
        this.viewModel = vm;
        synchronized (this) {
            // 0x10 lies inside all four section masks, so a new view model re-reads and
            // re-registers every observed field, but the click listener is not set again.
            this.mDirtyFlags |= 0x10;
        }
        // 1 is the variable id of viewmodel, the same id setVariable accepts.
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
                setViewModel((DiscoveryPropertyAnalysisVM) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the first argument of updateRegistration in executeBindings: 0
        // summary, 1 items, 2 score, 3 loading.
        switch (localFieldId) {
            case 0:
                return onTitleChanged((ObservableField) object, fieldId);
            case 1:
                return onItemsChanged((ObservableList<DiscoveryPropertyAnalysisItem>) object, fieldId);
            case 2:
                return onPercentChanged((ObservableField<Integer>) object, fieldId);
            case 3:
                return onShowFlagChanged((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the bits in one locked step means a change that arrives while
            // views are being updated sets a fresh bit for another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String titleGet = null;
        Integer percentGet = null;
        String percentJavaLangStringPercentGet = null;
        DiscoveryPropertyAnalysisVM vm = this.viewModel;
        ObservableField<String> title = null;
        ObservableList<DiscoveryPropertyAnalysisItem> items = null;
        ObservableField<Integer> percent = null;
        int showFlagViewINVISIBLEViewVISIBLE = 0;
        ObservableBoolean showFlag = null;
        if ((dirtyFlags & 0x3fL) != 0) {
            // Example: a summary change sets 0x1; 0x1 & 0x31 is nonzero while 0x1 & 0x32, 0x34 and
            // 0x38 are zero, so only the title is re-read and set.
            if ((dirtyFlags & 0x31L) != 0) {
                if (vm != null) {
                    // read viewModel.summary
                    title = vm.summary;
                }
                // Re-points slot 0 at the current summary field, or drops it when there is no view
                // model, so only the field now on the view model reports changes.
                updateRegistration(0, title);
                if (title != null) {
                    titleGet = title.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (vm != null) {
                    // read viewModel.analysisItems
                    items = vm.analysisItems;
                }
                // The list's contents are not read here; the adapter method receives the list
                // object itself, or null without a view model.
                updateRegistration(1, items);
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (vm != null) {
                    // read viewModel.totalScore
                    percent = vm.totalScore;
                }
                updateRegistration(2, percent);
                if (percent != null) {
                    percentGet = percent.get();
                }
                // safeUnbox turns a null score into 0, so with no view model or no value the text
                // reads "0"; a score of 75 reads "75".
                percentJavaLangStringPercentGet = String.valueOf(DynamicUtil.safeUnbox(percentGet));
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (vm != null) {
                    // read viewModel.loading
                    showFlag = vm.loading;
                }
                updateRegistration(3, showFlag);
                boolean showFlagGet = false;
                if (showFlag != null) {
                    showFlagGet = showFlag.get();
                }
                // While loading is true the progress layout is hidden; false, or no view model,
                // shows it.
                showFlagViewINVISIBLEViewVISIBLE = showFlagGet ? View.INVISIBLE : View.VISIBLE;
                if ((dirtyFlags & 0x38L) != 0) {
                    if (showFlagGet) {
                        dirtyFlags |= 128;
                    } else {
                        dirtyFlags |= 64;
                    }
                }
            }
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.progressLayout.setVisibility(showFlagViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            DiscoveryPropertyAnalysisDataBinding.bindPropertyAnalysisItems(this.itemsLayout, items);
        }
        // Only the full-refresh bit attaches the listener, so it is set on the first pass after
        // construction or after a later invalidateAll.
        if ((dirtyFlags & 0x20L) != 0) {
            this.actionButton.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.percentText, percentJavaLangStringPercentGet);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs: 0x20 alone already matches every section mask, so
            // pending bits add nothing.
            this.mDirtyFlags = 32;
        }
        requestRebind();
    }

    /**
     * True while any change is still waiting for executeBindings().
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }
}
