/*
 * Bitmap helpers for scaling, rounding, decoding, saving and downloading images. scaleBitmap
 * recycles its input, so rotateBitmap, which calls it, leaves the caller's original bitmap
 * unusable. saveBitmap writes into BaseConfig.imagesPath; downloadImage and resizeAndSave both end
 * in it, and downloadImage then asks the media scanner to index that same file. Failures are
 * mostly printed and turned into null or a fallback value rather than thrown.
 */
package com.account.book.quanzi.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.Uri;

import com.account.book.quanzi.Config.BaseConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageUtils {
    public static Bitmap scaleBitmap(Bitmap bitmap, double width, double height) {
        float x = bitmap.getWidth();
        float y = bitmap.getHeight();
        // Each axis gets its own factor, so the aspect ratio is not kept: a 200x100 bitmap scaled
        // to 960x960 uses 4.8 and 9.6.
        float scaleX = (float) width / x;
        float scaleY = (float) height / y;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) x, (int) y, matrix,
                true);
        // The input is recycled before returning unless it is the returned bitmap itself, so any
        // other reference to it may become unusable.
        if (scaledBitmap != bitmap) {
            recycleBitmap(bitmap);
        }
        return scaledBitmap;
    }

    public static Bitmap toRoundedBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(pixels, pixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final RectF rectF = new RectF(0.0F, 0.0F, pixels, pixels);

        paint.setAntiAlias(true);
        // The corner radius is half the side, so the rounded rectangle is a circle; pixels / 2 is
        // integer division, so 101 gives 50.
        canvas.drawRoundRect(rectF, pixels / 2, pixels / 2, paint);
        // SRC_IN keeps the next drawing only where the circle was painted; the whole source is
        // stretched into the square, so a non-square input is distorted.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rectF, paint);
        return output;
    }

    public static Bitmap decodeSampledBitmap(String imagePath, int reqWidth, int reqHeight) {
        int factorWidth, factorHeight;
        //step:1
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels.
        opts.inJustDecodeBounds = true;
        opts.inSampleSize = 1;
        //step:2
        BitmapFactory.decodeFile(imagePath, opts);
        // Factors round up, so 4000x3000 requested as 1000x1000 gives 4 and 3, and the larger, 4,
        // becomes inSampleSize; an image already within bounds keeps 1.
        factorWidth = (int) Math.ceil(opts.outWidth / (float) reqWidth);
        factorHeight = (int) Math.ceil(opts.outHeight / (float) reqHeight);
        //step:3
        opts.inSampleSize = 1; // 1 is original.
        if (factorWidth > 1 || factorHeight > 1) {
            if (factorWidth > factorHeight) {    //width as base.
                opts.inSampleSize = factorWidth;
            } else {    //height as base.
                opts.inSampleSize = factorHeight;
            }
        }
        MyLog.verbose("ImageUtils", "inSampleSize = " + opts.inSampleSize);

        //step:4
        opts.inJustDecodeBounds = false;
        // The second pass decodes real pixels with the chosen sample size, and returns null if the
        // file cannot be decoded.
        return BitmapFactory.decodeFile(imagePath, opts);
    }

    public static GradientDrawable createRoundedDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);

        return drawable;
    }

    public static String saveBitmap(Bitmap bitmap, String bitName) {
        FileOutputStream fDataOut = null;
        String filepath = null;
        File imagesDir = new File(BaseConfig.imagesPath);
        try {
            if (!imagesDir.exists()) {
                imagesDir.mkdirs();
            }
            File file = new File(imagesDir, String.format("%s", bitName));
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream truncates an existing file, so reusing a name overwrites the old
            // image.
            fDataOut = new FileOutputStream(file);
            // A null bitmap still leaves an empty file, and its path is still returned.
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fDataOut);
            }
            fDataOut.flush();
            fDataOut.close();
            // The path is set only after a successful close; any exception makes the method return
            // null.
            filepath = file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            filepath = null;
            if (fDataOut != null) {
                try {
                    fDataOut.close();
                } catch (IOException ignored) {
                }
            }
        }
        return filepath;
    }

    public static String getFileExtension(String filePath){
        // Returns the text after the last dot, or the whole path when there is no dot: "a.tar.gz"
        // gives "gz".
        String[] split = filePath.split("\\.");
        return split[split.length - 1];
    }

    public static void downloadImage(final Context context,
                                     final String url,
                                     final String fileName) {
        // Runs on a new thread and returns at once; the caller gets no result, and errors are only
        // printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL downloadUrl = new URL(url);
                    URLConnection connection = downloadUrl.openConnection();
                    InputStream fin = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(fin);
                    saveBitmap(bitmap, fileName);
                    fin.close();
                    // 通知相册更新(不然在相册中是找不到的)
                    Intent mediaScanIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // Builds the same location that saveBitmap writes to, so the scan targets the
                    // saved file.
                    Uri uri = Uri.fromFile(new File(BaseConfig.imagesPath,
                            String.format("%s", fileName)));
                    mediaScanIntent.setData(uri);
                    context.sendBroadcast(mediaScanIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // The guards make a null bitmap or a repeated call do nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
    }

    public static void resizeAndSave(String inputPath, String outName, int width, int height) {
        File input = new File(inputPath);
        String[] split = inputPath.split("\\.");
        String ext = split[split.length - 1];
        // Decodes with decodeSampledBitmap's sampling, then saves the result as a JPEG named
        // outName.
        Bitmap resizedBitmap = decodeSampledBitmap(inputPath, width, height);
        saveBitmap(resizedBitmap, outName);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        // Forces the image to exactly 960x960, stretching it, and recycles the caller's bitmap.
        bitmap = scaleBitmap(bitmap, 960, 960);
        Matrix m = new Matrix();
        m.postRotate(rotate);
        Bitmap tmpBmp = null;
        try {
            tmpBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap
                    .getWidth(), bitmap.getHeight(), m, true);
        } catch (OutOfMemoryError ei) {
        }
        // If the rotation ran out of memory, the scaled but unrotated bitmap is returned.
        if (null == tmpBmp) {
            tmpBmp = bitmap;
        }
        return tmpBmp;
    }

    public static String getFileName(String imagePath) {
        // Returns the text after the last '/', or the whole path if there is none.
        String split[] = imagePath.split("/");
        return split[split.length - 1];
    }

    public static int getExifRotation(String imagePath) {
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface
                    .ORIENTATION_NORMAL);
            switch (ori) {
                // default falls into the NORMAL case, so flips, transposes and unknown values give
                // 0; read errors also give 0.
                default:
                case ExifInterface.ORIENTATION_NORMAL:
                    rotation = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    public static Bitmap decodeBitmap(String filePath) {
        if (filePath == null) return null;
        Bitmap tmpBmp = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inDither = false;
        options.inPurgeable = true;
        FileInputStream is = null;
        try {
            is = new FileInputStream(filePath);
            // Decodes at full size from the file descriptor; an IOException leaves null, and the
            // stream is closed in every case.
            tmpBmp = BitmapFactory.decodeFileDescriptor(is.getFD(),
                    null, options);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return tmpBmp;
    }
}
