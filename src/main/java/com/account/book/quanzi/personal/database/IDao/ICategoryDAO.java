/*
 * Declares listing a book's categories of a given type and saving a single category.
 */
package com.account.book.quanzi.personal.database.IDao;

import com.account.book.quanzi.database.IBaseDAO;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;

import java.util.List;

public interface ICategoryDAO extends IBaseDAO {
    List<CategoryEntity> getByBookAndType(String bookUuid, int type);

    void saveCategory(CategoryEntity entity);
}
