/*
 * Keeps an in-memory cache of group detail records keyed by id, plus a map of per-group summaries,
 * and mirrors both to serialized files in an app-private directory. Callers change data through
 * the MainThread methods, which update the maps, notify weakly held change listeners, then post
 * file writes to this object's own HandlerThread so disk work runs one action at a time in posting
 * order. startLoading posts a one-time load that reads the summary file, then each listed group's
 * file, then tells the loading listener; destroyAll wipes files and state and lets loading run
 * again. A current group id is tracked alongside and moved by add, update, delete and set calls.
 */
package com.account.book.quanzi.dao;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.group.api.GroupSummaryListResponse;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Extends HandlerThread so the instance owns the looper that every BackgroundThreadAction is
 * posted to.
 */
public class GroupDataDAO extends HandlerThread {
    public static final String SERVICE_NAME = "com.account.book.quanzi.mDao.groupdatas"; // 集团记账服务名字
    private static final String GROUP_DIR = "groupdatas1"; // 集团记账文件目录名称
    private static final String GROUP_DATAS_METAS_FILE_NAME = "groupdatas_metas.obj"; // 集团记账元数据的文件名字
    private static final String GROUP_DATAS_SAFE_CHECK = "safe";
    private static final String GROUP_DATAS_FILE_PRE = "groupdataitems-"; // 数据文件名字前缀

    private Context mContext = null; // 上下文对象
    private File mGroupDirs = null; // 集团记账目录对象
    private File mGroupDatasMetasFile = null; // 集团记账详细数据元数据文件
    private File mSafeCheckFile = null; // 安全性检查文件

    /**
     * Held by clearAll, clearMetaData and the listener register and unregister methods.
     */
    private ReentrantLock mLock = new ReentrantLock();
    private GroupMetaDatas mGroupMetaDatas = null; // 集团记账元数据
    private Handler mBackgroundHandler = null; // 后台数据处理线程
    private InitAction mInitAction = new InitAction(); // 初始化加载动作

    private AtomicBoolean mIsLoadingOver = new AtomicBoolean(false); // 是否加载完成
    private WeakReference<OnLoadingListener> mWeakOnLoadingListener = null; // 弱引用监听器
    /**
     * Group details by id, filled by InitAction and by the add, update and delete methods; a group
     * can have a summary entry without an entry here.
     */
    private Map<String, GroupDetailResponse.GroupData> mDatas = new HashMap<String, GroupDetailResponse.GroupData>();
    /**
     * Weak references let a listener be collected without being unregistered; cleared entries are
     * pruned during each notification loop.
     */
    private List<WeakReference<OnGroupDataChangeListener>> mListeners = new ArrayList<WeakReference<OnGroupDataChangeListener>>();
    /**
     * May name a group whose detail is not loaded, in which case getCurrentData returns null.
     */
    private String mCurrentId = null;
    private GroupSummaryListResponse.GroupMetaData mGroupMetaData = null; // 集团记账概览数据类型

    public GroupDataDAO(Context context) {
        super("groupdatas");
        start();
        // start() has to come before getLooper(), which waits for the new thread's looper; without
        // a running thread there is no looper for the Handler.
        mBackgroundHandler = new Handler(getLooper());
        mContext = context;
        mGroupDirs = new File(mContext.getFilesDir(), GROUP_DIR);
        // The result is ignored, so an already existing directory is fine; later writes expect the
        // directory to be there.
        mGroupDirs.mkdirs();
        mGroupMetaDatas = new GroupMetaDatas();
        mGroupDatasMetasFile = new File(mGroupDirs, GROUP_DATAS_METAS_FILE_NAME);
        mSafeCheckFile = new File(mGroupDirs, GROUP_DATAS_SAFE_CHECK);
    }

    /**
     * Deletes every entry directly inside the group directory, including the summary file and any
     * leftover temp files, then empties the in-memory maps and the current id; listFiles gives
     * null when the directory can't be listed, and then only memory is cleared.
     */
    private void clearAll() {
        mLock.lock();
        File[] list = mGroupDirs.listFiles();
        if (list != null) {
            for (File f : list) {
                f.delete();
            }
        }

        mGroupMetaDatas.mGroupMetaDataMap.clear();
        mDatas.clear();
        mCurrentId = null;
        mLock.unlock();
    }

