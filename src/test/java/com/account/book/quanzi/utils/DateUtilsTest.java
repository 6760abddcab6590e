package com.account.book.quanzi.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The statistics, budget and month views take their ranges and book months from DateUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void monthWeekAndYearRangesMeetWithoutGaps() {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(DateUtils.getMonthStartMillis(0));
        assertEquals(1, start.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(DateUtils.getCurrentMonth(), start.get(Calendar.MONTH) + 1);
        // Last month ends one millisecond before this month starts; this month ends the same way.
        assertEquals(DateUtils.getMonthStartMillis(0) - 1, DateUtils.getMonthEndMillis(-1));
        assertEquals(DateUtils.getMonthStartMillis(1) - 1, DateUtils.getMonthEndMillis(0));

        Calendar monday = Calendar.getInstance();
        monday.setTimeInMillis(DateUtils.getWeekStartMillis());
        assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));
        assertEquals(7 * DateUtils.getOneDayMillis() - 1, DateUtils.getWeekEndMillis() - DateUtils.getWeekStartMillis(), 3600000);

        Calendar newYear = Calendar.getInstance();
        newYear.setTimeInMillis(DateUtils.getYearEndMillis() + 1);
        assertEquals(DateUtils.getCurrentYear() + 1, newYear.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, newYear.get(Calendar.MONTH));
        assertEquals(1, newYear.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void bookMonthStartsOnTheBooksFirstDay() {
        // With the 10th as first day, 5 March still belongs to February and 10 March opens March.
        assertEquals(2, DateUtils.getBookMonth(DateUtils.getTimeMillis(2023, Calendar.MARCH, 5), 10));
        assertEquals(3, DateUtils.getBookMonth(DateUtils.getTimeMillis(2023, Calendar.MARCH, 10), 10));
        // Early January belongs to December of the year before.
        long january5 = DateUtils.getTimeMillis(2024, Calendar.JANUARY, 5);
        assertEquals(2023, DateUtils.getBookYear(january5, 10));
        assertEquals(12, DateUtils.getBookMonth(january5, 10));
        assertEquals(1, DateUtils.getBookMonth(january5, 1));

        assertEquals(29, DateUtils.getDaysOfMonth(2024, 2));
        // The budget bar asks for month 0 in January: December of the year before.
        assertEquals(31, DateUtils.getDaysOfMonth(2024, 0));
    }
}
