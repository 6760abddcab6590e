/*
 * Detects screenshots by watching the internal and external image tables of the media store and
 * reporting new rows that look like screen captures. startListen registers one
 * MediaContentObserver per table, and each change runs handleMediaUri on the main thread.
 * handleMediaUri reads the newest row's path, time and size, and notifyIfScreenShot passes them
 * through the time, size and name checks in isScreenShot. Reported paths go into handledPaths, so
 * repeated change events for the same file fire the listener once. getInstance, startListen and
 * stopListen must run on the main thread, and realScreenSize is shared by all instances.
 */
package com.account.book.quanzi.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen shot listening manager 
 */
public class ScreenShotListenManager {
    private static final String TAG = "ScreenShotListenManager";

	/**
	 * Columns queried from the media database
	 */
    private static final String[] mediaColumnsBasic = new String[] {
        Media.DATA,
        Media.DATE_TAKEN
    };
    /**
     * Requested from Jelly Bean on, so width and height can come from the row instead of decoding
     * the file.
     */
    private static final String[] mediaColumnsWithSize = new String[] {
        Media.DATA,
        Media.DATE_TAKEN,
        Media.WIDTH,
        Media.HEIGHT
    };

    // keywords of screen shot name
    private static final String[] screenshotKeywords = new String[] {
        "screenshot", "screen_shot", "screen-shot", "screen shot",
        "screencapture", "screen_capture", "screen-capture", "screen capture",
        "screencap", "screen_cap", "screen-cap", "screen cap"
    };
    
    /**
     * Measured by the first instance and reused by later ones. A null value skips the size check
     * in isScreenShot.
     */
    private static Point realScreenSize;  

    /**
     * Callback of taking screen shot
     */
    public interface OnScreenShotListener {
    	/**
    	 * Runs on the main thread, because the observers deliver changes through a main-looper
    	 * handler.
    	 */
    	void onScreenShot(String path);
    }

    private Context context;
    /**
     * Both observers are null until startListen and again after stopListen, which is how
     * stopListen knows what to unregister.
     */
    private MediaContentObserver internalObserver;
    private MediaContentObserver externalObserver;
    // time when listening started
    private long startTime = 0;
    /**
     * May be null. Screenshots are then only logged, and their paths are not recorded.
     */
    private OnScreenShotListener listener;
    // the screen shot path that are handled. reduce repeat
    private final List<String> handledPaths = new ArrayList<String>();
    /**
     * Main-looper handler, so onChange, the media query and every handledPaths access happen on
     * the main thread without locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ScreenShotListenManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The context must not be null.");
        }
        this.context = context;
        //get real Screen Size
        if (realScreenSize == null)  
		{
			realScreenSize = getScreenRealSize();
			if (realScreenSize != null)
			{
				Log.d(TAG, "Screen Real Size: " + realScreenSize.x + " * " + realScreenSize.y);
			}
			else
			{
				Log.w(TAG, "Get screen real size failed.");
			}
		}
    }  
    
    /** 
	 * get image size
	 */  
	private Point getImageSize(String path)
	{
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    // Only the header is read, so the decoder fills outWidth and outHeight without allocating
	    // pixels.
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(path, options);
	    return new Point(options.outWidth, options.outHeight);
	}

    /**
     * Returns a new manager on every call rather than a shared one. The main-thread check runs
     * before the constructor.
     */
    public static ScreenShotListenManager getInstance(Context context) {
        checkMainThread();
        
        return new ScreenShotListenManager(context);
    }

    /*
        媒体内容数据库观察者，数据库内容改变时onChange()被调用
     */
    private class MediaContentObserver extends ContentObserver {
        private Uri uri;

        public MediaContentObserver(Uri contentUri, Handler handler) {
            super(handler);
            this.uri = contentUri;
        }

