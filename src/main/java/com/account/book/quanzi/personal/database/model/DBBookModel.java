/*
 * Reads books through a book DAO and creates new books through a separate DataDAO.
 */
package com.account.book.quanzi.personal.database.model;

import android.content.Context;

import com.account.book.quanzi.database.BaseEntity;
import com.account.book.quanzi.database.DBBaseModelImpl;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.IDao.IBookDAO;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.utils.MyLog;

import java.util.List;

public class DBBookModel extends DBBaseModelImpl {
    private Context context;
    private IBookDAO bookDAO;
    private static DBBookModel instance;

    public DBBookModel(Context context) {
        this.context = context;
        bookDAO = new BookDAOImpl(this.context);
    }

    @Override
    public BaseEntity findByUuid(String uuid) {
        // Any exception from the lookup is logged and swallowed. Callers get null when getById
        // throws, and whatever getById returns otherwise.
        BookEntity book=null;
        try {
            book = bookDAO.getById(uuid);
        } catch (Exception e) {
            MyLog.debug("DBBookModel", "update book SQLException");
        }
        return book;
    }

    /**
     * Builds a fresh model and overwrites the static field on every call, so each call gets its
     * own book DAO.
     */
    public static DBBookModel create(Context context) {
        instance = new DBBookModel(context);
        return instance;
    }

    public List<BookEntity> getBooks(){
        return bookDAO.getAll();
    }

    /**
     * The book is created through a DataDAO made on each call, not through bookDAO.
     */
    public void createBook(String bookName, int bookType) {
        DataDAO dataDAO = new DataDAO(context);
        dataDAO.createBook(bookName, bookType);
    }

}
