/*
 * Binds a pager item layout to a DiscoveryViewPagerItemVM: iconUrl is loaded as a circular image
 * into ivImage, title fills titleView, subtitle fills subtitleView and hasSubtitle decides whether
 * subtitleView is shown. Each of the four observables has its own slot and dirty bit: slot 0
 * hasSubtitle 0x1, slot 1 title 0x2, slot 2 subtitle 0x4, slot 3 iconUrl 0x8. Bit 0x10 marks the
 * view model replaced and 0x20 a full invalidation. Callbacks and setViewModel only set bits and
 * request a rebind; executeBindings takes and clears them under the lock and refreshes just the
 * views whose mask matches.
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

import com.account.book.quanzi.databindings.ImageViewDataBinding;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryViewPagerItemVM;

public class ViewPagerItemDiscoveryBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;
    public final ImageView ivImage;
    private final TextView subtitleView;
    private final TextView titleView;
    public final RelativeLayout rootLayout;

    public ViewPagerItemDiscoveryBinding(DataBindingComponent bindingComponent, View root) {
        // Four observable slots, indexed by the localFieldId cases of onFieldChange.
        super(bindingComponent, root, 4);

        // With no id map, the four tagged views fill bindings 0 to 3 in this order: root, image,
        // subtitle, title.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);

        this.ivImage = (ImageView) bindings[1];
        this.ivImage.setTag(null);
        this.subtitleView = (TextView) bindings[2];
        this.subtitleView.setTag(null);
        this.titleView = (TextView) bindings[3];
        this.titleView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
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
    public static ViewPagerItemDiscoveryBinding bind(View view, DataBindingComponent component) {
        // the root view must carry this layout's tag
        if (!"layout/view_pager_item_discovery_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewPagerItemDiscoveryBinding(component, view);
    }

    private boolean onLocalFieldHasSubtitle(ObservableBoolean localFieldHasSubtitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // fieldId 0 is the only id that marks a change; any other id returns false and
                    // sets no bit.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onLocalFieldTitle(ObservableField<String> localFieldTitle, int fieldId) {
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

    private boolean onLocalFieldSubtitle(ObservableField<String> localFieldSubtitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onLocalFieldImage(ObservableField<String> localFieldImage, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private DiscoveryViewPagerItemVM viewModel;

    public void setViewModel(DiscoveryViewPagerItemVM mViewModel) {
        this.viewModel = mViewModel;

        synchronized (this) {
            // 0x10 appears in all four masks, so a new view model makes the next pass re-read and
            // re-register every observable.
            mDirtyFlags |= 0x10L;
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
                setViewModel((DiscoveryViewPagerItemVM) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result = false;
        switch (localFieldId) {
            case 0:
                result = onLocalFieldHasSubtitle((ObservableBoolean) object, fieldId);
                break;
            case 1:
                result = onLocalFieldTitle((ObservableField<String>) object, fieldId);
                break;
            case 2:
                result = onLocalFieldSubtitle((ObservableField<String>) object, fieldId);
                break;
            case 3:
                result = onLocalFieldImage((ObservableField<String>) object, fieldId);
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
        String subtitleGet = null;
        String titleGet = null;
        String imageGet = null;
        ObservableBoolean hasSubtitle = null;
        DiscoveryViewPagerItemVM viewModel = this.viewModel;
        int hasSubtitleVisibility = 0;
        ObservableField<String> title = null;
        ObservableField<String> image = null;
        boolean hasSubtitleGet = false;
        ObservableField<String> subtitle = null;

        // 0x3f covers the four field bits plus 0x10 and 0x20.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 = 0x1|0x10|0x20. For example, a change to title alone leaves the flags at 0x2,
            // so only the 0x32 block runs and only titleView's text is rewritten.
            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    hasSubtitle = viewModel.hasSubtitle;
                }
                // Called even with null, when the view model or field is missing, so the slot
                // always reflects the current view model.
                updateRegistration(0, hasSubtitle);


                if (hasSubtitle != null) {
                    hasSubtitleGet = hasSubtitle.get();
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    if (hasSubtitleGet) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }

                // A missing view model or hasSubtitle reads as false, so subtitleView becomes GONE
                // and frees its space.
                hasSubtitleVisibility = hasSubtitleGet ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x32L) != 0) {

                if (viewModel != null) {
                    title = viewModel.title;
                }
                updateRegistration(1, title);


                if (title != null) {
                    titleGet = title.get();
                }
            }

            if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                    subtitle = viewModel.subtitle;
                }
                updateRegistration(2, subtitle);


                if (subtitle != null) {
                    subtitleGet = subtitle.get();
                }
            }

            // 0x38 = 0x8|0x10|0x20, the bits that can change iconUrl.
            if ((dirtyFlags & 0x38L) != 0) {

                if (viewModel != null) {
                    image = viewModel.iconUrl;
                }
                updateRegistration(3, image);


                if (image != null) {
                    imageGet = image.get();
                }
            }
        }

        if ((dirtyFlags & 0x38L) != 0) {
            // A null view model or iconUrl passes null to the loader.
            ImageViewDataBinding.loadCircleImageUrl(this.ivImage, imageGet);
        }
        // subtitleView takes its text and its visibility under separate masks (0x34 and 0x31), so
        // either can change without the other being rewritten.
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitleGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.subtitleView.setVisibility(hasSubtitleVisibility);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleGet);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed: 0x20 alone falls in every mask, so the next pass
            // refreshes all four views.
            mDirtyFlags = 0x20L;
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
