/*
 * Wraps an Observable so a dialog stays up while it runs: the dialog shows on subscribe, each item
 * is delayed one second, results arrive on the main thread, and doFinally dismisses the dialog on
 * completion, error or disposal. Cancelling the dialog disposes the subscription, which leads to
 * that same dismissal. The dialog field must be set before apply is used.
 */
package com.account.book.quanzi.utils;

import android.app.Dialog;
import android.content.DialogInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

final class DialogObservableTransformer implements ObservableTransformer {
    Dialog dialog;

    @Override
    public ObservableSource apply(@NonNull Observable upstream) {
        // doOnSubscribe is placed after subscribeOn, so showDialog runs on the thread that
        // subscribes, not on io.
        return upstream.delay(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer() {
            public void showDialog(@NonNull Disposable disposable) throws Exception {
                DialogObservableTransformer.this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        disposable.dispose();
                    }
                });
                DialogObservableTransformer.this.dialog.show();
            }

            @Override
            public void accept(@NonNull Object o) throws Exception {
                showDialog((Disposable) o);
            }
        }).observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                DialogObservableTransformer.this.dialog.dismiss();
            }
        });
    }
}
