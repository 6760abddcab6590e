package com.account.book.quanzi.network.rxjava;

import android.content.Context;
import android.widget.Toast;

import com.account.book.quanzi.network.exception.ApiException;
import com.account.book.quanzi.network.exception.ExceptionEngine;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for HttpBuilder observables: a result goes to handleResult, any failure reaches
 * onApiError as an ApiException. With a tag, the subscription is registered in RxActionManager
 * so the tag's owner can dispose it; with a context, onApiError shows the error's text.
 */
public abstract class BaseObserver<T> implements Observer<T> {
  private Context context;
  private Object tag;

  public BaseObserver() {
  }

  public BaseObserver(Context context) {
    this.context = context;
  }

  public BaseObserver(Context context, Object tag) {
    this.context = context;
    this.tag = tag;
  }

  public abstract void handleResult(T result);

  public void onApiError(ApiException error) {
    if (context != null) {
      Toast.makeText(context, error.getDisplayMessage(), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onSubscribe(Disposable d) {
    if (tag != null) {
      RxActionManager.getInstance().add(tag, d);
    }
  }

  @Override
  public void onNext(T t) {
    handleResult(t);
  }

  /**
   * HttpBuilder already converts its errors; anything else, such as a failure in a later map, is
   * converted here.
   */
  @Override
  public void onError(Throwable e) {
    if (e instanceof ApiException) {
      onApiError((ApiException) e);
    } else {
      onApiError(ExceptionEngine.handleException(e));
    }
  }

  @Override
  public void onComplete() {
  }
}
