/*
 * Keeps two gesture records, a GestureEntity and a GestureSha1Entity, each cached in memory and
 * backed by its own Java-serialized file in app-private storage. A getter returns the cached
 * object or, when none is cached, loads it from its file on that call; a failed load leaves the
 * cache null, so the next call tries the file again. The clear methods empty the cache and delete
 * the file. Only the SHA-1 record has a writer, which updates cache and file together, and bytes
 * are stored exactly as serialized.
 */
package com.account.book.quanzi.dao;

import android.content.Context;

import com.account.book.quanzi.entity.GestureEntity;
import com.account.book.quanzi.entity.GestureSha1Entity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class GestureDAO {
	public static final String GESTURE_PASSWORD = "GESTURE_PASSWORD";
	public static final String GESTURE = "gesture.obj";
	public static final String GESTURE_SHA1 = "gesturesha.obj";
	
	private static GestureDAO mGestureDao = null;
	private Context context = null;
	private GestureEntity mGestureEntity = null;
	private GestureSha1Entity gestureSha1Entity = null;
	
	public GestureDAO(Context context) {
		this.context = context;
	}
	
	/**
	 * The constructor is public too, so instances made directly keep caches separate from this
	 * shared one.
	 */
	public static GestureDAO getGestureDao(Context context) {
		if (mGestureDao == null) {
			mGestureDao = new GestureDAO(context);
		}
		return mGestureDao;
	}
	
	public void clearGesture() {
		mGestureEntity = null;
		// Clearing the field first makes the next getter go back to storage, which now has no
		// file, so it returns null.
		context.deleteFile(GESTURE);
	}
	
	public void clearGestureSha1() {
		gestureSha1Entity = null;
		context.deleteFile(GESTURE_SHA1);
	}
	
	public GestureEntity getGestureEntity() {
		if (mGestureEntity != null ) {
			return mGestureEntity;
		} else {
			try {
				FileInputStream fis = context.openFileInput(GESTURE);
				byte[] buffer = new byte[1024];
				try {
					fis.read(buffer);
				} finally {
					fis.close();
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The whole 1024-byte buffer is passed on; readObject stops at the end of the one
				// serialized object.
				baos.write(buffer);
				ByteArrayInputStream bais = new ByteArrayInputStream(baos
						.toByteArray());
				ObjectInputStream ois = new ObjectInputStream(bais);
				mGestureEntity = (GestureEntity) ois.readObject();
				ois.close();
				baos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			return mGestureEntity;
		}
	}
	
	public GestureSha1Entity getGestureSha1Entity() {
		if (gestureSha1Entity != null) {
			return gestureSha1Entity;
		} else {
			try {
				FileInputStream fis = context.openFileInput(GESTURE_SHA1);
				byte[] buffer = new byte[1024];
				try {
					fis.read(buffer);
				} finally {
					fis.close();
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				baos.write(buffer);
				ByteArrayInputStream bais = new ByteArrayInputStream(baos
						.toByteArray());
				ObjectInputStream ois = new ObjectInputStream(bais);
				gestureSha1Entity = (GestureSha1Entity) ois.readObject();
				ois.close();
				baos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			return gestureSha1Entity;
		}
	}
	
	public void writeGestureSha1Entity(GestureSha1Entity entity) {
		try {
			// The cache is set before writing, so it holds the new entity even if the file write
			// fails.
			gestureSha1Entity = entity;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(entity);
			byte[] bytes = baos.toByteArray();
			oos.close();
			OutputStream fos = context.openFileOutput(GESTURE_SHA1,Context.MODE_PRIVATE);
			fos.write(bytes);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
