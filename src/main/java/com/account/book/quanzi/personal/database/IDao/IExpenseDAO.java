package com.account.book.quanzi.personal.database.IDao;

import com.account.book.quanzi.database.IBaseDAO;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.utils.map.RegionItem;

import java.util.List;

public interface IExpenseDAO extends IBaseDAO {
    void deleteByCategory(CategoryEntity category);

    /**
     * The new uuid comes first and the old one second, so swapping them reverses the replacement.
     */
    void replaceCategory(String newCategoryUuid, String oldCategoryUuid, String bookUuid);

    List<RegionItem> getRegionSummary();
}
