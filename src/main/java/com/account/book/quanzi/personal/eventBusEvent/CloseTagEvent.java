package com.account.book.quanzi.personal.eventBusEvent;

import com.account.book.quanzi.personal.entity.ExpenseAddressEntity;
import com.account.book.quanzi.personal.model.Photo;

import java.util.List;

public class CloseTagEvent {

    private String tag;
    private int index;
    private List<Photo> photos;
    private int count;
    private int total;
    private ExpenseAddressEntity address;

    /**
     * Argument order differs from field order: address comes before count and total. photos is
     * held by reference, so the receiver sees later changes to that list.
     */
    public CloseTagEvent(String tag, int index, List<Photo> photos, ExpenseAddressEntity address, int count, int total) {
        this.tag = tag;
        this.index = index;
        this.photos = photos;
        this.count = count;
        this.total = total;
        this.address = address;
    }

    public String getTag() {
        return tag;
    }

    public int getIndex() {
        return index;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public ExpenseAddressEntity getAddress() {
        return address;
    }
}
