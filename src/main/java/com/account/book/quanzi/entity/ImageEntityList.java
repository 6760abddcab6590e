package com.account.book.quanzi.entity;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * The images waiting for upload, in upload order, saved to one file as a whole.
 */
public class ImageEntityList implements Serializable {
    private LinkedList<ImageEntity> imageEntities;

    public LinkedList<ImageEntity> getImageEntities() {
        return imageEntities;
    }

    public void setImageEntities(LinkedList<ImageEntity> imageEntities) {
        this.imageEntities = imageEntities;
    }
}
