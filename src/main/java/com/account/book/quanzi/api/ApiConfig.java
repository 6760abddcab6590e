/*
 * Empty interface in this package; it declares no constants or methods.
 */
package com.account.book.quanzi.api;

public interface ApiConfig {
}
