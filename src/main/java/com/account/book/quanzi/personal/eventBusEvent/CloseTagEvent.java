/*
 * Bundles a tag string, three red point counts, a photo list and an address into one event object
 * for delivery to a subscriber. Every field is set once in the constructor and only read
 * afterwards through getters.
 */
package com.account.book.quanzi.personal.eventBusEvent;

import com.account.book.quanzi.personal.entity.ExpenseAddressEntity;
import com.account.book.quanzi.personal.model.Photo;

import java.util.List;

public class CloseTagEvent {

    private String tag;
    /**
     * Passed in separately; nothing here checks that it equals locationRedPoint plus
     * pictureRedPoint.
     */
    private int redPointTotal;
    private List<Photo> photos;
    private int locationRedPoint;
    private int pictureRedPoint;
    private ExpenseAddressEntity address;

    /**
     * Argument order differs from field order: address comes before locationRedPoint and
     * pictureRedPoint. photos is held by reference, so the receiver sees later changes to that
     * list.
     */
    public CloseTagEvent(String tag, int redPointTotal, List<Photo> photos, ExpenseAddressEntity address, int locationRedPoint, int pictureRedPoint) {
        this.tag = tag;
        this.redPointTotal = redPointTotal;
        this.photos = photos;
        this.locationRedPoint = locationRedPoint;
        this.pictureRedPoint = pictureRedPoint;
        this.address = address;
    }

    public String getTag() {
        return tag;
    }

    public int getRedPointTotal() {
        return redPointTotal;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public int getLocationRedPoint() {
        return locationRedPoint;
    }

    public int getPictureRedPoint() {
        return pictureRedPoint;
    }

    public ExpenseAddressEntity getAddress() {
        return address;
    }
}
