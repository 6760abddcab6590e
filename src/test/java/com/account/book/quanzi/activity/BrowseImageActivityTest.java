/*
 * The test writes a 64 by 40 JPEG into a temporary folder and queues it with UploadImageDAO under
 * a random uuid. It waits until the upload list is empty, then opens BrowseImageActivity with that
 * uuid. It passes once the image view holds a bitmap of the same size.
 */
package com.account.book.quanzi.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.UploadImageDAO;
import com.account.book.quanzi.entity.ImageEntity;
import com.account.book.quanzi.group.GroupServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.UUID;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * The image viewer showing a photo the app uploaded, fetched from the replacement server under the
 * image host the code names.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseImageActivityTest {

    @Rule
    public GroupServerRule server = new GroupServerRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void uploadedPhotoIsShown() throws Exception {
        File photo = folder.newFile("photo.jpg");
        // The image is blank and only its size is checked later. Width and height differ, so a
        // bitmap with the sides swapped would not pass.
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // A random uuid keeps separate runs and earlier uploads from matching this photo.
        String uuid = UUID.randomUUID().toString();
        UploadImageDAO.instance(server.app).addImageEntity(new ImageEntity(uuid, photo.getPath()));
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The queue being empty counts as the upload being done. The viewer is opened only
                // after that.
                return UploadImageDAO.instance(server.app).getImageEntityList().getImageEntities().isEmpty();
            }
        });

        final BrowseImageActivity screen = Robolectric.buildActivity(BrowseImageActivity.class,
                new Intent(server.app, BrowseImageActivity.class).putExtra("IMAGE_UUID", uuid)).setup().get();
        GroupServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any drawable other than a 64 by 40 BitmapDrawable, including none at all, keeps
                // the wait going.
                Drawable shown = ((ImageView) screen.findViewById(R.id.image)).getDrawable();
                return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 64
                        && ((BitmapDrawable) shown).getBitmap().getHeight() == 40;
            }
        });
    }
}
