/*
 * Sends expense add and delete events to listeners held through weak references, so registering
 * here does not keep a listener alive. Every method takes the same lock around the list, and each
 * pass through it drops entries whose listener has been collected.
 */
package com.account.book.quanzi.dao;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class ExpenseManager {
	public static String SERVICE_NAME = "com.account.book.quanzi.daos.expenses";
	private Context mContext = null;
	
	private List<WeakReference<OnExpenseListener>> mListeners = 
			new ArrayList<WeakReference<OnExpenseListener>>();
	private ReentrantLock mLock = new ReentrantLock();
	
	
	public ExpenseManager(Context context) {
		this.mContext = context;
	}
	
	
	public interface OnExpenseListener {
		public void onAddExpense(String expenseId);
		public void onDeleteExpense(String expenseId, String remark);
	}
	
	public void notifyAddExpense(String expenseId) {
		mLock.lock();
		
		Iterator<WeakReference<OnExpenseListener>> iter =
				mListeners.iterator();
		while (iter.hasNext()) {
			WeakReference<OnExpenseListener> ref = iter.next();
			OnExpenseListener listener = ref.get();
			if (listener != null) {
				// Callbacks run while the lock is held, in registration order.
				listener.onAddExpense(expenseId);
			} else {
				iter.remove();
			}
		}
		mLock.unlock();
	}
	
	public void notifyDeleteExpense(String expenseId, String remark) {
		mLock.lock();
		
		Iterator<WeakReference<OnExpenseListener>> iter =
				mListeners.iterator();
		while (iter.hasNext()) {
			WeakReference<OnExpenseListener> ref = iter.next();
			OnExpenseListener listener = ref.get();
			if (listener != null) {
				listener.onDeleteExpense(expenseId, remark);
			} else {
				iter.remove();
			}
		}
		
		mLock.unlock();;
	}
	
	/**
	 * Duplicates are detected by identity, so registering the same object twice keeps one entry.
	 */
	public void registorOnExpenseListener(OnExpenseListener listener) {
		mLock.lock();
		for (WeakReference<OnExpenseListener> ref: mListeners) {
			if (ref.get() == listener) {
				// The early return must release the lock itself, since no finally block does.
				mLock.unlock();
				return;
			}
		}
		mListeners.add(new WeakReference<OnExpenseListener>(listener));
		mLock.unlock();
	}
	
	public void unRegistorOnExpenseListener(OnExpenseListener listener) {
		mLock.lock();
		Iterator<WeakReference<OnExpenseListener>> iter =
				mListeners.iterator();
		while (iter.hasNext()) {
			WeakReference<OnExpenseListener> ref = iter.next();
			// Stale entries met before the target are pruned along the way; the loop stops at the
			// first match, which registration keeps unique.
			if (ref.get() == null) {
				iter.remove();
			} else if (ref.get() == listener) {
				iter.remove();
				break;
			}
		}
		mLock.unlock();;
	}
}
