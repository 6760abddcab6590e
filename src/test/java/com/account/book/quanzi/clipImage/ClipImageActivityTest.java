/*
 * Runs the avatar crop flow end to end under Robolectric. A 300×200 red PNG is written to a
 * temporary folder, and the AvatarScreen subclass asks for a photo pick. The pick result hands
 * back the file's Uri, and the clip intent that follows starts ClipImageActivity. Its ok button's
 * result is then passed back to the screen, and the clipped file it reports must decode to
 * 200×200. Native graphics mode lets the bitmaps really be encoded and decoded.
 */
package com.account.book.quanzi.clipImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.account.book.quanzi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * An avatar screen picks a photo from the gallery, has it cropped to a square and gets the
 * cropped file back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipImageActivityTest {

    /**
     * The folder is made before and deleted after each test, so the photo never outlives the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * An avatar screen as UpdateHeadActivity is one: avatarMode on, the cropped path kept.
     */
    public static class AvatarScreen extends ClipImageMainActivity {
        /**
         * Set only by onImageClipped, so it stays null unless a clip result reaches the screen.
         */
        String clippedPath;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Set after super.onCreate returns, so it holds for later calls such as pickPhoto but
            // not during the base onCreate itself.
            avatarMode = true;
        }

        @Override
        public void onImageClipped(String path) {
            // The base handling runs first, then the path is recorded for the assertions.
            super.onImageClipped(path);
            clippedPath = path;
        }
    }

    @Test
    public void aPickedPhotoComesBackCroppedToASquare() throws IOException {
        File photo = folder.newFile("photo.png");
        // 300 wide and 200 high, so a square crop of the shorter side gives 200×200.
        Bitmap source = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        AvatarScreen screen = Robolectric.buildActivity(AvatarScreen.class).setup().get();
        screen.pickPhoto();
        ShadowActivity shadowScreen = shadowOf(screen);
        // The pick intent is not inspected; it only routes the fake result to the pending request.
        Intent pick = shadowScreen.getNextStartedActivityForResult().intent;
        shadowScreen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // Receiving the pick result makes the screen start the clip activity for a result, so that
        // is the next started intent.
        Intent clipIntent = shadowScreen.getNextStartedActivityForResult().intent;
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, clipIntent).setup().get();
        clip.findViewById(R.id.ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        // The clip activity's own result intent is handed back, so the screen sees exactly what
        // the clip screen returned.
        shadowScreen.receiveResult(clipIntent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());

        assertNotNull(screen.clippedPath);
        Bitmap cropped = BitmapFactory.decodeFile(screen.clippedPath);
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
    }
}
