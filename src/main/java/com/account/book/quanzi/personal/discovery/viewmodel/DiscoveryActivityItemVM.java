package com.account.book.quanzi.personal.discovery.viewmodel;

import android.databinding.Observable;
import android.databinding.ObservableField;

import com.account.book.quanzi.personal.discovery.model.DiscoveryActivity;

/**
 * Binds one activity picture in the horizontal activity list; the image url is copied from the
 * activity whenever it is set.
 */
public class DiscoveryActivityItemVM {
    public final ObservableField<DiscoveryActivity> activity = new ObservableField<>();
    public final ObservableField<String> imageUrl = new ObservableField<>();

    public DiscoveryActivityItemVM() {
        activity.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                DiscoveryActivity discoveryActivity = activity.get();
                // A null activity leaves the previous image in place.
                if (discoveryActivity != null) {
                    imageUrl.set(discoveryActivity.imageUrl);
                }
            }
        });
    }

    public void setActivity(DiscoveryActivity discoveryActivity) {
        this.activity.set(discoveryActivity);
    }
}
