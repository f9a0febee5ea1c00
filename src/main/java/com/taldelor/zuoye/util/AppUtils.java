/*
 * Static helpers shared across the app: date arithmetic and formatting, logging that only runs in
 * debug builds, checks on network, foreground state and storage, and the daily reminder alarm.
 * Dates travel as "yyyy-MM-dd" strings. parseMillis reads them at a fixed GMT+8 offset and returns
 * null on failure, and formatChineseDate checks for that null before formatting. scheduleReminder
 * reads the alarm hour, minute and enabled flag from PreferenceStore, re-arms an AlarmManager
 * broadcast and reports the same values to the server. loadRateEntries turns stored record strings
 * back into RateEntry objects.
 */
package com.taldelor.zuoye.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.Time;
import android.util.Log;

import com.taldelor.zuoye.App;
import com.taldelor.zuoye.AppConfig;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.biz.ShowRemindReceiver;
import com.taldelor.zuoye.data.PreferenceStore;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Utility functions.
 */
public class AppUtils {

    private static final String TAG = AppUtils.class.getSimpleName();

    /**
     * Finds today's Julian day number at the device's current GMT offset, then converts it back
     * with setJulianDay, which returns the millis of the local midnight that starts that day.
     */
    public static Long todayStartMillis() {
        Time time = new Time();
        time.setToNow();
        return time.setJulianDay(Time.getJulianDay(System.currentTimeMillis(), time.gmtoff));
    }

    public static String today(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // SimpleDateFormat here uses the device's default time zone, the same one the midnight was
        // computed in, so the string names the local day.
        return format.format(todayStartMillis());
    }

    /**
     * Shifts today's Julian day number by offset before converting it, so an offset of -1 gives
     * yesterday as "yyyy-MM-dd" and 1 gives tomorrow; month and year borders are handled by the
     * day numbering.
     */
    public static String dateOfOffset(int offset) {
        Time time = new Time();
        time.setToNow();
        long datetime = time.setJulianDay(Time.getJulianDay(System.currentTimeMillis(),
                time.gmtoff) + offset);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(datetime);
    }

    /**
     * Returns likely simple representation of the given date.
     */
    public static String formatRelativeDate(Context context, long millis) {
        // Compares calendar days, not elapsed time. Both instants become Julian day numbers at the
        // same gmtoff, so an instant late yesterday evening still counts as yesterday. Anything
        // older, or any future day, falls through to "MM-dd".
        Time time = new Time();
        time.setToNow();
        int seqThen = Time.getJulianDay(millis, time.gmtoff);
        int seqToday = Time.getJulianDay(System.currentTimeMillis(), time.gmtoff);
        if (seqThen == seqToday) {
            return context.getString(R.string.today);
        } else if(seqThen == seqToday - 1) {
            return context.getString(R.string.yesterday);
        }

        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        return format.format(millis);
    }

    /**
     * Calendar.add steps back across month and year borders, so the first day of a month yields
     * the last day of the previous month. A string that cannot be parsed is logged and yields
     * null.
     */
    public static String previousDay(String dateString) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = inputFormat.parse(dateString);
            Calendar c = Calendar.getInstance();
            c.setTime(date);  // date of yyyy-MM-dd
            c.add(Calendar.DAY_OF_YEAR, -1);  // decrement by 1 day

