package com.account.book.quanzi.personal.controller;

import android.text.TextUtils;

import com.account.book.quanzi.personal.model.Photo;

import java.util.List;

/**
 * Turns the photo list of the tag screen into the comma-separated texts a record keeps. Entries
 * flagged checked are the camera cell of the photo grid, not photos, and are left out.
 */
public class UploadImageController {

    private static final String SEPARATOR = ",";

    /**
     * The paths of the chosen photos, e.g. "file:///a.jpg,file:///b.jpg"; "" when none was chosen.
     */
    public static String getImagePath(List<Photo> photos) {
        StringBuilder sb = new StringBuilder();
        if (photos != null) {
            for (Photo photo : photos) {
                if (!photo.checked) {
                    if (sb.length() > 0) {
                        sb.append(SEPARATOR);
                    }
                    sb.append(photo.path);
                }
            }
        }
        return sb.toString();
    }

    /**
     * The file names (uuids) of the chosen photos, as the record's images field stores them; ""
     * when none was chosen.
     */
    public static String getImageUuid(List<Photo> photos) {
        StringBuilder sb = new StringBuilder();
        if (photos != null) {
            for (Photo photo : photos) {
                if (!photo.checked) {
                    if (sb.length() > 0) {
                        sb.append(SEPARATOR);
                    }
                    sb.append(photo.fileName);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Splits an images field back into its file names; null when the field is empty.
     */
    public static String[] parseImageNames(String imageUuid) {
        if (TextUtils.isEmpty(imageUuid)) {
            return null;
        }
        return imageUuid.split(SEPARATOR);
    }

    /**
     * The number of images an images field names; 0 when it is empty.
     */
    public static int getImageCount(String images) {
        String[] names = parseImageNames(images);
        return names == null ? 0 : names.length;
    }
}
