/*
 * Presents one row of the property analysis for data binding; setting the item copies its text,
 * value and checked flag into fields a layout binds to.
 */
package com.account.book.quanzi.personal.discovery.viewmodel;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.account.book.quanzi.personal.discovery.model.DiscoveryPropertyAnalysisItem;

public class DiscoveryPropertyAnalysisItemVM {

    public final ObservableField<DiscoveryPropertyAnalysisItem> item = new ObservableField<>();
    public final ObservableField<String> itemName = new ObservableField<>();
    public final ObservableField<String> itemValue = new ObservableField<>();
    public final ObservableBoolean highlighted = new ObservableBoolean();

    public DiscoveryPropertyAnalysisItemVM() {
        // Fires when item is set to a different object; null is ignored and the last row's values
        // stay in place.
        item.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                DiscoveryPropertyAnalysisItem itemData = item.get();
                if (itemData != null) {
                    itemName.set(itemData.text);
                    itemValue.set(itemData.value);
                    // DiscoveryPropertyAnalysisVM marks only the last advice entry as checked, so
                    // in its lists this is true for that one row.
                    highlighted.set(itemData.checked);
                }
            }
        });
    }

    public void setItem(DiscoveryPropertyAnalysisItem item) {
        this.item.set(item);
    }
}