        /**
         * Ignores selfChange and which row changed. Each notification re-reads the newest row of
         * this observer's table.
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleMediaUri(uri);
        }
    }

	/**
     * 查询最新添加的媒体数据并判断是否为截屏
     *
     * @param uri
     */
    private void handleMediaUri(Uri uri) {
        Cursor cursor = null;
        try {
            // Appending limit 1 to the date_added descending sort fetches only the newest row.
            // Before Jelly Bean the width and height columns are not requested.
            cursor = context.getContentResolver().query(
                    uri,
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? mediaColumnsBasic : mediaColumnsWithSize,
                    null, null, "date_added desc limit 1");

            if (cursor == null) {
                Log.e(TAG, "Deviant logic.");
                return;
            }
            // An empty table ends here without calling the listener.
            if (!cursor.moveToFirst()) {
                Log.d(TAG, "Cursor no data.");
                return;
            }

            int dataIndex = cursor.getColumnIndex(Media.DATA);
            int dateTakenIndex = cursor.getColumnIndex(Media.DATE_TAKEN);
            int widthIndex = -1;
            int heightIndex = -1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                widthIndex = cursor.getColumnIndex(Media.WIDTH);
                heightIndex = cursor.getColumnIndex(Media.HEIGHT);
            }

            String path = cursor.getString(dataIndex);
            long dateTaken = cursor.getLong(dateTakenIndex);
            int width = 0;
            int height = 0;
            // Width and height come from the row when both columns exist. Otherwise the indexes
            // stay -1, as on older platforms, and the file header is decoded instead.
            if (widthIndex >= 0 && heightIndex >= 0) {
                width = cursor.getInt(widthIndex);
                height = cursor.getInt(heightIndex);
            } else {
                // 数据库中没有宽高时，从图片文件读取大小
            	Point size = getImageSize(path);
            	width = size.x;
            	height = size.y;
            }
            
            notifyIfScreenShot(path, dateTaken, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early returns. Exceptions are
            // printed and otherwise swallowed.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * notify there is a screen shot
     *
     * @param data
     * @param dateTaken
     * @param width
     * @param height
     */
    private void notifyIfScreenShot(String data, long dateTaken, int width, int height) {
        // check if the media change is a screen shot
        if (isScreenShot(data, dateTaken, width, height)) {
            Log.d(TAG, "ScreenShot: path = " + data + "; size = " + width + " * " + height
                    + "; date = " + dateTaken);
            // checkAndAddPath returns false only for a path not seen since startListen, so each
            // file fires the listener at most once. When listener is null, the && short-circuits
            // and the path is not recorded.
            if (listener != null && !checkAndAddPath(data)) {
            	listener.onScreenShot(data);
            }
        } else {
            Log.w(TAG, "Media content changed, but not screenshot: path = " + data
                    + "; size = " + width + " * " + height + "; date = " + dateTaken);
        }
    }

    /**
     * get real screen size
     */
    private Point getScreenRealSize()
    {
        Point screenSize = null;
        try
        {
        	// The Point is created before any system call, so a failure later in the try returns
        	// it with its initial coordinates rather than null.
        	screenSize = new Point();
			WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			
			// From Jelly Bean MR1, getRealSize gives the full panel size. Older versions call
			// getRawWidth and getRawHeight by reflection, and if that throws they use getWidth and
			// getHeight.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			    display.getRealSize(screenSize);
			} else {
			    try {
			        Method mGetRawW = Display.class.getMethod("getRawWidth");
			        Method mGetRawH = Display.class.getMethod("getRawHeight");
			        screenSize.set(
			                (Integer) mGetRawW.invoke(display),
			                (Integer) mGetRawH.invoke(display));
			    } catch (Exception e) {
			    	screenSize.set(display.getWidth(), display.getHeight());
			        e.printStackTrace();
			    }
			}
        }catch (Exception e) {
            e.printStackTrace();
        }
        return screenSize;
    }

	/**
	 * Returns true when data was already handled. Otherwise it records data and returns false.
	 * Once 20 paths are held, the five oldest are dropped first, so a full list becomes 16 entries
	 * after the add and never exceeds 20.
	 */
	private boolean checkAndAddPath(String data) {
        boolean handled = true;
        if (handledPaths.contains(data)) {
            handled = true;
        } else {
            if (handledPaths.size() >= 20) {
                for (int i = 0; i < 5; i++) {
                    handledPaths.remove(0);
                }
            }
            handledPaths.add(data);
            handled = false;
        }
        return handled;
    }

    /**
     * 判断是否截屏
     *
     * @param data
     * @param dateTaken
     * @param width
     * @param height
     * @return
     */
    private boolean isScreenShot(String data, long dateTaken, int width, int height) {
        /*
         时间限制，媒体数据库添加数据库数据的时间大于程序开始监听的时间开始，截屏的时候就会添加数据
         */
        if (dateTaken < startTime || System.currentTimeMillis() - dateTaken > 10000) { 
            // Example: listening started at 1000 and a row dated 5000 is seen at now=12000; the
            // gap is 7000, so it passes. Seen at now=16000, the gap of 11000 exceeds the 10-second
            // window and the row is rejected, as is any row dated before startTime.
            return false;
        }

        /*
           大小限制，截屏的图片都是屏幕大小
         */
        if (realScreenSize != null )
        {
        	// Rejects only an image larger than the screen in both orientations. With a 1080 x
        	// 1920 screen, a 1920 x 1080 shot fails the first test (1920 > 1080) but passes the
        	// rotated one (1920 ≤ 1920, 1080 ≤ 1080), so it is kept. A 2000 x 1000 image fails
        	// both tests and is rejected.
        	if (((width > realScreenSize.x || height > realScreenSize.y)
        		&&(width > realScreenSize.y || height > realScreenSize.x))) {
                return false;
            }
        }

        /*
           根据文件名判断，文件名都包含特定的字符
         */
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        // Lower-casing makes the keyword match case-insensitive, so a path containing Screenshot_
        // matches screenshot.
        data = data.toLowerCase();
        for (String keyword : screenshotKeywords) {
            if (data.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static void checkMainThread() {
        Thread thread = Thread.currentThread();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            StackTraceElement[] trace = thread.getStackTrace();
            String caller = null;
            // The message includes the fourth stack frame when the trace has one, to point at the
            // calling code; otherwise caller stays null.
            if (trace != null && trace.length >= 4) {
                caller = trace[3].toString();
            }
            throw new IllegalStateException("Call the method must be in main thread: " + caller);
        }
    }

    /**
     * 启动截屏监听
     */
    public void startListen() {
        checkMainThread();
        // Unregisters any previous observers first, so calling startListen twice does not leave
        // duplicate registrations.
        stopListen();

        // Clearing the seen paths and resetting startTime means files from an earlier session are
        // neither deduplicated against nor accepted by the time check.
        handledPaths.clear();
        startTime = System.currentTimeMillis();
        internalObserver =
        		new MediaContentObserver(Media.INTERNAL_CONTENT_URI, handler);
        externalObserver =
        		new MediaContentObserver(Media.EXTERNAL_CONTENT_URI, handler);

        // Registered without descendant notifications. Both observers use the main-looper handler.
        context.getContentResolver().registerContentObserver(Media.INTERNAL_CONTENT_URI,
                false, internalObserver);
        context.getContentResolver().registerContentObserver(Media.EXTERNAL_CONTENT_URI,
                false, externalObserver);
    }

    /**
     * 停止截屏监听
     */
    public void stopListen() {
        checkMainThread();

        // A null observer is skipped, so stopListen may be called repeatedly or before
        // startListen.
        if (internalObserver != null) {
            context.getContentResolver().unregisterContentObserver(internalObserver);
            internalObserver = null;
        }
        if (externalObserver != null) {
            context.getContentResolver().unregisterContentObserver(externalObserver);
            externalObserver = null;
        }
    }

    /**
     * 设置截屏回调监听类
     * @param listener
     */
    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }
    
}
