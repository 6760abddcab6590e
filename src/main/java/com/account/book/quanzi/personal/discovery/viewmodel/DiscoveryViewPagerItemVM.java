/*
 * Presents one discovery menu entry on a pager page for data binding; setting the menu copies its
 * title, tab text and image link into bound fields.
 */
package com.account.book.quanzi.personal.discovery.viewmodel;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.account.book.quanzi.personal.discovery.model.DiscoveryMenu;

public class DiscoveryViewPagerItemVM {
    public final ObservableField<DiscoveryMenu> menu = new ObservableField<>();
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> subtitle = new ObservableField<>();
    public final ObservableField<String> iconUrl = new ObservableField<>();
    public final ObservableBoolean hasSubtitle = new ObservableBoolean();

    public DiscoveryViewPagerItemVM() {
        // As in the other item VMs, setting the menu to null leaves the last values shown.
        menu.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                DiscoveryMenu discoveryMenu = menu.get();
                if (discoveryMenu != null) {
                    title.set(discoveryMenu.title);
                    // The subtitle comes from the menu's tab field, and hasSubtitle is true only
                    // when that tab text is non-empty, with null and "" both giving false.
                    subtitle.set(discoveryMenu.tab);
                    iconUrl.set(discoveryMenu.image);
                    hasSubtitle.set(!TextUtils.isEmpty(discoveryMenu.tab));
                }
            }
        });

    }

    public void setMenu(DiscoveryMenu discoveryMenu){
        this.menu.set(discoveryMenu);
    }

}