    /**
     * 清除元数据
     */
    private void clearMetaData() {
        mLock.lock();
        mGroupMetaDatas.mGroupMetaDataMap.clear();
        mLock.unlock();
    }

    /**
     * Swallows any close failure so it can run in finally blocks without masking the earlier
     * result; null is skipped.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads the file named prefix plus id, for example id "42" gives "groupdataitems-42"; any
     * failure (missing file, corrupt stream, wrong class) returns null, so callers treat absent
     * and unreadable the same way.
     */
    private GroupDetailResponse.GroupData readGroupData(String id) {
        GroupDetailResponse.GroupData groupData = null;
        FileInputStream fis = null;
        try {
            File f = new File(mGroupDirs, GROUP_DATAS_FILE_PRE + id);
            fis = new FileInputStream(f);
            ObjectInputStream in = new ObjectInputStream(fis);
            groupData = (GroupDetailResponse.GroupData) in.readObject();
            in.close();
        } catch (Exception e) {
            groupData = null;
        } finally {
            closeQuietly(fis);
        }
        return groupData;
    }

    /**
     * Returns null when the summary file does not exist yet, such as on first run, or cannot be
     * read; InitAction then starts from an empty map.
     */
    private GroupMetaDatas readGroupMetaDatas() {
        GroupMetaDatas metaDatas = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(mGroupDatasMetasFile);
            ObjectInputStream in = new ObjectInputStream(fis);
            metaDatas = (GroupMetaDatas) in.readObject();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            metaDatas = null;
        } finally {
            closeQuietly(fis);
        }
        return metaDatas;
    }

    /**
     * Null data is ignored. The record is written to a .tmp file first and renamed over the real
     * one only after a full write, so a failure mid-write leaves the previous file untouched.
     */
    private void replaceGroupData(GroupDetailResponse.GroupData data) {
        if (data != null) {
            File file = new File(mGroupDirs, GROUP_DATAS_FILE_PRE + data.id);
            File tmp = new File(mGroupDirs, GROUP_DATAS_FILE_PRE + data.id + ".tmp"); // 先写临时文件，成功后替换原来的文件
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(tmp);
                ObjectOutputStream out = new ObjectOutputStream(fos);
                out.writeObject(data);
                out.flush();
                out.close();
                tmp.renameTo(file);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fos);
                // After a successful rename the temp file no longer exists, so this only removes a
                // partial file left by a failed write.
                tmp.delete();
            }

        }
    }

    /**
     * Same write-then-rename pattern as replaceGroupData, applied to the single summary file.
     */
    private void writeGroupMetaDatas(GroupMetaDatas metaDatas) {
        File tmp = new File(mGroupDirs, GROUP_DATAS_METAS_FILE_NAME + ".tmp");
        FileOutputStream fos = null;
        ObjectOutputStream out;
        try {
            fos = new FileOutputStream(tmp);
            out = new ObjectOutputStream(fos);
            out.writeObject(metaDatas);
            out.flush();
            out.close();
            tmp.renameTo(mGroupDatasMetasFile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
            tmp.delete();
        }
    }

    /**
     * Copies only name, type, membersNumber and id into a new summary object; data must not be
     * null.
     */
    public GroupSummaryListResponse.GroupMetaData GroupDataConvertToMetaData(GroupDetailResponse.GroupData data) {
        GroupSummaryListResponse.GroupMetaData metaData = new GroupSummaryListResponse.GroupMetaData();
        metaData.name = data.name;
        metaData.type = data.type;
        metaData.membersNumber = data.membersNumber;
        metaData.id = data.id;
        return metaData;
    }

    /**
     * An id already in the cache makes the whole call a no-op: no listener call and no file write.
     * Otherwise memory and summary change first, listeners hear about it next, and disk writes are
     * posted last.
     */
    public final void addGroupDataMainThread(GroupDetailResponse.GroupData groupData) {
        if (mDatas.containsKey(groupData.id)) { // 重复数据
            return;
        }

        mDatas.put(groupData.id, groupData);
        addGroupMetaData(groupData); // 添加元数据
        Iterator<WeakReference<OnGroupDataChangeListener>> it = mListeners.iterator();
        while (it.hasNext()) {
            WeakReference<OnGroupDataChangeListener> listener = it.next();
            OnGroupDataChangeListener l = listener.get();
            if (l != null) {
                l.onInsertGroupData(groupData);
            } else {
                it.remove();
            }
        }
        // This action only writes the group's file on the background thread; the metadata was
        // already added above.
        new AddGroupDataAction(groupData).start();
        // The action copies the metadata map now, so the file gets the map as it is when the
        // write is posted.
        new WriteMetaDataAction(mGroupMetaDatas).start();
    }

    /**
     * 新增群组数据，不通知监听器
     */
    public final void addGroupDataMainThreadSilently(GroupDetailResponse.GroupData groupData) {
        // Same steps as addGroupDataMainThread without the listener loop, including the early
        // return for a duplicate id.
        if (mDatas.containsKey(groupData.id)) { // 重复数据
            return;
        }
        mDatas.put(groupData.id, groupData);
        addGroupMetaData(groupData); // 添加元数据
        new AddGroupDataAction(groupData).start();
        new WriteMetaDataAction(mGroupMetaDatas).start();
    }

    /**
     * Either branch leaves the current id set to this group: a new id gets a fresh summary entry,
     * and an existing one is refreshed in place by updateGroupMetaData.
     */
    public void addGroupMetaData(GroupDetailResponse.GroupData groupData) {
        if (mGroupMetaDatas.mGroupMetaDataMap.containsKey(groupData.id) == false) {
            mGroupMetaData = GroupDataConvertToMetaData(groupData);
            mGroupMetaDatas.mGroupMetaDataMap.put(mGroupMetaData.id, mGroupMetaData);
            mCurrentId = groupData.id;
        } else {
            updateGroupMetaData(groupData);
        }
    }

    /**
     * Null input is ignored. The current record is fetched before anything is removed so the code
     * can still tell afterwards whether the deleted record was the current one.
     */
    public final void deleteGroupDataMainThread(GroupDetailResponse.GroupData groupData) {
        if (groupData != null) {
            GroupDetailResponse.GroupData currentData = mDatas.get(mCurrentId);
            mDatas.remove(groupData.id);
            deleteGroupMetaData(groupData.id);
            if (groupData.id.equals(mCurrentId)) {
                mCurrentId = null;
            }
            // Reference comparison, so only the very object cached as current counts, not another
            // object with the same id.
            if (currentData == groupData) { // 删除当前账簿
                Set<String> keys = mGroupMetaDatas.mGroupMetaDataMap.keySet();
                if (keys.isEmpty() == false) {
                    // HashMap iteration order is not defined, so the replacement current group is
                    // whichever key the map happens to yield first.
                    String key = keys.iterator().next();
                    // The switch and its onCurrentGroupDataChange call happen only if that group's
                    // detail is loaded; otherwise only the id is set.
                    if (mDatas.get(key) != null) {
                        setCurrentGroupData(mDatas.get(key));
                    } else {
                        setCurrentId(key); // 重置为第一个账簿ID
                    }
                }
            }
            // Listeners are notified after the current group has already been switched.
            Iterator<WeakReference<OnGroupDataChangeListener>> it = mListeners.iterator();
            while (it.hasNext()) {
                WeakReference<OnGroupDataChangeListener> listener = it.next();
                OnGroupDataChangeListener l = listener.get();
                if (l != null) {
                    l.onDeleteGroupData(groupData);
                } else {
                    it.remove();
                }
            }
            // Only deletes the group's file on the background thread; the metadata was already
            // removed above.
            new DeleteGroupDataAction(groupData.id).start();
            new WriteMetaDataAction(mGroupMetaDatas).start();
        }
    }

    /**
     * Changes memory only; callers post the summary file write themselves.
     */
    public void deleteGroupMetaData(String groupId) {
        mGroupMetaDatas.mGroupMetaDataMap.remove(groupId);
    }

    /**
     * Resets the loading flag so a later startLoading posts a fresh load; the background thread
     * itself keeps running.
     */
    public void destroyAll() {
        clearAll();
        if (mWeakOnLoadingListener != null) {
            mWeakOnLoadingListener.clear();
            mWeakOnLoadingListener = null;
        }
        mListeners.clear();
        mIsLoadingOver.set(false); // 重置初始化状态标志位
    }

    /**
     * Returns null for an id that is not cached.
     */
    public final GroupDetailResponse.GroupData findGroupDataByGroupId(String id) {
        GroupDetailResponse.GroupData data = null;
        try {
            data = mDatas.get(id);
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * Null when no current id is set or its detail has not been loaded.
     */
    public GroupDetailResponse.GroupData getCurrentData() {
        if (mDatas.containsKey(mCurrentId)) {
            return (mDatas.get(mCurrentId));
        }
        return null;
    }

    public String getCurrentId() {
        return mCurrentId;
    }

    /**
     * Counts summary entries, not loaded details, so it can be larger than the number of cached
     * detail records.
     */
    public int getDataCount() {
        return mGroupMetaDatas.mGroupMetaDataMap.size();
    }

    /**
     * Builds a new list on each call in HashMap iteration order; the elements are the live summary
     * objects, not copies.
     */
    public List<GroupSummaryListResponse.GroupMetaData> getGroupMetaDataList() {
        List<GroupSummaryListResponse.GroupMetaData> metaDatas = new ArrayList<GroupSummaryListResponse.GroupMetaData>();
        Map metaDataMap = getGroupMetaDataMap();

        for (Iterator it = metaDataMap.keySet().iterator(); it.hasNext(); ) {
            Object key = it.next();
            metaDatas.add((GroupSummaryListResponse.GroupMetaData) metaDataMap.get(key));
        }

        return metaDatas;
    }

    /**
     * Returns the live summary map, so changes made through it affect this object directly.
     */
    public Map getGroupMetaDataMap() {
        return mGroupMetaDatas.mGroupMetaDataMap;
    }

    public boolean hasMetasFile() {
        return mGroupDatasMetasFile.exists();
    }

    public boolean isLoadingOver() {
        return mIsLoadingOver.get();
    }

    /**
     * Compares by identity, so registering the same listener twice keeps one entry; the early
     * return releases the lock before leaving.
     */
    public void registorOnGroupDataChangeListener(OnGroupDataChangeListener onGroupDataChangeListener) {
        mLock.lock();
        for (WeakReference<OnGroupDataChangeListener> it : mListeners) {
            if (it.get() == onGroupDataChangeListener) {
                mLock.unlock();
                return;
            }
        }
        mListeners.add(new WeakReference<OnGroupDataChangeListener>(onGroupDataChangeListener));
        mLock.unlock();
    }

    /**
     * 替换账簿列表的元数据
     *
     * @param metaDatas 群组的元数据列表
     */
    public void replaceMetaData(GroupSummaryListResponse.GroupMetaData[] metaDatas) {
        // Clears summaries only; cached details in mDatas are left as they are.
        clearMetaData();
        for (GroupSummaryListResponse.GroupMetaData groupMetaData : metaDatas) {
            // The first array entry becomes current only if no current id is set; an empty array
            // leaves the map empty and the current id unchanged.
            if (mCurrentId == null || mCurrentId.isEmpty()) {
                mCurrentId = groupMetaData.id;
            }
            mGroupMetaDatas.mGroupMetaDataMap.put(groupMetaData.id, groupMetaData);
        }
        new WriteMetaDataAction(mGroupMetaDatas).start();
    }

    // 设置群组数据
    public void setCurrentGroupData(GroupDetailResponse.GroupData groupData) {
        // A group whose detail is not cached, or that is already current, leaves everything
        // unchanged and notifies nobody.
        if (mDatas.containsKey(groupData.id) && !groupData.id.equals(mCurrentId)) { // 只能设置在集合中的数据,并且和当前数据不同
            mCurrentId = groupData.id;
            Iterator<WeakReference<OnGroupDataChangeListener>> it = mListeners.iterator();
            while (it.hasNext()) {
                WeakReference<OnGroupDataChangeListener> weakListener = it.next();
                OnGroupDataChangeListener listener = weakListener.get();

                if (listener != null) {
                    listener.onCurrentGroupDataChange();
                } else {
                    it.remove();
                }
            }
        }
    }

    /**
     * A null id, or an unknown id while the summary map is empty, leaves the current id unchanged;
     * an unknown id with summaries present falls back to whichever key the HashMap yields first,
     * for example setCurrentId("z") with keys a and b picks a or b. No listener is notified.
     */
    public void setCurrentId(String currentId) {
        if (currentId != null) {
            if (mGroupMetaDatas.mGroupMetaDataMap.containsKey(currentId)) {
                mCurrentId = currentId;
            } else if (mGroupMetaDatas.mGroupMetaDataMap.isEmpty() == false) {
                Iterator<String> it = mGroupMetaDatas.mGroupMetaDataMap.keySet().iterator();
                if (it.hasNext()) {
                    mCurrentId = it.next();
                }
            }
        }
    }

    /**
     * Held weakly, and each call replaces the previous listener.
     */
    public final void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        mWeakOnLoadingListener = new WeakReference<OnLoadingListener>(onLoadingListener);
    }

    // 调用后必须调用destroyAll,如果重复调用，会丢弃这次调用
    public final void startLoading() {
        // getAndSet flips the flag atomically, so only the first call after construction or
        // destroyAll posts InitAction; the flag is set when loading starts, so isLoadingOver
        // reports true while the load may still be running.
        if (mIsLoadingOver.getAndSet(true) == false) {
            mInitAction.start();
        }
    }

    /**
     * Prunes cleared references it passes on the way and stops at the first match.
     */
    public void unRegistorOnGroupDataChangeListener(OnGroupDataChangeListener onGroupDataChangeListener) {
        mLock.lock();
        Iterator<WeakReference<OnGroupDataChangeListener>> it = mListeners.iterator();

        while (it.hasNext()) {
            WeakReference<OnGroupDataChangeListener> listener = it.next();
            if (listener.get() == null) {
                it.remove();
            } else if (listener.get() == onGroupDataChangeListener) {
                it.remove();
                break;
            }
        }
        mLock.unlock();
    }

    /**
     * Replaces the cached detail and notifies onUpdateGroupData; the id must already have a
     * summary entry, since updateGroupMetaData reads it without a null check.
     */
    public final void updateGroupDataMainThread(GroupDetailResponse.GroupData groupData) {
        mDatas.remove(groupData.id);
        mDatas.put(groupData.id, groupData);
        updateGroupMetaData(groupData);
        Iterator<WeakReference<OnGroupDataChangeListener>> it = mListeners.iterator();
        while (it.hasNext()) {
            WeakReference<OnGroupDataChangeListener> listener = it.next();
            OnGroupDataChangeListener l = listener.get();
            if (l != null) {
                l.onUpdateGroupData(groupData);
            } else {
                it.remove();
            }
        }

        new UpdateDataAction(groupData).start();
        new WriteMetaDataAction(mGroupMetaDatas).start();
    }

    /**
     * Mutates the existing summary object in place, so lists returned earlier by
     * getGroupMetaDataList see the new values; it also makes this group current.
     */
    public void updateGroupMetaData(GroupDetailResponse.GroupData groupData) {
        mGroupMetaData = mGroupMetaDatas.mGroupMetaDataMap.get(groupData.id);
        mGroupMetaData.membersNumber = groupData.membersNumber;
        mGroupMetaData.type = groupData.type;
        mGroupMetaData.name = groupData.name;
        mCurrentId = groupData.id;
    }


    /**
     * Runs on the background thread and finishes by calling the loading listener from that thread.
     */
    private class InitAction extends BackgroundThreadAction {
        private InitAction() {
            super();
        }

        private void notifyLoadingOver() {
            if (mWeakOnLoadingListener != null) {
                OnLoadingListener listener = mWeakOnLoadingListener.get();
                if (listener != null) {
                    listener.onLoadGroupDataOver(); // 加载完成
                }
            }
        }

        @Override
        public void run() {
            // Replaces the whole summary holder object, not just its contents.
            mGroupMetaDatas = readGroupMetaDatas();

            if (mGroupMetaDatas == null) {
                mGroupMetaDatas = new GroupMetaDatas();
            } else if (mGroupMetaDatas.mGroupMetaDataMap == null) {
                // Covers a deserialized holder whose map field came back null.
                mGroupMetaDatas.mGroupMetaDataMap = new HashMap<String, GroupSummaryListResponse.GroupMetaData>();
            } else {
                // 遍历一遍群组列表数据
                Map<String, GroupSummaryListResponse.GroupMetaData> metaDataMap = new HashMap<String, GroupSummaryListResponse.GroupMetaData>();
                // The loop walks a copy, so it iterates a fixed key set taken at this moment.
                metaDataMap.putAll(mGroupMetaDatas.mGroupMetaDataMap);
                for (Iterator it = metaDataMap.keySet().iterator(); it.hasNext(); ) {
                    Object key = it.next();
                    GroupDetailResponse.GroupData detailData = readGroupData((String) key);
                    // Groups whose file is missing or unreadable keep their summary entry but get
                    // no cached detail.
                    if (detailData != null) {
                        mDatas.put(detailData.id, detailData);
                    }
                }
            }

            notifyLoadingOver();
        }
    }

    public interface OnLoadingListener {
        public void onLoadGroupDataOver();
    }

    public static interface OnGroupDataChangeListener {
        public void onCurrentGroupDataChange();

        public void onDeleteGroupData(GroupDetailResponse.GroupData groupData);

        public void onInsertGroupData(GroupDetailResponse.GroupData groupData);

        public void onUpdateGroupData(GroupDetailResponse.GroupData groupData);
    }

    /**
     * Empty implementations, so a subclass overrides only the callbacks it needs.
     */
    public static class GroupDataChangeListenerAdapter implements OnGroupDataChangeListener {
        @Override
        public void onCurrentGroupDataChange() {

        }

        @Override
        public void onDeleteGroupData(GroupDetailResponse.GroupData groupData) {

        }

        @Override
        public void onInsertGroupData(GroupDetailResponse.GroupData groupData) {

        }

        @Override
        public void onUpdateGroupData(GroupDetailResponse.GroupData groupData) {

        }
    }

    /**
     * All actions share one Handler on one looper, so they run one at a time in post order; an add
     * followed by a delete of the same id writes the file, then removes it.
     */
    private abstract class BackgroundThreadAction implements Runnable {
        @Override
        public abstract void run();

        public void start() {
            mBackgroundHandler.post(this);
        }

    }

    private class AddGroupDataAction extends BackgroundThreadAction {
        GroupDetailResponse.GroupData data;

        public AddGroupDataAction(GroupDetailResponse.GroupData data) {
            this.data = data;
        }

        @Override
        public void run() {
            replaceGroupData(data);
        }
    }

    private class DeleteGroupDataAction extends BackgroundThreadAction {
        String id = null;

        public DeleteGroupDataAction(String id) {
            this.id = id;
        }

        @Override
        public void run() {
            // Deleting a file that does not exist just returns false, which is ignored.
            new File(mGroupDirs, GROUP_DATAS_FILE_PRE + id).delete();
        }
    }

    /**
     * Serializable wrapper that is written to and read from the summary file; its map field is
     * public so InitAction can replace it.
     */
    private static final class GroupMetaDatas implements Serializable {
        public Map<String, GroupSummaryListResponse.GroupMetaData> mGroupMetaDataMap = new HashMap<String, GroupSummaryListResponse.GroupMetaData>();
    }

    private class UpdateDataAction extends BackgroundThreadAction {
        GroupDetailResponse.GroupData data;

        public UpdateDataAction(GroupDetailResponse.GroupData data) {
            this.data = data;
        }

        @Override
        public void run() {
            replaceGroupData(data);
        }
    }

    private class WriteMetaDataAction extends BackgroundThreadAction {
        GroupMetaDatas data;

        public WriteMetaDataAction(GroupMetaDatas data) {
            // The map is copied when the action is created, but the summary objects inside are
            // shared with the live map.
            this.data = new GroupMetaDatas();
            this.data.mGroupMetaDataMap.putAll(data.mGroupMetaDataMap);
        }

        @Override
        public void run() {
            writeGroupMetaDatas(data);
        }
    }
}
