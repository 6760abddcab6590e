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

import com.account.book.quanzi.personal.discovery.model.DiscoveryBorrowCard;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryBorrowCardVM;

/**
 * Binds a DiscoveryBorrowCardVM to a borrow card. Bits 0x1 to 0x200 stand for local field ids 0 to
 * 9 (title, subtitle, amountText, dueDate, statusText, statusColor, hasStatus, remark, hasRemark,
 * card), 0x400 for a new view model and 0x800 for the full rebind from invalidateAll().
 */
public class DiscoveryBorrowCardBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final RelativeLayout rootLayout;
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView amountView;
    private final TextView dueDateView;
    private final TextView statusView;
    private final TextView remarkView;
    private final ImageView closeView;
    // variables
    private DiscoveryBorrowCardVM viewModel;
    // listeners
    private final View.OnClickListener clickListener;
    /**
     * Starts with every bit set. The constructor's call to invalidateAll() narrows it to 0x800.
     */
    private long dirtyFlags = -1;

    public DiscoveryBorrowCardBinding(DataBindingComponent bindingComponent, View root) {
        // The count 10 matches local field ids 0 to 9, which onFieldChange handles.
        super(bindingComponent, root, 10);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[2];
        this.subtitleView.setTag(null);
        this.amountView = (TextView) bindings[3];
        this.amountView.setTag(null);
        this.dueDateView = (TextView) bindings[4];
        this.dueDateView.setTag(null);
        this.statusView = (TextView) bindings[5];
        this.statusView.setTag(null);
        this.remarkView = (TextView) bindings[6];
        this.remarkView.setTag(null);
        this.closeView = (ImageView) bindings[7];
        this.closeView.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every slot marks its own bit, 1 << localFieldId, on a change of the whole observable
        // (field id 0). Other property ids and unknown slots mark nothing.
        if (localFieldId < 0 || localFieldId > 9 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        DiscoveryBorrowCardVM viewModel = this.viewModel;
        String viewModelTitleGet = null;
        String viewModelSubtitleGet = null;
        String viewModelAmountTextGet = null;
        String viewModelDueDateGet = null;
        String viewModelStatusTextGet = null;
        Integer viewModelStatusColorGet = null;
        int viewModelHasStatusViewVISIBLEViewGONE = 0;
        String viewModelRemarkGet = null;
        int viewModelHasRemarkViewVISIBLEViewGONE = 0;
        int viewModelCardCloseableViewVISIBLEViewGONE = 0;

        // 0xfff covers bits 0x1 to 0x800. Each block below uses its field bit plus 0xc00, so it
        // runs when its field changes, when the model is replaced, or on a full rebind.
        if ((dirtyFlags & 0xfffL) != 0) {
            if ((dirtyFlags & 0xc01L) != 0) {
                ObservableField<String> title = viewModel != null ? viewModel.title : null;
                updateRegistration(0, title);
                if (title != null) {
                    viewModelTitleGet = title.get();
                }
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                ObservableField<String> subtitle = viewModel != null ? viewModel.subtitle : null;
                updateRegistration(1, subtitle);
                if (subtitle != null) {
                    viewModelSubtitleGet = subtitle.get();
                }
            }
            if ((dirtyFlags & 0xc04L) != 0) {
                ObservableField<String> amountText = viewModel != null ? viewModel.amountText : null;
                updateRegistration(2, amountText);
                if (amountText != null) {
                    viewModelAmountTextGet = amountText.get();
                }
            }
            if ((dirtyFlags & 0xc08L) != 0) {
                ObservableField<String> dueDate = viewModel != null ? viewModel.dueDate : null;
                updateRegistration(3, dueDate);
                if (dueDate != null) {
                    viewModelDueDateGet = dueDate.get();
                }
            }
            if ((dirtyFlags & 0xc10L) != 0) {
                ObservableField<String> statusText = viewModel != null ? viewModel.statusText : null;
                updateRegistration(4, statusText);
                if (statusText != null) {
                    viewModelStatusTextGet = statusText.get();
                }
            }
            if ((dirtyFlags & 0xc20L) != 0) {
                ObservableField<Integer> statusColor = viewModel != null ? viewModel.statusColor : null;
                updateRegistration(5, statusColor);
                if (statusColor != null) {
                    viewModelStatusColorGet = statusColor.get();
                }
            }
            // If hasStatus is false, or the model or the field is null, statusView ends up GONE.
            if ((dirtyFlags & 0xc40L) != 0) {
                ObservableBoolean hasStatus = viewModel != null ? viewModel.hasStatus : null;
                updateRegistration(6, hasStatus);
                boolean hasStatusGet = hasStatus != null && hasStatus.get();
                viewModelHasStatusViewVISIBLEViewGONE = hasStatusGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                ObservableField<String> remark = viewModel != null ? viewModel.remark : null;
                updateRegistration(7, remark);
                if (remark != null) {
                    viewModelRemarkGet = remark.get();
                }
            }
            // Same rule for remarkView and hasRemark.
            if ((dirtyFlags & 0xd00L) != 0) {
                ObservableBoolean hasRemark = viewModel != null ? viewModel.hasRemark : null;
                updateRegistration(8, hasRemark);
                boolean hasRemarkGet = hasRemark != null && hasRemark.get();
                viewModelHasRemarkViewVISIBLEViewGONE = hasRemarkGet ? View.VISIBLE : View.GONE;
            }
            // closeView shows only for a card that may be closed.
            if ((dirtyFlags & 0xe00L) != 0) {
                ObservableField<DiscoveryBorrowCard> card = viewModel != null ? viewModel.card : null;
                updateRegistration(9, card);
                DiscoveryBorrowCard cardGet = card != null ? card.get() : null;
                boolean closeable = cardGet != null && cardGet.closeable;
                viewModelCardCloseableViewVISIBLEViewGONE = closeable ? View.VISIBLE : View.GONE;
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc01L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, viewModelTitleGet);
        }
        if ((dirtyFlags & 0xc02L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0xc04L) != 0) {
            TextViewBindingAdapter.setText(this.amountView, viewModelAmountTextGet);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            TextViewBindingAdapter.setText(this.dueDateView, viewModelDueDateGet);
        }
        if ((dirtyFlags & 0xc10L) != 0) {
            TextViewBindingAdapter.setText(this.statusView, viewModelStatusTextGet);
        }
        if ((dirtyFlags & 0xc20L) != 0) {
            // safeUnbox turns a missing colour into 0.
            this.statusView.setTextColor(safeUnbox(viewModelStatusColorGet));
        }
        if ((dirtyFlags & 0xc40L) != 0) {
            this.statusView.setVisibility(viewModelHasStatusViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc80L) != 0) {
            TextViewBindingAdapter.setText(this.remarkView, viewModelRemarkGet);
        }
        if ((dirtyFlags & 0xd00L) != 0) {
            this.remarkView.setVisibility(viewModelHasRemarkViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xe00L) != 0) {
            this.closeView.setVisibility(viewModelCardCloseableViewVISIBLEViewGONE);
        }
        // The listener is attached only on a full rebind; the click reads this.viewModel when it
        // happens.
        if ((dirtyFlags & 0x800L) != 0) {
            this.closeView.setOnClickListener(clickListener);
        }
    }

    // callback impls
    /**
     * A click does nothing if there is no view model, no card field, or card holds null.
     * Otherwise closeCard receives the card's id.
     */
    @Override
    public final void _internalCallbackOnClick(int mSourceId, View callbackArg_0) {
        DiscoveryBorrowCardVM viewModel = this.viewModel;
        if (viewModel != null && viewModel.card != null) {
            DiscoveryBorrowCard cardGet = viewModel.card.get();
            if (cardGet != null) {
                viewModel.closeCard(cardGet.cardId);
            }
        }
    }

    /**
     * Marks 0x400 so that every field block runs again on the next pass, then reports property id
     * 1 to observers.
     */
    public void setViewModel(DiscoveryBorrowCardVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x400;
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
                setViewModel((DiscoveryBorrowCardVM) variable);
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR: 0x800 already forces every block.
            dirtyFlags = 0x800L;
        }
        requestRebind();
    }

    public static DiscoveryBorrowCardBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/discovery_borrow_card_0".
        if (!"layout/discovery_borrow_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DiscoveryBorrowCardBinding(bindingComponent, view);
    }
}
