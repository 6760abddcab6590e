/*
 * Keeps a persistent queue of images that wait to be uploaded and sends them one at a time. The
 * queue is the list inside an ImageEntityList that is read from a file on construction and
 * rewritten on a background pool after every change, so pending uploads carry over to the next
 * run. addImageEntity enqueues an image and calls startUploadTask, which claims the mTaskCanStart
 * flag and starts with the head entry. The network callback then removes or retries that entry,
 * saves the queue, and either continues or releases the flag. Because the flag is taken with
 * compareAndSet, only one upload chain runs at a time.
 */
package com.account.book.quanzi.dao;

import android.content.Context;

import com.account.book.quanzi.api.ImageUploadRequest;
import com.account.book.quanzi.api.ImageUploadResponse;
import com.account.book.quanzi.entity.ImageEntity;
import com.account.book.quanzi.entity.ImageEntityList;
import com.account.book.quanzi.utils.FileOperationUtils;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.NetWorkUtils;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class UploadImageDAO
{
    private static final String TAG = "UploadImageDAO";

    private static UploadImageDAO uploadImageDao = null;

    private ImageUploadRequest imageUploadRequest = null;

    private ImageEntityList imageEntityList = null;

    private ImageEntity mImageEntity = null;
    /**
     * This is the same object as the list inside imageEntityList, so polling or adding here
     * changes what SaveImageEntityAction writes to the file.
     */
    private Queue<ImageEntity> mTaskQueue;
    /**
     * True while no upload chain is running; startUploadTask takes it, and it is given back when
     * the queue runs empty or a request fails.
     */
    private AtomicBoolean mTaskCanStart = null;

    private Context context;

    private ThreadPoolExecutor mThreadPoolExecutor = null;

    private FileOperationUtils<ImageEntityList> mFileOperationUtils;

    private static final String IMAGE_ENTITY_LIST = "image_entity_list.obj";

    private class ImageUploadCallback implements InternetClient.NetworkCallback<ImageUploadResponse>
    {

        @Override
        public void onFailed(RequestBase<ImageUploadResponse> base)
        {
            // A transport failure counts against the current head entry; after its third failure
            // (count 3 > 2) the entry is dropped. The chain then stops instead of retrying, and
            // the next startUploadTask call resumes it.
            if (mImageEntity != null)
            {
                mImageEntity.setFailedCount(mImageEntity.getFailedCount() + 1);
                if (mImageEntity.getFailedCount() > 2)
                {
                    mTaskQueue.poll();
                }
            }
            mTaskCanStart.set(true);
            saveImageEntityToFile();
        }

        @Override
        public void onSuccess(RequestBase<ImageUploadResponse> base,
                ImageUploadResponse response)
        {

            // A reply without an error removes the head. An error reply counts as a failure
            // instead: the entry stays at the head and is sent again by the startUpload call
            // below, until its count passes 2 and it is dropped.
            if (response.error == null)
            {
                mTaskQueue.poll();
            }
            else if (mImageEntity != null)
            {
                mImageEntity.setFailedCount(mImageEntity.getFailedCount() + 1);
                if (mImageEntity.getFailedCount() > 2)
                {
                    mTaskQueue.poll();
                }
            }
            saveImageEntityToFile();
            startUpload();
        }

    }

    private class SaveImageEntityAction implements Runnable
    {

        @Override
        public void run()
        {
            // Locking on the DAO keeps two pool threads from writing the file at the same time.
            synchronized (UploadImageDAO.this)
            {
                saveImageEntityListToFile(imageEntityList);
            }
        }
    }

    public UploadImageDAO(Context context)
    {
        this.context = context;
        mFileOperationUtils = new FileOperationUtils<ImageEntityList>(
                context, IMAGE_ENTITY_LIST);
        // Resumes entries persisted by an earlier run; when readFromFile gives null, the queue
        // starts as an empty LinkedList.
        imageEntityList = getImageEntityList();
        if (imageEntityList == null)
        {
            imageEntityList = new ImageEntityList();
            imageEntityList.setImageEntities(new LinkedList<ImageEntity>());
        }
        // Allows up to 10 threads and 100 waiting saves; beyond that, execute rejects the task
        // under the executor's default rejection policy.
        mThreadPoolExecutor = new ThreadPoolExecutor(5, 10, 200, TimeUnit.MICROSECONDS,new ArrayBlockingQueue<Runnable>(100));
        mTaskQueue = imageEntityList.getImageEntities();
        mTaskCanStart = new AtomicBoolean(true);
    }

    private void saveImageEntityToFile()
    {
        mThreadPoolExecutor.execute(new SaveImageEntityAction());
        MyLog.verbose(TAG, "complete=" + mThreadPoolExecutor.getCompletedTaskCount()
                + "taskCount" + mThreadPoolExecutor.getTaskCount());
    }

    public static UploadImageDAO instance(Context context)
    {
        if (uploadImageDao == null)
        {
            uploadImageDao = new UploadImageDAO(context);
        }
        return uploadImageDao;
    }

    public void addImageEntity(ImageEntity imageEntity)
    {
        mTaskQueue.add(imageEntity);
        saveImageEntityToFile();
        startUploadTask();
    }

    public ImageEntityList getImageEntityList()
    {
        return mFileOperationUtils.readFromFile();
    }

    public void saveImageEntityListToFile(ImageEntityList imageEntityList)
    {
        mFileOperationUtils.writeToFile(imageEntityList);
    }

    public void startUpload()
    {
        if (!mTaskQueue.isEmpty())
        {
            mImageEntity = mTaskQueue.peek();
            // No request is sent for an entry that is already marked successful or has failed
            // three times.
            if (mImageEntity.getFailedCount() >= 3 || mImageEntity.isUploadSuccess())
            {
                ;
            }
            else
            {
                uploadImage(mImageEntity);
            }
        }
        else
        {
            // An empty queue ends the chain and frees the flag for the next startUploadTask call.
            mTaskCanStart.set(true);
        }
    }

    public void startUploadTask()
    {
        if (NetWorkUtils.isNetworkAvailable(context))
        {
            // Nothing is attempted without a network. compareAndSet lets only one caller start a
            // chain, so other callers return at once while an upload is in flight.
            if (!mTaskQueue.isEmpty() && mTaskCanStart.compareAndSet(true, false))
            {
                startUpload();
            }
        }
    }

    public void uploadImage(ImageEntity imageEntity)
    {
        imageUploadRequest = new ImageUploadRequest(imageEntity.getUuid(),
                imageEntity.getPath());
        // Each request gets a fresh callback, and the result is applied to mImageEntity, which is
        // the head entry at the time startUpload ran.
        InternetClient.getInstance(context).postRequest(imageUploadRequest, new ImageUploadCallback());
    }

}
