package com.account.book.quanzi.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.account.book.quanzi.activity.BaseActivity;

/**
 * Fragment base for the home pages. Subclasses build their view in the two-argument onCreateView
 * and may refresh it in onResumeView, which runs on every onResume.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onResume() {
        super.onResume();
        onResumeView();
    }

    protected void onResumeView() {
    }

    /**
     * The activity holding this fragment; null while the fragment is detached.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
