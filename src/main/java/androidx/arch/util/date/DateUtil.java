/*
 * Formats epoch milliseconds as minute-precision local time. A new SimpleDateFormat is made on
 * each call because that class is not thread-safe to share.
 */
package androidx.arch.util.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * @return the time as "yyyy-MM-dd HH:mm"
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
