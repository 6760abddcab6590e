/*
 * Presents one account for data binding. A callback on the account field copies the account's
 * name, description, money-formatted amount and type-based icon into separate observable fields,
 * and setAccount is what triggers it.
 */
package com.account.book.quanzi.personal.discovery.viewmodel;

import android.databinding.Observable;
import android.databinding.ObservableField;

import com.account.book.quanzi.personal.controller.AccountAttributeController;
import com.account.book.quanzi.personal.discovery.model.DiscoveryAccount;
import com.account.book.quanzi.utils.DecimalFormatUtil;

public class DiscoveryAccountVM {

    public final ObservableField<DiscoveryAccount> account = new ObservableField<>();
    public final ObservableField<String> accountName = new ObservableField<>();
    public final ObservableField<String> accountDesc = new ObservableField<>();
    public final ObservableField<String> amountText = new ObservableField<>();
    public final ObservableField<Integer> attributeIcon = new ObservableField<>();

    public DiscoveryAccountVM() {

        // ObservableField notifies only when set to a different object, so setting the same
        // instance again does not re-read changes made inside it.
        account.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                DiscoveryAccount discoveryAccount = account.get();
                // Setting null leaves the derived fields unchanged, so the previous account's
                // values stay.
                if (discoveryAccount != null) {
                    accountName.set(discoveryAccount.name);
                    accountDesc.set(discoveryAccount.desc);
                    amountText.set(DecimalFormatUtil.formatMoney(discoveryAccount.amount));
                    // The icon is chosen from both the type and the subtype of the account.
                    attributeIcon.set(AccountAttributeController.getIconResForSubtype(discoveryAccount.type, discoveryAccount.subtype));
                }
            }
        });
    }

    public void setAccount(DiscoveryAccount account) {
        this.account.set(account);
    }
}
