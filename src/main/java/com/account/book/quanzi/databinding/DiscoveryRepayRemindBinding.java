/*
 * Keeps a repayment-reminder card in step with a DiscoveryRepayRemindVM through the Android data
 * binding library. Changes arrive in two ways: setViewModel marks a new model with bit 0x20, and
 * the five observables read from the model report back through onFieldChange, each setting its own
 * bit in dirtyFlags under the object lock. A later executeBindings pass takes and clears those
 * bits, reads only the observables whose bits are set, and re-registers listeners on them. It then
 * writes the results into the title, day, status, content and card views. A tap on the card goes
 * through _internalCallbackOnClick to the model's openRemind.
 */
package com.account.book.quanzi.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.View;

/**
 * Binds a DiscoveryRepayRemindVM to six views. In dirtyFlags, bits 0x1 to 0x10 stand for local
 * field ids 0 to 4, 0x20 for a new view model, and 0x40 for the full rebind requested by
 * invalidateAll(). executeBindings() uses these bits and then clears them.
 */
public class DiscoveryRepayRemindBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * With no included layouts and no views mapped by id, mapBindings finds all six views through
     * the binding tags in the layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.TextView titleView;
    private final android.widget.TextView dayView;
    private final android.widget.TextView statusView;
    private final android.widget.LinearLayout contentLayout;
    private final android.widget.RelativeLayout cardLayout;
    private final android.widget.RelativeLayout rootLayout;
    // variables
    private com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryRepayRemindVM viewModel;
    // listeners
    private final View.OnClickListener clickListener;

    /**
     * Builds the binding around a root that is already inflated; bind() is the entry point that
     * first checks the root's layout tag.
     */
    public DiscoveryRepayRemindBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 5 matches local field ids 0 to 4, which onFieldChange handles.
        super(bindingComponent, root, 5);
        // Index 0 is the root RelativeLayout and indexes 1 to 5 are the tagged children, so the
        // size 6 must be the highest index plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tag removes the binding marker that mapBindings matched, which leaves each
        // view's tag free for other use.
        this.rootLayout.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        this.dayView = (android.widget.TextView) bindings[2];
        this.dayView.setTag(null);
        this.statusView = (android.widget.TextView) bindings[3];
        this.statusView.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[4];
        this.contentLayout.setTag(null);
        this.cardLayout = (android.widget.RelativeLayout) bindings[5];
        this.cardLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new OnClickListener(this, 1);
        // Queues the first pass with bit 0x40, which makes every block of executeBindings run and
        // attaches the click listener.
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
                return onChangeViewModelDayText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelAccounts((android.databinding.ObservableList<com.account.book.quanzi.personal.discovery.model.DiscoveryAccount>) object, fieldId);
            case 2 :
                return onChangeViewModelTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelHighlighted((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelDueSoon((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDayText(android.databinding.ObservableField<java.lang.String> ViewModelDayText, int fieldId) {
        switch (fieldId) {
            // field id 0 stands for a change of the whole observable
            case 0 :
                synchronized(this) {
                    // Bit 0x1 follows dayText and feeds dayView.
                    dirtyFlags |= 0x1;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x2 drives contentLayout through bindDiscoveryAccounts.
     */
    private boolean onChangeViewModelAccounts(android.databinding.ObservableList<com.account.book.quanzi.personal.discovery.model.DiscoveryAccount> AccountList, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x2;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x4 drives the text of titleView.
     */
    private boolean onChangeViewModelTitle(android.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x4;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x8 drives the visibility of cardLayout.
     */
    private boolean onChangeViewModelHighlighted(android.databinding.ObservableBoolean ViewModelHighlighted, int fieldId) {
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
     * Bit 0x10 drives the visibility of statusView.
     */
    private boolean onChangeViewModelDueSoon(android.databinding.ObservableBoolean ViewModelDueSoon, int fieldId) {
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
        android.databinding.ObservableList<com.account.book.quanzi.personal.discovery.model.DiscoveryAccount> viewModelAccounts = null;
        boolean viewModelHighlightedGet = false;
        com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryRepayRemindVM viewModel = this.viewModel;
        java.lang.String viewModelDayTextGetValue = null;
        android.databinding.ObservableField<java.lang.String> viewModelDayText = null;
        boolean viewModelDueSoonGet = false;
        android.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        android.databinding.ObservableBoolean viewModelDueSoon = null;
        int viewModelDueSoonViewVISIBLEViewGONE = 0;
        android.databinding.ObservableBoolean viewModelHighlighted = null;
        int viewModelHighlightedViewVISIBLEViewGONE = 0;

        // 0x7f covers all seven input bits. With none of them set, the reads are skipped, and
        // because every write below also needs one of these bits, no view is touched.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {

                    // With a null view model, dayText stays null and dayView gets null text.
                    if (viewModel != null) {
                        // read viewModel.dayText
                        viewModelDayText = viewModel.dayText;
                    }
                    // Moves the listener for local id 0 onto the current dayText observable so
                    // that its changes come back through onFieldChange. This runs even when the
                    // model is null.
                    updateRegistration(0, viewModelDayText);


                    if (viewModelDayText != null) {
                        // read viewModel.dayText.get()
                        viewModelDayTextGetValue = viewModelDayText.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.accounts
                        viewModelAccounts = viewModel.accounts;
                    }
                    // The list is passed on without being read. bindDiscoveryAccounts receives
                    // null when there is no view model.
                    updateRegistration(1, viewModelAccounts);
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.title;
                    }
                    updateRegistration(2, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.title.get()
                        viewModelTitleGetValue = viewModelTitle.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.highlighted
                        viewModelHighlighted = viewModel.highlighted;
                    }
                    updateRegistration(3, viewModelHighlighted);


                    // A missing model or observable leaves viewModelHighlightedGet false, so the
                    // card is set GONE. Only a true value makes it VISIBLE.
                    if (viewModelHighlighted != null) {
                        // read viewModel.highlighted.get()
                        viewModelHighlightedGet = viewModelHighlighted.get();
                    }
                if((dirtyFlags & 0x68L) != 0) {
                    if(viewModelHighlightedGet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read viewModelHighlighted.get() ? View.VISIBLE : View.GONE
                    viewModelHighlightedViewVISIBLEViewGONE = ((viewModelHighlightedGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.dueSoon
                        viewModelDueSoon = viewModel.dueSoon;
                    }
                    updateRegistration(4, viewModelDueSoon);


                    // In the same way, statusView is shown only when dueSoon holds true; a false
                    // value, a missing observable or a missing model hides it.
                    if (viewModelDueSoon != null) {
                        // read viewModel.dueSoon.get()
                        viewModelDueSoonGet = viewModelDueSoon.get();
                    }
                if((dirtyFlags & 0x70L) != 0) {
                    if(viewModelDueSoonGet) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read viewModelDueSoon.get() ? View.VISIBLE : View.GONE
                    viewModelDueSoonViewVISIBLEViewGONE = ((viewModelDueSoonGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x64L) != 0) {
            // The writes run only after all reads and use the same masks, so each view is written
            // only when one of its inputs or the model itself changed.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelTitleGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dayView, viewModelDayTextGetValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            this.statusView.setVisibility(viewModelDueSoonViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            com.account.book.quanzi.personal.discovery.databindings.DiscoveryRepayRemindDataBinding.bindDiscoveryAccounts(this.contentLayout, viewModelAccounts);
        }
        // The listener is attached only on a full rebind, which the constructor always requests. A
        // new view model alone does not reattach it, because the listener reads this.viewModel
        // when the tap happens.
        if ((dirtyFlags & 0x40L) != 0) {
            this.cardLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            this.cardLayout.setVisibility(viewModelHighlightedViewVISIBLEViewGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int mSourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryRepayRemindVM viewModel = this.viewModel;
        // viewModel.remind
        android.databinding.ObservableField<com.account.book.quanzi.personal.discovery.model.DiscoveryRepayRemind> viewModelRemind = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.remind.get()
        com.account.book.quanzi.personal.discovery.model.DiscoveryRepayRemind viewModelRemindGet = null;
        // viewModel.remind != null
        boolean viewModelRemindJavaLangObjectNull = false;
        // viewModel.remind.get() != null
        boolean viewModelRemindGetJavaLangObjectNull = false;



        // Each link of viewModel.remind.get() is checked in turn, and if any of them is null the
        // tap does nothing. mSourceId is not consulted because only one listener exists.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModelRemind = viewModel.remind;

            viewModelRemindJavaLangObjectNull = (viewModelRemind) != (null);
            if (viewModelRemindJavaLangObjectNull) {


                viewModelRemindGet = viewModelRemind.get();

                viewModelRemindGetJavaLangObjectNull = (viewModelRemindGet) != (null);
                if (viewModelRemindGetJavaLangObjectNull) {


                    // Passes the remindId of the value held at tap time, so a reminder set after
                    // the last pass is still the one opened.
                    viewModel.openRemind(viewModelRemindGet.remindId);
                }
            }
        }
    }
    /**
     * The field is written first and 0x20 is set next, so the next pass reads the new model.
     * notifyPropertyChanged(1) tells observers of this binding that variable 1 changed, and
     * requestRebind schedules the pass.
     */
    public void setViewModel(com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryRepayRemindVM ViewModel) {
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
                // An object of another type fails here with a ClassCastException rather than
                // making the method return false.
                setViewModel((com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryRepayRemindVM) variable);
                return true;
        }
        return false;
    }

    /**
     * Assigns rather than ORs, so any pending field bits are dropped. Nothing is lost, because
     * 0x40 matches every mask in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    public static DiscoveryRepayRemindBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the discovery_repay_remind layout tag. A root from another layout,
        // or one without a tag, throws before any view is cast.
        if (!"layout/discovery_repay_remind_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DiscoveryRepayRemindBinding(bindingComponent, view);
    }

}
