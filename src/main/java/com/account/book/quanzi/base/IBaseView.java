package com.account.book.quanzi.base;

/**
 * Marker for the views a presenter drives. Each contract's View adds its own methods.
 */
public interface IBaseView {
}
