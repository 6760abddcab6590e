/*
 * Declares saving a book, fetching one by uuid, and listing all books.
 */
package com.account.book.quanzi.personal.database.IDao;

import com.account.book.quanzi.database.IBaseDAO;
import com.account.book.quanzi.personal.database.entity.BookEntity;

import java.util.List;

public interface IBookDAO extends IBaseDAO {
    void save(BookEntity book);

    BookEntity getById(String uuid);

    List<BookEntity> getAll();
}
