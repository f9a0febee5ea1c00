/*
 * Pins AppUtils behaviour. Phone numbers must be exactly eleven characters, with null and empty
 * both false. Server times parse as GMT+8. Day strings step back across month, leap-year and year
 * boundaries. Relative dates name today and yesterday, and toHex writes bytes as upper-case pairs
 * joined by colons. Unparseable input gives null rather than throwing.
 */
package com.taldelor.zuoye.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taldelor.zuoye.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void phoneNumberIsElevenCharacters() {
        assertTrue(AppUtils.isPhoneNumber("13800000000"));
        assertFalse(AppUtils.isPhoneNumber("1380000000"));
        assertFalse(AppUtils.isPhoneNumber("138000000000"));
        assertFalse(AppUtils.isPhoneNumber(""));
        assertFalse(AppUtils.isPhoneNumber(null));
    }

    @Test
    public void serverTimesAreReadAsGmtPlus8() {
        // 2015-07-01 08:00:00 in GMT+8 is 2015-07-01T00:00:00Z.
        assertEquals(Long.valueOf(1435708800000L),
                AppUtils.parseMillis("2015-07-01 08:00:00", "yyyy-MM-dd HH:mm:ss"));
        // Midnight GMT+8 on 2015-07-01 is 16:00 UTC on the previous day: 1435708800000 minus 8
        // hours, or 28800000 ms, gives 1435680000000.
        assertEquals(Long.valueOf(1435680000000L), AppUtils.parseMillis("2015-07-01", "yyyy-MM-dd"));
        assertNull(AppUtils.parseMillis("July 1st", "yyyy-MM-dd"));
        assertNull(AppUtils.formatChineseDate("not a day"));

        // Shown on a device in China, a server day stays that day.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertTrue(AppUtils.formatChineseDate("2015-07-01").startsWith("2015年07月01日 "));
            assertEquals("今天", AppUtils.formatRelativeDate(App.getInstance(),
                    AppUtils.parseMillis(AppUtils.today(), "yyyy-MM-dd")));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void daysRollOverMonthsAndYears() {
        assertEquals("2015-02-28", AppUtils.previousDay("2015-03-01"));
        assertEquals("2016-02-29", AppUtils.previousDay("2016-03-01"));
        assertEquals("2014-12-31", AppUtils.previousDay("2015-01-01"));
        assertNull(AppUtils.previousDay("yesterday"));

        // SimpleDateFormat here uses the default zone, so today() is expected to agree with the
        // device zone.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        assertEquals(today, AppUtils.today());
        assertEquals(today, AppUtils.dateOfOffset(0));
        assertEquals(AppUtils.previousDay(today), AppUtils.dateOfOffset(-1));
        assertEquals(today, new SimpleDateFormat("yyyy-MM-dd").format(AppUtils.todayStartMillis()));
    }

    @Test
    public void relativeDatesNameTodayAndYesterday() {
        App app = App.getInstance();
        long now = System.currentTimeMillis();
        long day = 24 * 3600 * 1000L;
        assertEquals("今天", AppUtils.formatRelativeDate(app, AppUtils.todayStartMillis()));
        // Half a day before the start of today falls in yesterday.
        assertEquals("昨天", AppUtils.formatRelativeDate(app, AppUtils.todayStartMillis() - day / 2));
        // Three days back fits neither name, so it is shown as month-day.
        assertEquals(new SimpleDateFormat("MM-dd").format(now - 3 * day),
                AppUtils.formatRelativeDate(app, now - 3 * day));
    }

    @Test
    public void toHexWritesColonSeparatedUpperCaseBytes() {
        // -1 prints as FF and (byte) 0x80 as 80, so bytes are read unsigned; a single zero byte
        // still gives two digits, and an empty array gives "".
        assertEquals("01:FF:2A:80", AppUtils.toHex(new byte[] {1, -1, 0x2a, (byte) 0x80}));
        assertEquals("00", AppUtils.toHex(new byte[] {0}));
        assertEquals("", AppUtils.toHex(new byte[0]));
    }
}
