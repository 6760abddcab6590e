package com.account.book.quanzi.personal.discovery.viewmodel;

import android.content.Context;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.account.book.quanzi.personal.discovery.model.DiscoveryCommonCard;

/**
 * Card view model for the common card styles (image card, custom card, vip card, record-day card).
 * Every display field derives from card: title and content, the button text, the card's url as
 * its image, and whether the card has a button at all.
 */
public class DiscoveryCommonCardVM extends DiscoveryCardVM {

    public final ObservableField<DiscoveryCommonCard> card = new ObservableField<>();
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> subtitle = new ObservableField<>();
    public final ObservableField<String> amount = new ObservableField<>();
    public final ObservableField<String> imageUrl = new ObservableField<>();
    public final ObservableField<String> iconUrl = new ObservableField<>();
    public final ObservableBoolean visible = new ObservableBoolean();
    /**
     * Both name the card in the tracking event that pushCard sends: its title.
     */
    public String source;
    public String pageUrl;

    public DiscoveryCommonCardVM(Context context) {
        super(context);
        // A null card leaves the display fields unchanged.
        card.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                DiscoveryCommonCard commonCard = card.get();
                if (commonCard != null) {
                    source = commonCard.title;
                    pageUrl = commonCard.title;
                    title.set(commonCard.title);
                    subtitle.set(commonCard.content);
                    amount.set(commonCard.buttonText);
                    imageUrl.set(commonCard.url);
                    iconUrl.set(commonCard.url);
                    // The button part shows only when the card has button text.
                    visible.set(!TextUtils.isEmpty(commonCard.buttonText));
                }
            }
        });
    }

    public void setCard(DiscoveryCommonCard card) {
        this.card.set(card);
    }

    /**
     * A tap on the card opens its target.
     */
    public void onCardClick(String target, String source) {
        pushCard(target, source);
    }

    /**
     * A tap on the card's button opens the button's target.
     */
    public void onButtonClick(String buttonTarget) {
        pushCard(buttonTarget, source);
    }
}
