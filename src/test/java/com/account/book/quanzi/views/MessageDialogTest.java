/*
 * Checks that a message given before show appears in the dialog's own message view once it is
 * shown. A later setMessage must change that same view.
 */
package com.account.book.quanzi.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.account.book.quanzi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens ask through setMessage, as on any AlertDialog; the dialog's own layout must show it.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    @Test
    public void messageSetBeforeAndAfterShowingIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage("确定要继续删除该账本吗?");
        dialog.show();
        // The view is looked up only after show, when the dialog's layout is in place.
        TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("确定要继续删除该账本吗?", message.getText().toString());

        // Set while showing; the TextView already found must change without a new lookup.
        dialog.setMessage("仅管理员可删除账本成员");
        assertEquals("仅管理员可删除账本成员", message.getText().toString());
    }
}
