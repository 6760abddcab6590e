/*
 * Loads and shrinks bitmaps in three ways. Files are decoded at a sample size picked from target
 * dimensions. A bitmap is re-encoded and decoded repeatedly until it fits about 32 KB or stops
 * shrinking. Images are fetched over URL connections, either blocking or on a new thread that
 * reports through one static listener.
 */
package com.account.book.quanzi.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * bitmap 压缩处理
 */
public class BitmapUtils {

    public interface BitmapListener{
        void onBitmapLoaded(Bitmap b);
    }

    /**
     * Shared by every loadBitmapAsync call; setting a new listener replaces the old one even for
     * loads still running.
     */
    private static BitmapListener listener = null;

    /**
     * Returns a power of 2, or 1 when the image is already within the request. For a 4000x3000
     * image with request 1000x750, the halves are 2000 and 1500. Both stay at least the request at
     * factors 1 and 2, so the loop doubles up to 4 and the image decodes at 1000x750.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Choose the largest power of 2 that keeps both halved
            // dimensions larger than or equal to the requested height and width.
            while(halfHeight/inSampleSize >= reqHeight && halfWidth/inSampleSize >= reqWidth){
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }


    public static Bitmap compressBitmap(Bitmap bitmap, int inSampleSize) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        // Size in whole kilobytes of the lossless PNG. Over 32 KB, the data is re-encoded as JPEG
        // at quality 50 before the decoding below.
        int length = baos.toByteArray().length / 1024;
        if (length > 32) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // The bounds-only decode fills outWidth and outHeight without decoding pixels; bmp is
        // replaced below.
        newOpts.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        double hh = 800.0;
        double ww = 480.0;
        // A landscape image wider than 480 or a portrait one taller than 800 gets its factor from
        // the long side, truncated: 1920x1080 gives 1920/480 = 4. A square image, or one within
        // bounds, keeps the factor passed in.
        if (w > h && w > ww) {
            inSampleSize = (int) (newOpts.outWidth / ww);
        }else if (w<h&&h>hh){
            inSampleSize = (int)(newOpts.outHeight/hh);
        }
        newOpts.inSampleSize = inSampleSize;
        // RGB_565 stores two bytes per pixel with no alpha.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bmp = BitmapFactory.decodeStream(isBm, null, newOpts);

        baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        length = baos.toByteArray().length / 1024;
        // Recurses while the PNG is still over 32 KB and the result came out narrower than the
        // input. The width check ends the recursion once decoding stops shrinking the image.
        if (length > 32 && bmp.getWidth() < bitmap.getWidth()) {
            return compressBitmap(bmp, inSampleSize);
        } else {
            return bmp;
        }
    }

    /**
     * Load and resize bitmap to image
     */
    public static Bitmap decodeSampledFile(String pathName, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds pass reads only the size so that calculateInSampleSize can pick the factor
        // before any pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // Returns null if the file can't be decoded.
        return BitmapFactory.decodeFile(pathName, options);
    }

    public static void setBitmapListener(BitmapListener l){
        listener = l;
    }

    /**
     * Starts a new thread for each call and decodes at a fixed factor of 4, a quarter of the width
     * and height. The listener runs on that background thread and is skipped when an exception
     * occurs; a decode that fails without an exception passes null.
     */
    public static void loadBitmapAsync(final String url){
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL myFileUrl = null;
                Bitmap bitmap = null;
                InputStream is = null;
                    try {
                        myFileUrl = new URL(url);
                        is = myFileUrl.openConnection().getInputStream();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        bitmap = BitmapFactory.decodeStream(is,null,options);

                        if(listener != null){
                            listener.onBitmapLoaded(bitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

            }
        }).start();

    }


    /**
     * Blocks on the network, so it must not run on the main thread, where Android rejects network
     * access. It returns null on any failure, including a non-HTTP URL whose connection can't be
     * cast to HttpURLConnection.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bmp = null;
        InputStream raw = null;
        try{
            //建立一个远程连接句柄，此时尚未真正连接
            URL imageUrl = new URL(url);
            URLConnection conn = imageUrl.openConnection();
            int contentLength = ((HttpURLConnection) conn).getContentLength();
            conn.connect();// 此处才真正连接

            raw = conn.getInputStream();
            // 未知长度时使用默认缓冲区大小
            BufferedInputStream in = contentLength > 0
                    ? new BufferedInputStream(raw, contentLength)
                    : new BufferedInputStream(raw);
            bmp = BitmapFactory.decodeStream(in);
            in.close();
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            // Closes the stream on the paths where an exception skipped in.close().
            if (raw != null) {
                try {
                    raw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bmp;
    }

}
