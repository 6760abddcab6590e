/*
 * Presents a borrowing card for data binding. Setting the card triggers a callback that fills
 * title, subtitle, amount, due date, remark and status fields, plus flags for whether a status and
 * a remark exist. Closing and opening the card come from DiscoveryCardVM.
 */
package com.account.book.quanzi.personal.discovery.viewmodel;

import android.content.Context;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.Color;
import android.text.TextUtils;

import com.account.book.quanzi.personal.discovery.model.DiscoveryBorrowCard;
import com.account.book.quanzi.utils.DecimalFormatUtil;

public class DiscoveryBorrowCardVM extends DiscoveryCardVM {

    public final ObservableField<DiscoveryBorrowCard> card = new ObservableField<>();
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> subtitle = new ObservableField<>();
    public final ObservableBoolean hasStatus = new ObservableBoolean();
    public final ObservableField<String> amountText = new ObservableField<>();
    public final ObservableField<String> dueDate = new ObservableField<>();
    public final ObservableField<String> remark = new ObservableField<>();
    public final ObservableField<String> statusText = new ObservableField<>();
    public final ObservableBoolean hasRemark = new ObservableBoolean();
    public final ObservableField<Integer> statusColor = new ObservableField<>();

    public DiscoveryBorrowCardVM(Context context) {
        super(context);
        // As in the other item VMs, setting the card to null changes nothing.
        card.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                DiscoveryBorrowCard borrowCard = card.get();
                if (borrowCard != null) {
                    title.set(borrowCard.title);
                    subtitle.set(borrowCard.subtitle);
                    // hasStatus and hasRemark are true only for non-empty text, so null and "" are
                    // treated alike.
                    hasStatus.set(!TextUtils.isEmpty(borrowCard.status));
                    // With no status, statusText and statusColor keep their earlier values;
                    // hasStatus being false is the only sign they are stale.
                    if (!TextUtils.isEmpty(borrowCard.status)) {
                        statusText.set(borrowCard.status);
                        // Example: a status containing 已逾期 (overdue) gets red #EF1833; any other
                        // non-empty status gets grey #FF696969.
                        if (borrowCard.status.contains("已逾期")) {
                            statusColor.set(Color.parseColor("#EF1833"));
                        } else {
                            statusColor.set(Color.parseColor("#FF696969"));
                        }
                    }
                    amountText.set(DecimalFormatUtil.formatMoney(borrowCard.amount));
                    dueDate.set(borrowCard.dueDate);
                    remark.set(borrowCard.remark);
                    hasRemark.set(!TextUtils.isEmpty(borrowCard.remark));
                }
            }
        });
    }

    public void setCard(DiscoveryBorrowCard card) {
        this.card.set(card);
    }
}
