package com.account.book.quanzi.personal.api;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.google.gson.annotations.SerializedName;

/**
 * data is an array of books in the shape the sync sends under "detail".
 */
public class PersonalBooksResponse extends QuanZiResponseBase {
    @SerializedName("data")
    private BookEntity[] bookEntities;

    public BookEntity[] getBookEntities() {
        return bookEntities;
    }
}
