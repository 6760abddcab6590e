package com.account.book.quanzi.databindings;

import android.databinding.BindingAdapter;

import com.account.book.quanzi.views.PageControl;

public class PageControlDataBinding {

    /**
     * Marks the dot of the given page; the dots themselves come from setNumberOfPages.
     */
    @BindingAdapter("currentPage")
    public static void setCurrentPage(PageControl pageControl, int currentPage) {
        pageControl.setCurrentPage(currentPage);
    }
}
