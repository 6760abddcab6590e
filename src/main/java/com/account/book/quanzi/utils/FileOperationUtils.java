package com.account.book.quanzi.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps one Serializable object in a private file of the app's files directory, written with
 * Java serialization. Failures are printed and never thrown.
 */
public class FileOperationUtils<T> {
    private Context context;
    private String fileName;

    public FileOperationUtils(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    /**
     * Replaces the file's content with data.
     */
    public void writeToFile(T data) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            out.writeObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the file is missing or holds something that cannot be read back as T.
     */
    @SuppressWarnings("unchecked")
    public T readFromFile() {
        if (!new File(context.getFilesDir(), fileName).exists()) {
            return null;
        }
        ObjectInputStream in = null;
        FileInputStream fileIn = null;
        try {
            fileIn = context.openFileInput(fileName);
            in = new ObjectInputStream(fileIn);
            return (T) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                } else if (fileIn != null) {
                    fileIn.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteFile() {
        context.deleteFile(fileName);
    }
}
