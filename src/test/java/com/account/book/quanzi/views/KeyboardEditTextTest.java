package com.account.book.quanzi.views;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Amount screens read the calculator keyboard's field with getNumber when the user confirms,
 * possibly while a sum is still pending.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardEditTextTest {

    @Test
    public void pendingSumIsWorkedOut() {
        KeyboardEditText edit = new KeyboardEditText(RuntimeEnvironment.getApplication());
        edit.setText("12.5+3");
        assertEquals(15.5, edit.getNumber(), 0.001);
        edit.setText("-5-2");
        assertEquals(-7, edit.getNumber(), 0.001);
        edit.setText("12-");
        assertEquals(12, edit.getNumber(), 0.001);
        edit.setText("");
        assertEquals(0, edit.getNumber(), 0.001);
    }
}
