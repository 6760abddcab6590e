package com.account.book.quanzi.personal.database.IDao;

import com.account.book.quanzi.database.IBaseDAO;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.utils.map.RegionItem;

import java.util.List;

public interface IExpenseDAO extends IBaseDAO {
    void updateCategoryName(CategoryEntity category);

    /**
     * Sets the creator name of the records that userId made in this book.
     */
    void updateCreatorName(String userId, String bookUuid, String newName);

    List<RegionItem> getRegionSummary();
}
