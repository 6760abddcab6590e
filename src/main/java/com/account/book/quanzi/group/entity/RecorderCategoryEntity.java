/*
 * Declares an empty category entity with no fields or methods yet.
 */
package com.account.book.quanzi.group.entity;

public class RecorderCategoryEntity {

}
