/*
 * Broadcasts refresh requests to every registered listener, each held through a weak reference.
 * Each kind of update (personal data, group data, empty group state, reload) walks the list and
 * forwards the call to every listener that is still alive. One shared instance is created lazily
 * by instance(). Listeners are only ever appended, and they stay in the list until destroyAll
 * empties it.
 */
package com.account.book.quanzi.dao;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class PersonalAndGroupDataDAO
{
    public static final String SERVICE_NAME = "PERSONAL_AND_GROUP_DATA_DAO";
    private static PersonalAndGroupDataDAO personalAndGroupDataDAO;

    private List<WeakReference<UpdateFragmentListener>> weakReferenceList = null;

    private PersonalAndGroupDataDAO(Context context)
    {
        weakReferenceList = new LinkedList<WeakReference<UpdateFragmentListener>>();
    }

    /**
     * Created lazily without synchronization; once the instance exists, the context passed to
     * later calls is ignored.
     */
    public static PersonalAndGroupDataDAO instance(Context context)
    {
        if (personalAndGroupDataDAO == null)
        {
            personalAndGroupDataDAO = new PersonalAndGroupDataDAO(context);
        }
        return personalAndGroupDataDAO;
    }

    public void destroyAll()
    {
        weakReferenceList.clear();
    }

    public void loadData()
    {
        // Entries whose listener was collected stay in the list and are only skipped here;
        // destroyAll is the only place they are removed.
        for (WeakReference<UpdateFragmentListener> weakReference : weakReferenceList)
        {
            UpdateFragmentListener listener = weakReference.get();
            if (listener != null)
            {
                listener.loadData();
            }
        }
    }

    public void setUpdateFragmentListener(UpdateFragmentListener updateFragmentListener)
    {
        // Appends rather than replaces, so registering the same listener twice makes it receive
        // every broadcast twice.
        weakReferenceList.add(new WeakReference<UpdateFragmentListener>(updateFragmentListener));
    }

    public void updateGroupFragment(String data)
    {
        for (WeakReference<UpdateFragmentListener> weakReference : weakReferenceList)
        {
            UpdateFragmentListener listener = weakReference.get();
            if (listener != null)
            {
                listener.updateGroupFragment(data);
            }
        }
    }

    public void updateGroupFragmentEmpty()
    {
        for (WeakReference<UpdateFragmentListener> weakReference : weakReferenceList)
        {
            UpdateFragmentListener listener = weakReference.get();
            if (listener != null)
            {
                listener.updateGroupFragmentEmpty();
            }
        }
    }

    public void updatePersonalFragment(String data)
    {
        for (WeakReference<UpdateFragmentListener> weakReference : weakReferenceList)
        {
            UpdateFragmentListener listener = weakReference.get();
            if (listener != null)
            {
                listener.updatePersonalFragment(data);
            }
        }
    }

    public interface UpdateFragmentListener
    {

        public void updatePersonalFragment(String data);

        public void loadData();

        public void updateGroupFragment(String data);

        public void updateGroupFragmentEmpty();
    }
}
