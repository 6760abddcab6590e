/*
 * Opens the fast tag settings for book-1, changes the open-method radio group and the show-tags
 * check box, then reads the values back through SharedPreferencesUtils with no save step between,
 * so the screen must store each change as the control changes. The last check shows the stored
 * values are keyed by book id: book-2 still reads the default.
 */
package com.account.book.quanzi.personal.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.account.book.quanzi.R;
import com.account.book.quanzi.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The fast tag settings of a book, as the record screen of that book reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class TagFastSettingActivityTest {

    @Test
    public void choicesAreKeptForTheBookOnly() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, TagFastSettingActivity.class);
        intent.putExtra("BOOK_ID", "book-1");
        // setup() takes the screen through create, start and resume, so its controls and their
        // listeners are in place before they are changed.
        TagFastSettingActivity screen = Robolectric.buildActivity(TagFastSettingActivity.class, intent).setup().get();

        ((RadioGroup) screen.findViewById(R.id.open_method)).check(R.id.open_method_2);
        ((CheckBox) screen.findViewById(R.id.show_fast_tag)).setChecked(false);

        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(context);
        // Checking open_method_2 stores the value 2 for book-1.
        assertEquals(2, prefs.getFastUserTagOpenMethod("book-1"));
        assertFalse(prefs.isShowFastUserTag("book-1"));
        // 0 is what a book with no stored open method reads.
        assertEquals(0, prefs.getFastUserTagOpenMethod("book-2"));
    }
}
