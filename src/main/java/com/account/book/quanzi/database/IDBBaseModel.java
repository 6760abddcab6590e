/*
 * Declares an interface without members, which DBBaseModelImpl implements.
 */
package com.account.book.quanzi.database;

public interface IDBBaseModel {
}