            return inputFormat.format(c.getTime());
        } catch (ParseException pe) {
            logWarn(TAG, "Failed to parse date string: " + dateString + " in format: yyyy-MM-dd");
        } catch (Exception e) {
            logWarn(TAG, "getDateTimeMillis() catches exception with dateString: ." + dateString);
        }
        return null;
    }

    /**
     * Given a date in string format, e.g. "2012-06-30", convert it to milliseconds like System.currentTimeMillis().
     */
    public static Long parseMillis(String dateString, String format) {
        // Pinning the formatter to GMT+8 makes the result independent of the device zone, so the
        // same string always maps to the same millis. On a parse failure it returns a null Long
        // rather than throwing.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        try {
            TimeZone tz = TimeZone.getTimeZone("GMT+8");
            formatter.setTimeZone(tz);
            return formatter.parse(dateString).getTime();
        } catch (ParseException pe) {
            logWarn(TAG, "Failed to parse date string: " + dateString + " in format: " + format);
        } catch (Exception e) {
            logWarn(TAG, "getDateTimeMillis() catches exception with dateString: ." + dateString);
        }
        return null;
    }

    /**
     * Joins the given objects with the separator character.
     */
    public static String join(Object[] list, char separator) {
        // A null array yields null and an empty array yields "". A null element leaves an empty
        // slot, so {"a", null, "b"} with ',' gives "a,,b".
        if (list == null) return null;
        int last = list.length - 1;
        int size = last;
        if (size < 0) return "";
        StringBuilder buffer = new StringBuilder(size * 16);
        for (int i = 0; i <= last; i++) {
            if (i > 0) buffer.append(separator);
            if (list[i] != null) buffer.append(list[i]);
        }
        return buffer.toString();
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
     * 0.5 is 5 pixels rather than 4.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Parses and formats at the same GMT+8 offset, so the printed day matches the input string.
     * The pattern prints year, month and day, each followed by its Chinese unit character, then
     * the full weekday name. Returns null when the input does not parse.
     */
    public static String formatChineseDate(String fullDate) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日 EEEE");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Long millis = parseMillis(fullDate, "yyyy-MM-dd");
        if (millis != null) {
            return f.format(millis);
        }
        return null;
    }

    /**
     * Maps subject index 0, 1 and 2 to name string resources. Every other index returns -1,
     * meaning no resource, so callers must check for it before using the result.
     */
    public static int subjectNameRes(int subject) {
        switch (subject) {
            case 0: return R.string.language_name_value;
            case 1: return R.string.math_name_value;
            case 2: return R.string.english_name_value;
            default: return -1;
        }
    }

    /**
     * Only the length is checked, so any 11-character string passes, digits or not.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.length() == 11;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network that is still connecting also counts as available. No active network gives
        // false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    public static void scheduleReminder() {
        Context context = App.getInstance();
        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent remindIntent = new Intent(App.getInstance(), ShowRemindReceiver.class);
        // Request code 0 and the same target intent make this PendingIntent match the one built by
        // earlier calls, which is what lets cancel below remove the earlier alarm.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, remindIntent, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Defaults to 21:30 when no hour or minute is stored. Seconds and milliseconds keep the
        // current time's values.
        calendar.set(Calendar.HOUR_OF_DAY,
                PreferenceStore.getInstance().getInt("alarmHour", 21));
        calendar.set(Calendar.MINUTE,
                PreferenceStore.getInstance().getInt("alarmMinute", 30));
        // A time already passed today starts the repeating alarm tomorrow, not at once.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Cancelling first means repeated calls replace the alarm rather than add another. When
        // the enabled flag is false, the alarm simply stays cancelled.
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent);
        }
        // if alarm set to true
        if (PreferenceStore.getInstance()
                .getBoolean("isAlarmAvailable", true)) {
            // RTC_WAKEUP wakes the device at the wall-clock time, and INTERVAL_DAY repeats the
            // alarm every day from then on.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, alarmIntent);
        }
        // Sends the same three settings to the server whether or not an alarm was set.
        // EmptyCallback discards the reply.
        ApiClient.getInstance().updateRemind(
                PreferenceStore.getInstance().getBoolean("isAlarmAvailable", true),
                PreferenceStore.getInstance().getInt("alarmHour", 21),
                PreferenceStore.getInstance().getInt("alarmMinute", 30),
                new EmptyCallback());
    }

    /**
     * Checks whether the string is null, empty or the literal ''.
     */
    public static boolean isBlank(String s) {
        // A string made only of spaces does not count as blank.
        return (s == null) || s.isEmpty() || s.equalsIgnoreCase("''");
    }

    /**
     * Returns whether this app was in the foreground.
     */
    public static boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) App.getInstance().getSystemService(
                Context.ACTIVITY_SERVICE);
        // An empty task list leaves the flag false.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);
        boolean isActivityFound = false;
        // True only if the frontmost task, the first in the list, has this package on top.
        for (ActivityManager.RunningTaskInfo info : runningTaskInfos) {
            if (info.topActivity.getPackageName().equals("com.taldelor.zuoye")) {
                isActivityFound = true;
            }
            break;
        }
        return isActivityFound;
    }

    public static String twoDigits(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /**
     * Converts an input byte array into hex string.
     */
    public static String toHex(byte[] data) {
        // Integer.toHexString sign-extends negative bytes, so -85 arrives as "ffffffab" and only
        // its last two characters are kept. A one-digit result gets a leading zero. For example,
        // {10, -85} gives "0A:AB".
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            String hex = Integer.toHexString(data[i]);
            int len = hex.length();
            if (len == 1) hex = '0' + hex;
            if (len > 2) hex = hex.substring(len - 2, len);
            sb.append(hex.toUpperCase());
            if (i < data.length - 1) sb.append(':');
        }
        return sb.toString();
    }

    /**
     * These four wrappers call Log only when AppConfig.DEBUG is true. Otherwise they return 0 and
     * log nothing.
     */
    public static int logError(String tag, String message, Throwable throwable) {
        if (AppConfig.DEBUG) {
            return Log.e(tag, message, throwable);
        } else {
            return 0;
        }
    }

    public static int logErrorMessage(String tag, String message) {
        if (AppConfig.DEBUG) {
            return Log.e(tag, message);
        } else {
            return 0;
        }
    }

    public static int logDebug(String tag, String message) {
        if (AppConfig.DEBUG) {
            return Log.d(tag, message);
        } else {
            return 0;
        }
    }

    public static int logWarn(String tag, String message) {
        if (AppConfig.DEBUG) {
            return Log.w(tag, message);
        } else {
            return 0;
        }
    }

    /**
     * Reads the "rateSet" preference, defaulting to an empty set, so list order follows the set's
     * iteration order. RateEntry.parse returns null for a record with fewer than three fields, so
     * the list can contain nulls.
     */
    public static List loadRateEntries() {
        Set strings =
                PreferenceStore.getInstance().getStringSet("rateSet", new HashSet());

        List rates = new ArrayList();
        for (Object s : strings) {
            rates.add(RateEntry.parse((String)s));
        }
        return rates;
    }

    /**
     * Sums file lengths in bytes and recurses into subdirectories. Each recursive call returns
     * megabytes, so its result is scaled back to bytes before adding, and only the top level
     * divides once. Any exception, such as listFiles returning null for an unreadable directory,
     * makes that level return 0.
     */
    public static double sizeInMb(File dir) {
        try {
            double size = 0.0;
            File list[] = dir.listFiles();
            for( int i = 0; i < list.length; i++) {
                if( list[i].isDirectory()) {
                    // the recursive result is in MB, convert it back to bytes
                    size += sizeInMb(list[i]) * (1024 * 1024);
                }
                else {
                    size += list[i].length();
                }
            }
            return size / (1024 * 1024);
        }
        catch (Exception e) {
            return 0;
        }
    }

    /**
     * The "type" preference is stored as a decimal string. Only the values 1 and 2 count as mobile
     * accounts.
     */
    public static boolean isMobileAccount() {
        String strType =
                PreferenceStore.getInstance().getString("type");
        int type = Integer.valueOf(strType);
        return type == 1 || type == 2;
    }
}
