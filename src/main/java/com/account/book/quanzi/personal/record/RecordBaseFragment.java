/*
 * Fragment base for the record screens; its onCreateView returns null, so it supplies no view of
 * its own.
 */
package com.account.book.quanzi.personal.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.account.book.quanzi.base.BaseFragment;

public class RecordBaseFragment extends BaseFragment{
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

}
