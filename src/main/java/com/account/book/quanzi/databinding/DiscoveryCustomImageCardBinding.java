/*
 * Binds a DiscoveryCommonCardVM to a card that shows one image: it loads the image URL, turns card
 * visibility on or off, and sends clicks on the image and on the card layout back to the view
 * model. Each of these sets a bit in dirtyFlags and requests a rebind: a change to the observed
 * imageUrl or visible field, a new view model, or a full invalidation. executeBindings later takes
 * and clears those bits and updates only the views whose inputs they cover. The bits are 1 for
 * imageUrl, 2 for visible, 4 for a replaced view model and 8 for a full rebind, and only bit 8
 * also attaches the click listeners.
 */
package com.account.book.quanzi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.account.book.quanzi.databindings.ImageViewDataBinding;
import com.account.book.quanzi.personal.discovery.model.DiscoveryCommonCard;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryCommonCardVM;

public class DiscoveryCustomImageCardBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Pending-update bits, read and written under the instance lock. The field starts with every
     * bit set, and the constructor's invalidateAll narrows it to the full-rebind bit.
     */
    private long dirtyFlags = -1;
    public final ImageView image;
    private final RelativeLayout contentLayout;
    private final RelativeLayout cardLayout;
    /**
     * The click ids 1 and 2 tell _internalCallbackOnClick which view fired: id 1 belongs to the
     * image and id 2 to the card layout.
     */
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener2;
    /**
     * Read without the lock by executeBindings and by the click callback. Null is allowed: the
     * card is then hidden and clicks are skipped.
     */
    private DiscoveryCommonCardVM viewModel;

    public DiscoveryCustomImageCardBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument reserves two observed-field slots, used as registration ids 0
        // (imageUrl) and 1 (visible) in executeBindings.
        super(bindingComponent, root, 2);
        // Three views are resolved from the layout's binding tags, and each tag is cleared once
        // its view is captured.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, sViewsWithIds);
        this.image = (ImageView) bindings[1];
        this.image.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.cardLayout = (RelativeLayout) bindings[2];
        this.cardLayout.setTag(null);
        setRootTag(root);
        this.clickListener1 = new OnClickListener(this, 1);
        this.clickListener2 = new OnClickListener(this, 2);
        // Schedules the first binding pass, which sets the image, the visibility and the click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites the flags rather than ORing into them, because bit 8 alone satisfies
            // every mask in executeBindings and so refreshes all views.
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
        // localFieldId is the slot given to updateRegistration, so 0 is imageUrl and 1 is visible.
        // A true return requests a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeVmImageUrl((ObservableField) object, fieldId);
            case 1:
                return onChangeVmVisible((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeVmImageUrl(ObservableField<String> VmImageUrl, int fieldId) {
        // Only field id 0, the whole-value change, marks the image dirty. Any other id returns
        // false and schedules nothing.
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

    private boolean onChangeVmVisible(ObservableBoolean VmVisible, int fieldId) {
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

    public static DiscoveryCustomImageCardBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other tag, including none, throws instead of
        // binding the wrong layout.
        if ("layout/discovery_custom_image_card_0".equals(view.getTag())) {
            return new DiscoveryCustomImageCardBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean cardVisible = false;
        boolean vmVisibleGet = false;
        String vmImageUrlGet = null;
        // Taking and clearing the flags together means a change that arrives while views are being
        // updated sets a fresh bit and gets its own pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DiscoveryCommonCardVM vm = this.viewModel;
        if ((0xf & dirtyFlags) != 0) {
            // 0xd covers bits 1, 4 and 8. Example: a new imageUrl value sets only bit 1, so the
            // image reloads, the visible block (mask 14) is skipped, and visibility stays as it
            // was.
            if ((0xd & dirtyFlags) != 0) {
                ObservableField<String> field;
                if (vm != null) {
                    field = vm.imageUrl;
                } else {
                    field = null;
                }
                // Moves listening slot 0 onto the current view model's field, so the old field of
                // a replaced view model no longer triggers rebinds.
                updateRegistration(0, field);
                vmImageUrlGet = field != null ? field.get() : null;
            }
            if ((14 & dirtyFlags) != 0) {
                ObservableBoolean vmVisible;
                if (vm != null) {
                    vmVisible = vm.visible;
                } else {
                    vmVisible = null;
                }
                updateRegistration(1, vmVisible);
                if (vmVisible != null) {
                    vmVisibleGet = vmVisible.get();
                }
                // Bits 0x20 / 0x10 record which branch of the visibility condition was taken.
                if ((14 & dirtyFlags) != 0) {
                    if (vmVisibleGet) {
                        dirtyFlags |= 32;
                    } else {
                        dirtyFlags |= 16;
                    }
                }
                if (vmVisibleGet) {
                    cardVisible = true;
                }
            }
        }
        // Listeners are attached only on a full rebind. They read this.viewModel at click time, so
        // replacing the view model needs no reattachment.
        if ((8 & dirtyFlags) != 0) {
            this.image.setOnClickListener(this.clickListener1);
            this.cardLayout.setOnClickListener(this.clickListener2);
        }
        if ((13 & dirtyFlags) != 0) {
            ImageViewDataBinding.loadImageUrl(this.image, vmImageUrlGet);
        }
        if ((14 & dirtyFlags) != 0) {
            // A null view model or visible field hides the card.
            this.cardLayout.setVisibility(!cardVisible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Bit 4 is inside masks 13 and 14, so both the image URL and the visibility are read again
     * from the new model on the next pass.
     */
    public void setViewModel(DiscoveryCommonCardVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        // Property id 1 is the viewmodel variable, the same id that setVariable accepts.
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

    @Override
    public final void _internalCallbackOnClick(int id, View view) {
        boolean viewmodelIsSubmodelInvoked1;
        boolean viewmodelIsSubmodelInvoked2 = false;
        switch (id) {
            case 1:
                DiscoveryCommonCardVM viewmodel = this.viewModel;
                viewmodelIsSubmodelInvoked1 = viewmodel != null;
                if (viewmodelIsSubmodelInvoked1) {
                    DiscoveryCommonCard viewmodelCardValue = null;
                    ObservableField<DiscoveryCommonCard> viewmodelCard = viewmodel.card;
                    if (viewmodelCard != null) {
                        viewmodelIsSubmodelInvoked2 = true;
                    }
                    if (viewmodelIsSubmodelInvoked2) {
                        viewmodelCardValue = viewmodelCard.get();
                        viewmodelIsSubmodelInvoked2 = viewmodelCardValue != null;
                        if (viewmodelIsSubmodelInvoked2) {
                            // A click on the image opens the card's target and passes along the
                            // view model's source.
                            viewmodel.onCardClick(viewmodelCardValue.target, viewmodel.source);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                DiscoveryCommonCardVM viewmodel2 = this.viewModel;
                viewmodelIsSubmodelInvoked1 = viewmodel2 != null;
                if (viewmodelIsSubmodelInvoked1) {
                    DiscoveryCommonCard viewmodel2CardValue = null;
                    ObservableField<DiscoveryCommonCard> viewmodel2Card = viewmodel2.card;
                    if (viewmodel2Card != null) {
                        viewmodelIsSubmodelInvoked2 = true;
                    }
                    if (viewmodelIsSubmodelInvoked2) {
                        viewmodel2CardValue = viewmodel2Card.get();
                        viewmodelIsSubmodelInvoked2 = viewmodel2CardValue != null;
                        if (viewmodelIsSubmodelInvoked2) {
                            // A click on the card layout uses the card's separate buttonTarget.
                            viewmodel2.onButtonClick(viewmodel2CardValue.buttonTarget);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
