/*
 * Declares no binding variable ids; the class body is empty.
 */
package com.account.book.quanzi;

public class BR {
}
