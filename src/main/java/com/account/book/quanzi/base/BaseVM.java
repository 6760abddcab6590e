package com.account.book.quanzi.base;

/**
 * Base of the data-binding view models. The owner calls onDestroy when its view goes away.
 */
public abstract class BaseVM {

    public abstract void onDestroy();
}
