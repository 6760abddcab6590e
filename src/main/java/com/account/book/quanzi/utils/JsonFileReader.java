/*
 * Reads a whole asset file into a String by copying it into memory in 1 KB chunks.
 */
package com.account.book.quanzi.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonFileReader {
    public static String readAssetFile(Context context, String name) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        InputStream in = null;
        try {
            AssetManager assetManager = context.getAssets();
            in = assetManager.open(name);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(in);
            byte[] temp = new byte[1024];
            int size = 0;
            // read returns -1 at the end of the stream; only the first size bytes of each chunk
            // are valid.
            while ((size = bufferedInputStream.read(temp)) != -1) {
                outputStream.write(temp, 0, size);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // On an IOException, whatever was read so far is returned, possibly an empty string; bytes
        // become text with the platform default charset.
        return outputStream.toString();
    }
}
