/*
 * Relays payer and coster questions and selection results between two parties, each held only
 * through a weak reference. A data provider answers whether a user name is already among the
 * payers or costers. A selection listener receives the chosen members together with a flag that
 * tells payers from costers. Each side is registered through its setter, which replaces any
 * earlier one. Once a registered object is garbage-collected, queries answer false and selections
 * are dropped, so the registering object must stay strongly reachable for as long as it wants to
 * take part.
 */
package com.account.book.quanzi.dao;

import com.account.book.quanzi.group.api.GroupDetailResponse;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * 添加支出账目时候,如果选择了付款人或者消费人,这里会更新
 *
 */
public class PayerCosterManager
{
    public static final String SERVICE_NAME = "com.account.book.quanzi.daos.payercoster";

    public interface OnPayerCosterDataProvider
    {
        public boolean containPayer(String userName);

        public boolean containCoster(String userName);
    }

    public interface OnPayerCosterSelectionListener
    {
        public void onSelectPayerOrCosters(Set<GroupDetailResponse.GroupMember> payerOrCosters,
                boolean isPayer);
    }

    /**
     * Weak so that this manager never keeps a provider or listener alive on its own; null while
     * nothing is registered.
     */
    private WeakReference<OnPayerCosterDataProvider> mWeakProvider = null;
    private WeakReference<OnPayerCosterSelectionListener> mWeakListener = null;

    public boolean isContainPayer(String userName)
    {
        OnPayerCosterDataProvider provider = null;
        // The assignment inside the condition reads the referent once, so a collection between the
        // check and the call cannot hand a null to containPayer.
        if (mWeakProvider != null && (provider = mWeakProvider.get()) != null)
        {
            return provider.containPayer(userName);
        }

        return false;
    }

    public boolean isContainCoster(String userName)
    {
        OnPayerCosterDataProvider provider = null;
        if (mWeakProvider != null && (provider = mWeakProvider.get()) != null)
        {
            return provider.containCoster(userName);
        }

        return false;
    }

    public void notifySelect(Set<GroupDetailResponse.GroupMember> members, boolean isPayer)
    {
        OnPayerCosterSelectionListener listener = null;
        if (mWeakListener != null && (listener = mWeakListener.get()) != null)
        {
            listener.onSelectPayerOrCosters(members, isPayer);
        }
    }

    /**
     * The old reference is cleared before the new one is stored, so passing null simply
     * unregisters the current provider.
     */
    public void setOnPayerCosterDataProvider(OnPayerCosterDataProvider provider)
    {
        if (mWeakProvider != null)
        {
            mWeakProvider.clear();
            mWeakProvider = null;
        }

        if (provider != null)
        {
            mWeakProvider = new WeakReference<PayerCosterManager.OnPayerCosterDataProvider>(
                    provider);
        }
    }

    public void setOnPayerCosterSelectionListener(
            OnPayerCosterSelectionListener listener)
    {
        if (mWeakListener != null)
        {
            mWeakListener.clear();
            mWeakListener = null;
        }

        if (listener != null)
        {
            mWeakListener = new WeakReference<PayerCosterManager.OnPayerCosterSelectionListener>(
                    listener);
        }
    }
}
