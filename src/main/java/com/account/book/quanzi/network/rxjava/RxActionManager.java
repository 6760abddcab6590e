package com.account.book.quanzi.network.rxjava;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps running subscriptions by owner, so an owner going away can dispose all of its own at once
 * with remove. BaseObserver adds each subscription that was given a tag.
 */
public class RxActionManager {
  private static RxActionManager instance;
  private final Map<Object, CompositeDisposable> actions = new HashMap<>();

  private RxActionManager() {
  }

  public static synchronized RxActionManager getInstance() {
    if (instance == null) {
      instance = new RxActionManager();
    }
    return instance;
  }

  public synchronized void add(Object tag, Disposable disposable) {
    CompositeDisposable disposables = actions.get(tag);
    if (disposables == null) {
      disposables = new CompositeDisposable();
      actions.put(tag, disposables);
    }
    disposables.add(disposable);
  }

  /**
   * Disposes every subscription added under tag; an unknown tag is ignored.
   */
  public synchronized void remove(Object tag) {
    CompositeDisposable disposables = actions.remove(tag);
    if (disposables != null) {
      disposables.dispose();
    }
  }
}
