/*
 * Checks that the gesture digest depends on the exact sequence of points: the same list gives the
 * same digest, while the reversed list or a shorter prefix gives a different one.
 */
package com.account.book.quanzi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The gesture lock stores and checks a gesture by its Sha1Utils digest.
 */
@RunWith(RobolectricTestRunner.class)
public class Sha1UtilsTest {

    @Test
    public void sameGestureGivesSameDigestAndOrderMatters() {
        String drawn = Sha1Utils.computeSha1(Arrays.asList(0, 1, 2, 5, 8));
        assertEquals(drawn, Sha1Utils.computeSha1(Arrays.asList(0, 1, 2, 5, 8)));
        // Same five points in reverse order.
        assertNotEquals(drawn, Sha1Utils.computeSha1(Arrays.asList(8, 5, 2, 1, 0)));
        assertNotEquals(drawn, Sha1Utils.computeSha1(Arrays.asList(0, 1, 2, 5)));
    }
}
