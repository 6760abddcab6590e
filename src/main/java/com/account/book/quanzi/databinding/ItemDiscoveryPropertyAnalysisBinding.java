/*
 * Binds a list item layout to a DiscoveryPropertyAnalysisItemVM: the view model's itemName fills
 * titleView and its highlighted flag decides whether arrowStateView shows. Changes reach the views
 * through mDirtyFlags, where 0x1 marks itemName changed, 0x2 highlighted changed, 0x4 the view
 * model replaced and 0x8 a full invalidation. Setters and observable callbacks only set bits and
 * request a rebind. executeBindings later takes and clears the bits under the lock and updates
 * just the views whose masks match. Construction ends in invalidateAll, so the first pass reads
 * every value.
 */
package com.account.book.quanzi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryPropertyAnalysisItemVM;

public class ItemDiscoveryPropertyAnalysisBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression are placed in the bindings array by id:
     * iv_icon goes to slot 3 and iv_arrow to slot 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_icon, 3);
        sViewsWithIds.put(R.id.iv_arrow, 4);
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll then replaces this with 0x8 before
     * any pass runs.
     */
    private long mDirtyFlags = -1L;
    public final ImageView ivArrow;
    public final ImageView ivIcon;
    private final RelativeLayout rootLayout;
    private final View arrowStateView;
    public final TextView titleView;

    public ItemDiscoveryPropertyAnalysisBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: slot 0 watches itemName and slot 1 watches highlighted, matching
        // the localFieldId cases in onFieldChange.
        super(bindingComponent, root, 2);

        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);

        this.ivArrow = (ImageView) bindings[4];
        this.ivIcon = (ImageView) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.arrowStateView = (View) bindings[2];
        this.arrowStateView.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    /**
     * bind
     *
     * @param view      root view
     * @param component bindingComponent
     * @return binding
     */
    public static ItemDiscoveryPropertyAnalysisBinding bind(View view, DataBindingComponent component) {
        // the root view must carry this layout's tag
        if (!"layout/item_discovery_property_analysis_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDiscoveryPropertyAnalysisBinding(component, view);
    }

    private boolean onLocalFieldTitle(ObservableField<String> localFieldTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // fieldId 0 is the only id acted on; any other id returns false and leaves the
                    // flags alone.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onLocalFieldArrowState(ObservableBoolean localFieldArrowState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private DiscoveryPropertyAnalysisItemVM viewModel;

    public void setViewModel(DiscoveryPropertyAnalysisItemVM mViewModel) {
        this.viewModel = mViewModel;

        synchronized (this) {
            // 0x4 is in both the 0xd and 0xe masks, so a new view model makes the next pass
            // re-read and re-register both observables.
            mDirtyFlags |= 0x4L;
        }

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
                setViewModel((DiscoveryPropertyAnalysisItemVM) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result = false;
        switch (localFieldId) {
            case 0:
                result = onLocalFieldTitle((ObservableField<String>) object, fieldId);
                break;
            case 1:
                result = onLocalFieldArrowState((ObservableBoolean) object, fieldId);
                break;
        }
        return result;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String titleGet = null;
        ObservableField<String> title = null;
        boolean arrowStateGet = false;
        ObservableBoolean arrowState = null;
        DiscoveryPropertyAnalysisItemVM viewModel = this.viewModel;

        int arrowStateVisibility = 0;

        // 0xf is any of the four bits; with none set the pass writes nothing.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd = 0x1|0x4|0x8: itemName changed, view model replaced or full invalidation. For
            // example, a highlighted-only change (flags 0x2) skips this block and leaves the title
            // text untouched.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    title = viewModel.itemName;
                }
                // Called even when title is null, so a view model with no itemName, or no view
                // model at all, still passes through here and the text becomes null.
                updateRegistration(0, title);

                if (title != null) {
                    titleGet = title.get();
                }
            }

            // 0xe = 0x2|0x4|0x8, the bits that can change highlighted.
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    arrowState = viewModel.highlighted;
                }
                updateRegistration(1, arrowState);


                if (arrowState != null) {
                    arrowStateGet = arrowState.get();
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    if (arrowStateGet) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }

                // When highlighted is true the view is hidden but keeps its space. A null view
                // model or field reads as false and leaves it VISIBLE.
                arrowStateVisibility = arrowStateGet ? View.INVISIBLE : View.VISIBLE;
            }
        }

        // Views are written only under the masks that were read, so a view whose inputs did not
        // change keeps what it showed.
        if ((dirtyFlags & 0xeL) != 0) {
            this.arrowStateView.setVisibility(arrowStateVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleGet);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x8 alone falls in both masks, so every view is refreshed
            // on the next pass.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
