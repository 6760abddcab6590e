package com.account.book.quanzi.clipImage;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.account.book.quanzi.Config.BaseConfig;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.UploadImageDAO;
import com.account.book.quanzi.entity.ImageEntity;

import java.io.File;

/**
 * Base of the screens that take a photo or pick one from the gallery. The image arrives in
 * onImageClipped: cropped to a square by ClipImageActivity in avatarMode, as it is otherwise.
 * Request codes: 1 camera, 2 gallery, 3 crop, 4 the image browser a photo slot opens, whose
 * answer clears the photo (resetPhotoView) or asks for another (showPhotoPopup).
 */
public class ClipImageMainActivity extends BaseActivity {
    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_PICK_PHOTO = 2;
    public static final int REQUEST_CLIP_IMAGE = 3;
    public static final int REQUEST_BROWSE_IMAGE = 4;

    /**
     * Set by avatar screens: every image is then cropped to a square before it is handed on.
     */
    protected boolean avatarMode = false;

    /**
     * The single image of a record and the id it is uploaded under.
     */
    protected String imagePath = null;
    protected String imageId = null;
    protected String imageUuid = null;

    /**
     * Where the camera writes the photo being taken.
     */
    private Uri cameraUri = null;
    private String clipPath = null;

    /**
     * The camera writes into a new gallery entry, so no file of the app has to be shared with it.
     */
    public void takePhoto(int requestCode) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "photo_" + System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (cameraUri == null) {
            toast("无法打开相机");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, requestCode);
    }

    public void pickPhoto() {
        pickImage(REQUEST_PICK_PHOTO);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
        outState.putString("clipPath", clipPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraUri = savedInstanceState.getParcelable("cameraUri");
        clipPath = savedInstanceState.getString("clipPath");
    }

    /**
     * REQUEST_TAKE_PHOTO takes a new photo; any other code picks one from the gallery.
     */
    public void pickImage(int requestCode) {
        if (requestCode == REQUEST_TAKE_PHOTO) {
            takePhoto(requestCode);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    /**
     * The image is ready at path. Screens override this and call it to keep the path.
     */
    public void onImageClipped(String path) {
        imagePath = path;
    }

    /**
     * The browser asked for another image; screens with a photo slot open its take/pick popup.
     */
    public void showPhotoPopup() {
    }

    /**
     * The browser deleted the image; screens override this to clear their photo slot.
     */
    public void resetPhotoView() {
        imagePath = null;
        imageId = null;
        imageUuid = null;
    }

    /**
     * Queues the single image under imageId for upload. Screens with several photos upload their
     * own list instead.
     */
    public void uploadImages() {
        if (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(imageId)) {
            UploadImageDAO.instance(this).addImageEntity(new ImageEntity(imageId, imagePath));
        }
    }

    /**
     * Called when the amount keyboard closes; nothing to do here.
     */
    public void onKeyboardDone() {
    }

    /**
     * A file URI gives its path; a gallery URI is looked up in the media store. Null when the
     * image has no file.
     */
    private String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    private void handleImage(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            toast("图片读取失败");
            return;
        }
        if (avatarMode) {
            File dir = new File(BaseConfig.storageDir);
            dir.mkdirs();
            clipPath = new File(dir, "clip_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
            ClipImageActivity.startClipImage(this, path, clipPath, REQUEST_CLIP_IMAGE, 1.0);
        } else {
            onImageClipped(path);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            if (requestCode == REQUEST_TAKE_PHOTO && cameraUri != null) {
                getContentResolver().delete(cameraUri, null, null);
                cameraUri = null;
            }
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                handleImage(getPathFromUri(cameraUri));
                break;
            case REQUEST_PICK_PHOTO:
                if (data != null) {
                    handleImage(getPathFromUri(data.getData()));
                }
                break;
            case REQUEST_CLIP_IMAGE:
                onImageClipped(clipPath);
                break;
            case REQUEST_BROWSE_IMAGE:
                if (data != null && data.getBooleanExtra("DELETE", false)) {
                    resetPhotoView();
                } else if (data != null && data.getBooleanExtra("RESELECT", false)) {
                    showPhotoPopup();
                }
                break;
            default:
                break;
        }
    }
}
