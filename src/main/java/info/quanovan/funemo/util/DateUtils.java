/*
 * Formats and parses dates in the China locale with the device's default time zone. Parsing picks
 * the pattern by the input's length and returns 0 for unreadable input instead of throwing.
 */
package info.quanovan.funemo.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    public static String format(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    /**
     * The date that many days from now, as yyyy-MM-dd.
     */
    public static String formatAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        // A new SimpleDateFormat per call means threads never share one instance, which
        // SimpleDateFormat does not support.
        return format(calendar.getTimeInMillis(), new SimpleDateFormat(DATE_PATTERN, Locale.CHINA));
    }

    /**
     * 1 for Monday up to 7 for Sunday.
     */
    public static int getDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar numbers Sunday 1 through Saturday 7. Subtracting 1 gives Monday 1 through
        // Saturday 6 and Sunday 0, and 0 is then mapped to 7.
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return day == 0 ? 7 : day;
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; 0 for text that is neither.
     */
    public static long toMillis(String time) {
        if (StringUtils.isEmpty(time)) {
            return 0;
        }
        // Trimmed text longer than the 10 characters of yyyy-MM-dd is read with the full pattern.
        // A 10-character date uses the date pattern; a 19-character date-time uses the full one.
        return toMillis(time, time.trim().length() > DATE_PATTERN.length() ? PATTERN : DATE_PATTERN);
    }

    public static long toMillis(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim()).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
