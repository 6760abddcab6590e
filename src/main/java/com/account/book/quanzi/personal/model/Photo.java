/*
 * Holds one photo's path, date, id, file name and selection flag. It passes between components as
 * a Parcelable, sorts by date, and counts two photos as equal when their file names match.
 */
package com.account.book.quanzi.personal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 照片
 */
public class Photo implements Parcelable, Comparable {
    public String path;
    public Date   date;
    public int    id;
    public String fileName;
    public boolean checked;

    @Override
    public int compareTo(Object another) {
        // Orders by date, ascending; both photos need a non-null date.
        return date.compareTo(((Photo) another).date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The field order here must match readFromParcel exactly, since a parcel is read back by
        // position. The date travels as epoch milliseconds, so date must be non-null.
        dest.writeString(path);
        dest.writeLong(date.getTime());
        dest.writeInt(id);
        dest.writeString(fileName);
        // The checked flag is stored as byte 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte((byte)(checked?1:0));

    }

    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        public Photo[] newPhotoArray(int size) {
            return new Photo[size];
        }


        public Photo readFromParcel(Parcel source) {
            Photo photo = new Photo();
            photo.path = source.readString();
            photo.date = new Date(source.readLong());
            photo.id = source.readInt();
            photo.fileName = source.readString();
            photo.checked = source.readByte()!=0;
            return photo;
        }

        @Override
        public Photo createFromParcel(final Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public Photo[] newArray(final int size)
        {
            return newPhotoArray(size);
        }
    };

    @Override
    public boolean equals(Object o) {
        if(o instanceof Photo){//如果这个对象是Photo类的
            Photo photo = (Photo) o;//强行转换类型为Photo对象
            // Only fileName decides equality; path, date and id are ignored.
            return fileName.equals(photo.fileName);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal file names have equal lengths, so this agrees with equals, though different names
        // of the same length share a hash bucket.
        return fileName.length();
    }

    @Override
    public String toString() {
        return "Photo{" +
                "path='" + path + '\'' +
                ", date=" + date +
                ", id=" + id +
                '}';
    }
}
