package com.account.book.quanzi.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.account.book.quanzi.personal.model.Photo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Lists the device's photos for the picker.
 */
public class PhotoPickerUtils {

    /**
     * Newest first. Each photo's path is a file:// URI; its fileName is a fresh UUID, the name the
     * photo is stored and uploaded under once it is picked, as for a camera shot.
     */
    public static List<Photo> getAllPhotos(ContentResolver resolver) {
        List<Photo> photos = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return photos;
        }
        try {
            while (cursor.moveToNext()) {
                Photo photo = new Photo();
                photo.id = cursor.getInt(0);
                photo.path = "file://" + cursor.getString(1);
                // DATE_ADDED is in seconds.
                photo.date = new Date(cursor.getLong(2) * 1000);
                photo.fileName = UUID.randomUUID().toString();
                photos.add(photo);
            }
        } finally {
            cursor.close();
        }
        return photos;
    }
}
