/*
 * Keeps a discovery card in step with a DiscoveryCommonCardVM. onFieldChange turns reports from
 * the model's title, subtitle, amount, visible and iconUrl observables into bits of dirtyFlags,
 * while setViewModel sets 0x20 and invalidateAll sets 0x40. executeBindings takes and clears those
 * bits, re-reads the matching observables and re-registers listeners on them. It then updates the
 * texts, the icon image, the card's visibility and, on a full rebind, the click listener. A tap on
 * contentLayout leads through _internalCallbackOnClick to pushCard with the card's url and the
 * model's pageUrl.
 */
package com.account.book.quanzi.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.View;

/**
 * Binds a DiscoveryCommonCardVM to seven views. Bits 0x1 to 0x10 stand for local field ids 0 to 4,
 * 0x20 for a new view model, and 0x40 for the full rebind from invalidateAll().
 */
public class DiscoveryVipCardBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * With no included layouts and no id map, every bound view is found through its binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.TextView titleView;
    public final android.widget.ImageView iconView;
    private final android.widget.RelativeLayout rootLayout;
    private final android.widget.LinearLayout contentLayout;
    private final android.widget.TextView subtitleView;
    private final android.widget.TextView amountView;
    private final android.widget.RelativeLayout cardLayout;
    // variables
    private com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryCommonCardVM viewModel;
    // listeners
    private final View.OnClickListener clickListener;

    public DiscoveryVipCardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 5 matches local field ids 0 to 4, which onFieldChange handles.
        super(bindingComponent, root, 5);
        // The array holds 7 slots: index 0 is the root and indexes 1 to 6 are the tagged children.
        // The indexes do not follow field order; for example, titleView is at 5 and cardLayout at
        // 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.titleView = (android.widget.TextView) bindings[5];
        this.titleView.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[3];
        this.iconView.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.subtitleView = (android.widget.TextView) bindings[2];
        this.subtitleView.setTag(null);
        this.amountView = (android.widget.TextView) bindings[4];
        this.amountView.setTag(null);
        this.cardLayout = (android.widget.RelativeLayout) bindings[6];
        this.cardLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new OnClickListener(this, 1);
        // The first pass runs with 0x40 only, which reads all five observables and attaches the
        // click listener once.
        invalidateAll();
    }
    /**
     * Starts with every bit set. The constructor's call to invalidateAll() narrows it to 0x40
     * before any pass runs.
     */
    private long dirtyFlags = -1;
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeSubtitleText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeAmountText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVisibleFlag((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeIconUrl((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 drives the text of titleView.
     */
    private boolean onChangeTitleText(android.databinding.ObservableField<java.lang.String> TitleText, int fieldId) {
        switch (fieldId) {
            // field id 0 stands for a change of the whole observable
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x1;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeSubtitleText(android.databinding.ObservableField<java.lang.String> SubtitleText, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    // Bit 0x2 follows subtitle. In executeBindings() it feeds amountView.
                    dirtyFlags |= 0x2;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeAmountText(android.databinding.ObservableField<java.lang.String> AmountText, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    // Bit 0x4 follows amount. In executeBindings() it feeds subtitleView.
                    dirtyFlags |= 0x4;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x8 drives the visibility of cardLayout.
     */
    private boolean onChangeVisibleFlag(android.databinding.ObservableBoolean VisibleFlag, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x8;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x10 drives the image loaded into iconView.
     */
    private boolean onChangeIconUrl(android.databinding.ObservableField<java.lang.String> IconUrl, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x10;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.String viewModelTitleGetValue = null;
        java.lang.String viewModelIconUrlGetValue = null;
        boolean viewModelVisibleGet = false;
        android.databinding.ObservableField<java.lang.String> viewModelAmount = null;
        com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryCommonCardVM viewModel = this.viewModel;
        java.lang.String viewModelAmountGetValue = null;
        int viewModelVisibleViewVISIBLEViewGONE = 0;
        android.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        java.lang.String viewModelSubtitleGetValue = null;
        android.databinding.ObservableField<java.lang.String> viewModelSubtitle = null;
        android.databinding.ObservableBoolean viewModelVisible = null;
        android.databinding.ObservableField<java.lang.String> viewModelIconUrl = null;

        // If none of the seven input bits is set, no read and no write happens.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.title;
                    }
                    // Points the listener for local id 0 at the current title observable. With no
                    // model, this registration is given null.
                    updateRegistration(0, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.title.get()
                        viewModelTitleGetValue = viewModelTitle.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.subtitle;
                    }
                    updateRegistration(1, viewModelSubtitle);


                    if (viewModelSubtitle != null) {
                        // read viewModel.subtitle.get()
                        viewModelSubtitleGetValue = viewModelSubtitle.get();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.amount
                        viewModelAmount = viewModel.amount;
                    }
                    // Local id 2 follows the amount observable, matching case 2 in onFieldChange.
                    updateRegistration(2, viewModelAmount);


                    if (viewModelAmount != null) {
                        // read viewModel.amount.get()
                        viewModelAmountGetValue = viewModelAmount.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.visible
                        viewModelVisible = viewModel.visible;
                    }
                    updateRegistration(3, viewModelVisible);


                    // A missing model or observable leaves viewModelVisibleGet false, so the card
                    // is hidden. Only a true value shows it.
                    if (viewModelVisible != null) {
                        // read viewModel.visible.get()
                        viewModelVisibleGet = viewModelVisible.get();
                    }
                if((dirtyFlags & 0x68L) != 0) {
                    if(viewModelVisibleGet) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read viewModelVisible.get() ? View.VISIBLE : View.GONE
                    viewModelVisibleViewVISIBLEViewGONE = ((viewModelVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.iconUrl
                        viewModelIconUrl = viewModel.iconUrl;
                    }
                    updateRegistration(4, viewModelIconUrl);


                    // With no model or no iconUrl observable, viewModelIconUrlGetValue stays null
                    // and is passed on as null.
                    if (viewModelIconUrl != null) {
                        // read viewModel.iconUrl.get()
                        viewModelIconUrlGetValue = viewModelIconUrl.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x61L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelTitleGetValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // The icon is loaded again only when iconUrl changes, the model changes or a full
            // rebind runs, not on text changes.
            com.account.book.quanzi.databindings.ImageViewDataBinding.loadImageUrl(this.iconView, viewModelIconUrlGetValue);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // The listener goes on contentLayout, not on cardLayout, and only on a full rebind,
            // since the click handler reads the current model itself.
            this.contentLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // Each text write checks the same mask as the block that read its value, so a value
            // left null because its block was skipped is never written.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, viewModelAmountGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.amountView, viewModelSubtitleGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            this.cardLayout.setVisibility(viewModelVisibleViewVISIBLEViewGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int mSourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryCommonCardVM viewModel = this.viewModel;
        // viewModel.card
        android.databinding.ObservableField<com.account.book.quanzi.personal.discovery.model.DiscoveryCommonCard> viewModelCard = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.card != null
        boolean viewModelCardJavaLangObjectNull = false;
        // viewModel.card.get()
        com.account.book.quanzi.personal.discovery.model.DiscoveryCommonCard viewModelCardGetValue = null;
        // viewModel.card.get() != null
        boolean viewModelCardGetValueJavaLangObjectNull = false;



        // Checks the model, then card, then card.get(). If any link is null the tap does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModelCard = viewModel.card;

            viewModelCardJavaLangObjectNull = (viewModelCard) != (null);
            if (viewModelCardJavaLangObjectNull) {


                viewModelCardGetValue = viewModelCard.get();

                viewModelCardGetValueJavaLangObjectNull = (viewModelCardGetValue) != (null);
                if (viewModelCardGetValueJavaLangObjectNull) {


                    // Both the card's url and pageUrl are read at tap time, not taken from the
                    // last pass.
                    viewModel.pushCard(viewModelCardGetValue.url, viewModel.pageUrl);
                }
            }
        }
    }
    /**
     * Stores the model before setting 0x20 so that the scheduled pass sees it.
     * notifyPropertyChanged(1) reports variable id 1 to observers of this binding.
     */
    public void setViewModel(com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryCommonCardVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x20;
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
                // An object that is not a DiscoveryCommonCardVM throws a ClassCastException here
                // instead of returning false.
                setViewModel((com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryCommonCardVM) variable);
                return true;
        }
        return false;
    }

    /**
     * Replaces all pending bits with 0x40. This loses nothing, because 0x40 matches every mask in
     * executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    public static DiscoveryVipCardBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged with the discovery_vip_card layout is accepted; any other tag, or no
        // tag, throws a RuntimeException.
        if (!"layout/discovery_vip_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DiscoveryVipCardBinding(bindingComponent, view);
    }

}
