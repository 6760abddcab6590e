/*
 * Binds a card view model to a layout that holds a title text, an image, a subtitle text and a
 * clickable button part, and sends clicks on the image and the button part back to the view model.
 * The view model's four observable fields are watched in numbered slots. A change to one sets its
 * dirty bit and asks for a rebind. executeBindings then takes the bits, re-reads only the fields
 * they cover and writes them into the views. setViewModel marks every field dirty, so the next
 * pass re-reads and re-watches each field of the new model.
 */
package com.account.book.quanzi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.databindings.ImageViewDataBinding;
import com.account.book.quanzi.personal.discovery.model.DiscoveryCommonCard;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryCommonCardVM;

/**
 * Binds a DiscoveryCommonCardVM to a custom card: title, image, content and a button part. Dirty
 * bits: 1 title, 2 subtitle, 4 imageUrl, 8 visible, 16 view model replaced, 32 full rebind.
 */
public class DiscoveryCustomCardBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * No included layouts and no id-only views, so mapBindings finds all five views through their
     * binding tags alone.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 32, which
     * every mask in executeBindings includes.
     */
    private long dirtyFlags = -1;
    private final LinearLayout root;
    private final TextView title;
    public final ImageView image;
    private final TextView subtitle;
    private final RelativeLayout cardLayout;
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener2;
    private DiscoveryCommonCardVM viewModel;

    public DiscoveryCustomCardBinding(DataBindingComponent bindingComponent, View root) {
        // Four observable slots: 0 title, 1 subtitle, 2 imageUrl, 3 visible, matching
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 4);
        // Five bound views, so indexes 0 to 4 are filled: root, title, image, subtitle, card
        // layout.
        Object[] bindings = mapBindings(bindingComponent, root, 5, includes, sViewsWithIds);
        this.root = (LinearLayout) bindings[0];
        // Each binding tag is cleared once its view is found, leaving the view's tag free.
        this.root.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        this.image = (ImageView) bindings[2];
        this.image.setTag(null);
        this.subtitle = (TextView) bindings[3];
        this.subtitle.setTag(null);
        this.cardLayout = (RelativeLayout) bindings[4];
        this.cardLayout.setTag(null);
        // Stores this binding on the root view, so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // Id 1 is the image, id 2 the button part; _internalCallbackOnClick tells them apart.
        this.clickListener1 = new OnClickListener(this, 1);
        this.clickListener2 = new OnClickListener(this, 2);
        // Sets bit 32 and schedules the first executeBindings, which fills every view and attaches
        // both click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment, not OR: bit 32 falls inside every mask in executeBindings, so any
            // narrower pending bits are covered anyway.
            this.dirtyFlags = 32;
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
        // Slot n sets bit 1<<n; an unknown slot schedules no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeVmTitle((ObservableField) object, fieldId);
            case 1:
                return onChangeVmSubtitle((ObservableField) object, fieldId);
            case 2:
                return onChangeVmImageUrl((ObservableField) object, fieldId);
            case 3:
                return onChangeVmVisible((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeVmTitle(ObservableField<String> VmTitle, int fieldId) {
        // Field id 0 is the whole-object change an observable reports when its value is set; any
        // other id is ignored and schedules no rebind. The three handlers below follow the same
        // rule with their own bit.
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

    private boolean onChangeVmSubtitle(ObservableField<String> VmSubtitle, int fieldId) {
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

    private boolean onChangeVmImageUrl(ObservableField<String> VmImageUrl, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeVmVisible(ObservableBoolean VmVisible, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 8;
                }
                return true;
            default:
                return false;
        }
    }

    public static DiscoveryCustomCardBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view inflated from this layout carries this tag; any other view makes bind
        // throw.
        if ("layout/discovery_custom_card_0".equals(view.getTag())) {
            return new DiscoveryCustomCardBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int vmVisibleGetViewVISIBLEViewGONE = 0;
        String vmTitleGet = null;
        String vmSubtitleGet = null;
        String vmImageUrlGet = null;
        // Bits are copied and cleared under the lock. A change that arrives during the pass sets
        // fresh bits and causes another pass, so it is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The model is read once, so every field in this pass comes from the same model, which may
        // be null.
        DiscoveryCommonCardVM vm = this.viewModel;
        // 63 covers all six stored bits, 1 through 32.
        if ((63 & dirtyFlags) != 0) {
            // Each mask is the field's own bit plus 16 and 32: 49 title, 50 subtitle, 52 imageUrl,
            // 56 visible.
            if ((49 & dirtyFlags) != 0) {
                ObservableField<String> vmTitle = vm != null ? vm.title : null;
                // Points slot 0 at the current model's field, or drops the watch when it is null,
                // so fields of a replaced model no longer mark this binding dirty.
                updateRegistration(0, vmTitle);
                if (vmTitle != null) {
                    // A null model or field leaves the text null, and that null is still written
                    // to the view below.
                    vmTitleGet = vmTitle.get();
                }
            }
            if ((50 & dirtyFlags) != 0) {
                ObservableField<String> vmSubtitle = vm != null ? vm.subtitle : null;
                updateRegistration(1, vmSubtitle);
                if (vmSubtitle != null) {
                    vmSubtitleGet = vmSubtitle.get();
                }
            }
            if ((52 & dirtyFlags) != 0) {
                ObservableField<String> vmImageUrl = vm != null ? vm.imageUrl : null;
                updateRegistration(2, vmImageUrl);
                if (vmImageUrl != null) {
                    vmImageUrlGet = vmImageUrl.get();
                }
            }
            if ((56 & dirtyFlags) != 0) {
                ObservableBoolean vmVisible = vm != null ? vm.visible : null;
                updateRegistration(3, vmVisible);
                boolean vmVisibleGet = false;
                if (vmVisible != null) {
                    vmVisibleGet = vmVisible.get();
                }
                // Bits 0x80 / 0x40 record which branch of the visibility condition was taken.
                if (vmVisibleGet) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
                // A null view model or visible field hides the button part.
                vmVisibleGetViewVISIBLEViewGONE = vmVisibleGet ? View.VISIBLE : View.GONE;
            }
        }
        // Listeners are attached only on a full rebind. They read the model at click time, so
        // replacing the model needs no new listeners.
        if ((32 & dirtyFlags) != 0) {
            this.image.setOnClickListener(this.clickListener1);
            this.cardLayout.setOnClickListener(this.clickListener2);
        }
        if ((49 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.title, vmTitleGet);
        }
        if ((50 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, vmSubtitleGet);
        }
        if ((52 & dirtyFlags) != 0) {
            ImageViewDataBinding.loadImageUrl(this.image, vmImageUrlGet);
        }
        if ((56 & dirtyFlags) != 0) {
            // For example, visible false gives GONE, and the card layout is removed from the
            // layout pass.
            this.cardLayout.setVisibility(vmVisibleGetViewVISIBLEViewGONE);
        }
    }

    public void setViewModel(DiscoveryCommonCardVM ViewModel) {
        // Bit 16 matches all four masks 49, 50, 52 and 56, so the next pass re-reads and
        // re-watches every field of the new model.
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        // Tells listeners on this binding that variable id 1, the view model, has changed.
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
                setViewModel((DiscoveryCommonCardVM) variable);
                return true;
        }
        return false;
    }

    /**
     * The view model is read at click time; a null view model, card field or card value drops the
     * click. Id 1, the image, calls onCardClick with card.target and source. Id 2, the button
     * part, calls onButtonClick with card.buttonTarget.
     */
    @Override
    public final void _internalCallbackOnClick(int id, View view) {
        // The model is read when the click happens, so a model set later with setViewModel takes
        // effect without resetting the listeners.
        DiscoveryCommonCardVM viewmodel = this.viewModel;
        if (viewmodel == null || viewmodel.card == null) {
            return;
        }
        DiscoveryCommonCard viewmodelCardValue = viewmodel.card.get();
        if (viewmodelCardValue == null) {
            return;
        }
        switch (id) {
            case 1:
                viewmodel.onCardClick(viewmodelCardValue.target, viewmodel.source);
                return;
            case 2:
                viewmodel.onButtonClick(viewmodelCardValue.buttonTarget);
                return;
            default:
                return;
        }
    }
}
