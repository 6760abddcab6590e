/*
 * Drives three screens in order under Robolectric: the remark screen (TagsActivity) starts the
 * picker, the picker starts the detail pager, and each result is passed back by hand with
 * receiveResult. The device's photos come from three PNG rows put into the application's
 * MediaStore content resolver before any screen is built. Each started intent is captured with
 * getNextStartedActivityForResult and later reused as the request key when its result is
 * delivered. Results must go back innermost first: detail to picker, then picker to remark,
 * because each result intent is read from the screen that set it.
 */
package com.account.book.quanzi.personal.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.group.GroupServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.time.Duration;

import uk.co.senab.photoview.PhotoView;

/**
 * Photos for a remark: two picked from the device's photos, one looked at in the detail pager,
 * both handed back to the remark screen, which shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    /**
     * Supplies server.app, the application whose content resolver holds the photos and whose
     * shadow grants permissions and reports popups.
     */
    @Rule
    public GroupServerRule server = new GroupServerRule();

    @Test
    public void pickedPhotosReachTheRemarkScreen() throws Exception {
        // The device's photos, as the camera leaves them in MediaStore.
        for (String name : new String[] {"a.png", "b.png", "c.png"}) {
            // Each pass inserts one row and then writes real 8x8 PNG bytes to its uri, so the
            // picker finds three images with decodable content.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            Uri uri = server.app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = server.app.getContentResolver().openOutputStream(uri)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Granted before the remark screen is built, so storage access is already allowed when the
        // picker later queries the photos.
        shadowOf(server.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        TagsActivity remark = Robolectric.buildActivity(TagsActivity.class, new Intent().putExtra("bookId", "b1")).setup().get();
        remark.findViewById(R.id.rl_capture).performClick();
        // The capture cell opens a popup window whose pick item starts the picker for a result;
        // the intent is taken from the shadow instead of being launched.
        shadowOf(server.app).getLatestPopupWindow().getContentView().findViewById(R.id.pick_photo).performClick();
        Intent pick = shadowOf(remark).getNextStartedActivityForResult().intent;

        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        // Advances the main looper by 100 ms of virtual time so the picker's loaded photos reach
        // the grid before its children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        GridView grid = picker.findViewById(R.id.grid_view);
        // Cells 0 and 2 are checked, which gives the selected count 2 shown in the finish label
        // "完成(2)".
        grid.getChildAt(0).findViewById(R.id.check_img).performClick();
        grid.getChildAt(2).findViewById(R.id.check_img).performClick();
        assertEquals("完成(2)", ((TextView) picker.findViewById(R.id.tv_finish)).getText().toString());
        // Tapping the image rather than its check box opens the detail pager for that cell.
        grid.getChildAt(2).findViewById(R.id.item_img).performClick();
        Intent look = shadowOf(picker).getNextStartedActivityForResult().intent;

        PhotoPickerDetailActivity detail = Robolectric.buildActivity(PhotoPickerDetailActivity.class, look).setup().get();
        ViewPager pager = detail.findViewById(R.id.view_pager);
        // The pager opens at the tapped cell's index, 2, and that cell's check mark carries over
        // as selected.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(pager.findViewWithTag(2) instanceof PhotoView);
        assertTrue(detail.findViewById(R.id.iv_check).isSelected());
        detail.findViewById(R.id.tv_finish).performClick();
        // Passing `look` lets the picker match the result to its own request; on the detail's
        // finish it finishes too, handing its selection on.
        shadowOf(picker).receiveResult(look, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(picker.isFinishing());

        // Same pattern one level up: `pick` is the request the remark screen made, and the
        // picker's result intent carries the two chosen photos.
        shadowOf(remark).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("2", ((TextView) remark.findViewById(R.id.tv_photo_count)).getText().toString());
        RecyclerView shown = remark.findViewById(R.id.recyclerView);
        // Laid out at the window's width, the strip holds the two photos, then the cell that adds
        // more.
        shown.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        shown.layout(0, 0, 320, 400);
        // Three children mean two photo cells plus the add cell; only the add cell's layout
        // contains iv_add, which tells them apart.
        assertEquals(3, shown.getChildCount());
        assertNull(shown.getChildAt(0).findViewById(R.id.iv_add));
        assertNull(shown.getChildAt(1).findViewById(R.id.iv_add));
        assertNotNull(shown.getChildAt(2).findViewById(R.id.iv_add));
    }
}
