package com.account.book.quanzi.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the photos picked for an upload as files.
 */
public class ImageFactory {

    /**
     * Decodes srcPath at 1/inSampleSize of its size (the decoder rounds down to a power of two)
     * and writes it to destPath as a JPEG of the given quality, replacing any earlier file.
     */
    public void compressAndSaveImage(String srcPath, String destPath, int quality, int inSampleSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }
        FileOutputStream out = new FileOutputStream(destPath);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } finally {
            out.close();
            bitmap.recycle();
        }
    }

    public boolean isImageExist(String path) {
        return new File(path).exists();
    }

    public void deleteImage(String path) {
        new File(path).delete();
    }
}
