/*
 * Loads the finance analysis from the server and exposes score, summary text and advice rows for
 * data binding. loadAnalysis clears old rows, raises loading, and pairs the request with a timer
 * before handing the result to the main thread. The observer is given this VM, and onDestroy
 * removes this VM from RxActionManager.
 */
package com.account.book.quanzi.personal.discovery.viewmodel;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;

import com.account.book.quanzi.base.BaseVM;
import com.account.book.quanzi.network.HttpBuilder;
import com.account.book.quanzi.network.rxjava.BaseObserver;
import com.account.book.quanzi.network.rxjava.RxActionManager;
import com.account.book.quanzi.personal.discovery.model.DiscoveryPropertyAnalysis;
import com.account.book.quanzi.personal.discovery.model.DiscoveryPropertyAnalysisItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class DiscoveryPropertyAnalysisVM extends BaseVM {
    public final ObservableField<Integer> totalScore = new ObservableField<>();
    public final ObservableField<String> summary = new ObservableField<>();
    public final ObservableList<DiscoveryPropertyAnalysisItem> analysisItems = new ObservableArrayList<>();
    public final ObservableBoolean loading = new ObservableBoolean();

    private Context context;

    public DiscoveryPropertyAnalysisVM(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {
        RxActionManager.getInstance().remove(this);
    }

    public void refresh() {
        loadAnalysis();
    }

    public void loadAnalysis() {
        // Example for the zip below: a reply after 800 ms is delivered at 1500 ms, a reply after
        // 2000 ms at 2000 ms; a failed request fails the zip at once.
        loading.set(true);
        // Rows are cleared before the request, so the list is empty while loading and stays empty
        // if the request fails.
        analysisItems.clear();
        // 请求结果与 1500 毫秒计时合并，至少展示一段加载状态
        Observable.zip(new HttpBuilder("discovery/finance/analysis").getObservable(DiscoveryPropertyAnalysis.class),
                Observable.timer(1500L, TimeUnit.MILLISECONDS), (result, aLong) -> result)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> loading.set(false))
                .subscribe(new BaseObserver<DiscoveryPropertyAnalysis>(context, this) {
                    @Override
                    public void handleResult(DiscoveryPropertyAnalysis discoveryPropertyAnalysis) {
                        // Clears loading as soon as the result arrives; doOnTerminate also clears
                        // it when the stream ends, including on error.
                        loading.set(false);
                        totalScore.set(discoveryPropertyAnalysis.score);
                        summary.set(discoveryPropertyAnalysis.result);
                        if (discoveryPropertyAnalysis.advice != null && discoveryPropertyAnalysis.advice.size() > 0) {
                            // Example: with three advice entries only the one at index 2 is
                            // checked, which the item VM shows as highlighted. Null or empty
                            // advice leaves the list empty.
                            discoveryPropertyAnalysis.advice.get(discoveryPropertyAnalysis.advice.size() - 1).checked = true;
                            analysisItems.addAll(discoveryPropertyAnalysis.advice);
                        }
                    }
                });
    }
}
