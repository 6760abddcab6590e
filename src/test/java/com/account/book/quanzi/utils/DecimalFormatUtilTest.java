/*
 * Checks how amounts become text for display and for inputs, and how amounts and typed strings are
 * judged zero, valid or numeric. Each case feeds one fixed input and compares against its expected
 * result.
 */
package com.account.book.quanzi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Amounts are shown, typed back into inputs and checked through DecimalFormatUtil.
 */
@RunWith(RobolectricTestRunner.class)
public class DecimalFormatUtilTest {

    @Test
    public void amountsRoundHalfUpToTheCent() {
        // 1.005 is held as a double just below 1.005, so half-up rounding on that exact binary
        // value would give "1.00"; the expected "1.01" needs rounding on the decimal value.
        assertEquals("1.01", DecimalFormatUtil.format(1.005));
        assertEquals("12.50", DecimalFormatUtil.format(12.5));
        // Money text groups thousands and keeps the minus sign: -1234.5 becomes "-1,234.50".
        assertEquals("-1,234.50", DecimalFormatUtil.formatMoney(-1234.5));
        // Balance text drops the sign: -30 shows as "30.00".
        assertEquals("30.00", DecimalFormatUtil.formatBalance(-30));
        assertEquals(33.34, DecimalFormatUtil.roundAmount(33.335), 0);
        // Texts for inputs drop trailing zeros and never group, so they parse back.
        assertEquals("15", DecimalFormatUtil.formatAmount(15.0));
        assertEquals("1234.5", DecimalFormatUtil.formatAmount(1234.50));
        assertEquals("0", DecimalFormatUtil.formatAmount(0));
    }

    @Test
    public void zeroAndLimitChecks() {
        // Amounts in a small band around zero count as zero: 0.004 does, -0.005 does not.
        assertTrue(DecimalFormatUtil.isZero(0.004));
        assertFalse(DecimalFormatUtil.isZero(-0.005));
        assertFalse(DecimalFormatUtil.isValidAmount(0));
        // The valid range excludes 0 and ends between 99999999 and 100000000.
        assertTrue(DecimalFormatUtil.isValidAmount(99999999));
        assertFalse(DecimalFormatUtil.isValidAmount(100000000));
        assertTrue(DecimalFormatUtil.isWithinLimit(-99999999));
        assertFalse(DecimalFormatUtil.isInvalid(0));
        assertTrue(DecimalFormatUtil.isNumber("12.5"));
        // Only plain decimals count as numbers; exponent notation such as "1e5" is rejected.
        assertFalse(DecimalFormatUtil.isNumber("1e5"));
    }
}
