/*
 * Binds a DiscoveryCommonCardVM to a record card with an image, a title, a subtitle and a
 * clickable layout whose visibility follows the model, and forwards clicks on the image and on
 * that layout to the view model. Each observed field has its own dirty bit: subtitle 1, title 2,
 * imageUrl 4 and visible 8. Bit 16 marks a replaced view model and bit 32 a full rebind.
 * onFieldChange, setViewModel and invalidateAll set bits and request a rebind. executeBindings
 * then re-reads and applies only the inputs whose mask includes a set bit, and attaches the click
 * listeners only on a full rebind.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.databindings.ImageViewDataBinding;
import com.account.book.quanzi.personal.discovery.model.DiscoveryCommonCard;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryCommonCardVM;

public class DiscoveryRecordDayBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Only contentLayout is matched here by id, so it keeps its tag and receives no data.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView image;
    public final RelativeLayout contentLayout;
    public final TextView title;
    private final RelativeLayout root;
    private final TextView subtitle;
    private final RelativeLayout clickableLayout;
    private final View.OnClickListener layoutClickListener;
    private final View.OnClickListener imageClickListener;
    /**
     * Every bit is set at first; the constructor's invalidateAll replaces this with bit 32.
     */
    private long dirtyFlags = -1;
    /**
     * Null is allowed. The layout is then hidden, the texts and the image get null, and clicks do
     * nothing.
     */
    private DiscoveryCommonCardVM viewModel;

    static {
        sViewsWithIds.put(R.id.rl_content, 5);
    }

    public DiscoveryRecordDayBinding(DataBindingComponent bindingComponent, View root) {
        // Four observed slots are reserved: 0 subtitle, 1 title, 2 imageUrl and 3 visible,
        // matching onFieldChange.
        super(bindingComponent, root, 4);
        // Six views are resolved. All but contentLayout are matched by binding tag, and those tags
        // are cleared once each view is captured.
        Object[] bindings = mapBindings(bindingComponent, root, 6, includes, sViewsWithIds);
        this.image = (ImageView) bindings[1];
        this.image.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.subtitle = (TextView) bindings[3];
        this.subtitle.setTag(null);
        this.clickableLayout = (RelativeLayout) bindings[4];
        this.clickableLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[5];
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        setRootTag(root);
        // Id 1 is the image and id 2 the clickable layout. Changing either pairing swaps which
        // click calls onCardClick and which calls onButtonClick.
        this.layoutClickListener = new OnClickListener(this, 2);
        this.imageClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 lies in every mask used by executeBindings, so it refreshes all four bound
            // views and attaches both listeners.
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true while any bit is set, including bits set after a pass has started.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These slot numbers must match the ones passed to updateRegistration; a mismatch would
        // mark the wrong view dirty.
        switch (localFieldId) {
            case 0:
                return onChangeVmSubtitle((ObservableField) object, fieldId);
            case 1:
                return onChangeVmTitle((ObservableField) object, fieldId);
            case 2:
                return onChangeVmImageUrl((ObservableField) object, fieldId);
            case 3:
                return onChangeVmVisible((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeVmSubtitle(ObservableField<String> VmSubtitle, int fieldId) {
        // Only field id 0, the whole-value notification, marks the subtitle dirty; the same rule
        // holds for the three handlers below.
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

    private boolean onChangeVmTitle(ObservableField<String> VmTitle, int fieldId) {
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
                    // Bit 8 appears only in mask 56, so a visibility change recomputes nothing but
                    // the clickable layout's visibility.
                    this.dirtyFlags |= 8;
                }
                return true;
            default:
                return false;
        }
    }

    public static DiscoveryRecordDayBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this layout's tag throws rather than binding the wrong views.
        if ("layout/discovery_record_day_0".equals(view.getTag())) {
            return new DiscoveryRecordDayBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The 0 default is only a placeholder; it is applied only under mask 56, and that same
        // block always assigns it first.
        int vmVisibleViewVISIBLEViewGONE = 0;
        String vmImageUrlGet = null;
        String vmTitleGet = null;
        String vmSubtitleGet = null;
        // Snapshot-and-clear under the lock: updates that arrive mid-pass set new bits and get
        // their own pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DiscoveryCommonCardVM vm = this.viewModel;
        if ((63 & dirtyFlags) != 0) {
            ObservableField<String> vmTitle;
            ObservableField<String> vmSubtitle;
            ObservableField<String> vmImageUrl;
            // Each input block is gated by its own bit plus bits 16 and 32. Example: a title
            // change sets only bit 2, so only mask 50 matches. The title is read and set, while
            // the subtitle, image, visibility and listeners stay as they are.
            if ((49 & dirtyFlags) != 0) {
                if (vm != null) {
                    vmSubtitle = vm.subtitle;
                } else {
                    vmSubtitle = null;
                }
                // Registering slot 0 on the current model's subtitle also removes the listener
                // from a previous model's subtitle.
                updateRegistration(0, vmSubtitle);
                if (vmSubtitle != null) {
                    vmSubtitleGet = vmSubtitle.get();
                }
            }
            if ((50 & dirtyFlags) != 0) {
                if (vm != null) {
                    vmTitle = vm.title;
                } else {
                    vmTitle = null;
                }
                updateRegistration(1, vmTitle);
                if (vmTitle != null) {
                    vmTitleGet = vmTitle.get();
                }
            }
            if ((52 & dirtyFlags) != 0) {
                if (vm != null) {
                    vmImageUrl = vm.imageUrl;
                } else {
                    vmImageUrl = null;
                }
                updateRegistration(2, vmImageUrl);
                if (vmImageUrl != null) {
                    vmImageUrlGet = vmImageUrl.get();
                }
            }
            if ((56 & dirtyFlags) != 0) {
                ObservableBoolean vmVisible;
                if (vm != null) {
                    vmVisible = vm.visible;
                } else {
                    vmVisible = null;
                }
                updateRegistration(3, vmVisible);
                boolean vmVisibleGet = false;
                if (vmVisible != null) {
                    vmVisibleGet = vmVisible.get();
                }
                // Bits 0x80 / 0x40 record which branch of the visibility condition was taken.
                if ((56 & dirtyFlags) != 0) {
                    if (vmVisibleGet) {
                        dirtyFlags |= 128;
                    } else {
                        dirtyFlags |= 64;
                    }
                }
                // A null view model or visible field hides the clickable layout.
                vmVisibleViewVISIBLEViewGONE = vmVisibleGet ? View.VISIBLE : View.GONE;
            }
        }
        // The listeners read this.viewModel when clicked, so a new view model does not need them
        // attached again.
        if ((32 & dirtyFlags) != 0) {
            this.image.setOnClickListener(this.imageClickListener);
            this.clickableLayout.setOnClickListener(this.layoutClickListener);
        }
        if ((52 & dirtyFlags) != 0) {
            // A null URL is still handed to loadImageUrl, which decides what the image shows then.
            ImageViewDataBinding.loadImageUrl(this.image, vmImageUrlGet);
        }
        if ((49 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, vmSubtitleGet);
        }
        if ((56 & dirtyFlags) != 0) {
            this.clickableLayout.setVisibility(vmVisibleViewVISIBLEViewGONE);
        }
        if ((50 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.title, vmTitleGet);
        }
    }

    /**
     * Bit 16 is in all four input masks, so every field is re-read and re-registered on the new
     * model, but the listeners are not attached again.
     */
    public void setViewModel(DiscoveryCommonCardVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        // Property id 1 matches the variable id that setVariable accepts.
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
                            // A click on the image opens the card's target together with the view
                            // model's source.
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
                            // A click on the clickable layout opens the card's buttonTarget
                            // instead.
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
