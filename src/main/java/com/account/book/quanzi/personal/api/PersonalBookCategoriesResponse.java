package com.account.book.quanzi.personal.api;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.google.gson.annotations.SerializedName;

/**
 * data is an array of categories in the shape the sync uses.
 */
public class PersonalBookCategoriesResponse extends QuanZiResponseBase {
    @SerializedName("data")
    private CategoryEntity[] categoryEntities;

    public CategoryEntity[] getCategoryEntities() {
        return categoryEntities;
    }
}
