/*
 * Static helpers that read the default display's width and height in pixels, add up per-character
 * text widths for a Paint, and check whether a process with a given name is among the running app
 * processes.
 */
package com.account.book.quanzi.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.List;

/****
 * SysUtils  system utils
 */
public class SysUtils {
	
	/***
	 * 功能：返回屏幕宽度
	 * 
	 * @param context
	 * @return screenWidth
	 */
	public static int getScreenWidth(Context context){
		DisplayMetrics dm = new DisplayMetrics();  
        WindowManager wm = (WindowManager)(context.getSystemService(Context.WINDOW_SERVICE));  
        wm.getDefaultDisplay().getMetrics(dm);  
        // getMetrics reports the app's usable display area, which can be smaller than the physical
        // panel measured with getRealSize.
        return dm.widthPixels; 
	}

    /**
     * 功能：返回屏幕高度
     *
     * @param context
     * @return screenHeight
     */
    public static int getScreenHeight(Context context){
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)(context.getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
	/***
	 * 功能：测量文本宽度
	 * 
	 * @param paint
	 * @param str
	 * @return textWidth
	 */
	public  static int measureTextWidth(Paint paint, String str) { 
		int textWidth = 0; 
	    if(str != null && str.length() > 0) { 
	        int len = str.length(); 
	        float[] widths = new float[len]; 
	        paint.getTextWidths(str, widths); 
	        for (int j = 0; j < len; j++) { 
	            // Each character width is rounded up before adding, so the total can exceed the
	            // Paint's own measurement: widths 3.2 and 4.5 give 4 + 5 = 9, not 8. Null or empty
	            // text returns 0.
	            textWidth += (int)Math.ceil(widths[j]); 
	        } 
	    } 
	    return textWidth; 
	} 

    /**
     * Get the process state
     *
     * @param context context
     * @param processName process name
     * @return The specify process state
     */
	public static boolean isProcessRunning(Context context, String processName) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			// The comparison is exact and case-sensitive, and it covers only the processes that
			// ActivityManager reports to this app.
			if (procInfo.processName.equals(processName)) {
				return true;
			}
		}
		return false;
	}
}
