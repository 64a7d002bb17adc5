/*
 * Parses and formats date strings with a new SimpleDateFormat on each call; empty or unparsable
 * input parses to null, and a null date formats to an empty string. getRelativeTime turns a Date
 * into a localized phrase from string resources, chosen by the elapsed seconds.
 */
package com.dorvobex.tools.utils;

import android.text.TextUtils;

import com.dorvobex.tools.R;
import com.dorvobex.tools.base.AppContext;
import com.dorvobex.tools.log.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 处理日期格式化
 */
public class DateUtils {

    private static final String TAG = DateUtils.class.getSimpleName();

    /**
     * Parses and re-formats with the same pattern, so text that does not parse comes back as "".
     */
    public static String formatDateString(String dateStr, String p) {
        Date date = parseDate(dateStr, p);
        return formatDate(date, p);
    }

    public static String formatDate(Date date, String p) {
        return date == null ? "" : new SimpleDateFormat(p).format(date);
    }

    public static String convertDateString(String dateStr, String fromp,
            String top) {
        Date date = parseDate(dateStr, fromp);
        return formatDate(date, top);
    }

    public static Date parseDate(String strDate, String p) {
        Date date = null;
        try {
            if (!TextUtils.isEmpty(strDate)) {
                SimpleDateFormat sdfDate = new SimpleDateFormat(p);
                date = sdfDate.parse(strDate);
            }
        } catch (ParseException e) {
            LogUtils.debug(TAG, "Date parse Exception ", e);
        }
        return date;
    }

    public static String getRelativeTime(Date date) {
        long currentMillis = System.currentTimeMillis();
        long timestamp = (date.getTime());
        // Whole seconds, truncated; a future date gives a negative value and falls into the "now"
        // case below.
        long secondsAgo = (currentMillis - timestamp) / 1000;
        String suffix;
        long n;

        if (secondsAgo < 60) {
            return AppContext.getInstance().getContext()
                    .getString(R.string.date_now);
        }
        // Each band divides by its own unit and truncates: 5000 s is under 86400, so it reports
        // 5000/3600 = 1 hour.
        if (secondsAgo < 3600) { // min
            n = secondsAgo / 60;
            suffix = AppContext.getInstance().getContext()
                    .getString(R.string.date_minute, n);

        } else if (secondsAgo < 86400) { // hour
            n = secondsAgo / 3600;
            suffix = AppContext.getInstance().getContext()
                    .getString(R.string.date_hour, n);

        } else if (secondsAgo < 86400 * 7) { // day
            n = secondsAgo / 86400;
            suffix = AppContext.getInstance().getContext()
                    .getString(R.string.date_day, n);
        } else if (secondsAgo < 86400 * 30) { // week
            n = secondsAgo / (86400 * 7);
            suffix = AppContext.getInstance().getContext()
                    .getString(R.string.date_week, n);
        } else if (secondsAgo < 86400 * 30 * 12) { // month
            n = secondsAgo / (86400 * 30);
            suffix = AppContext.getInstance().getContext()
                    .getString(R.string.date_month, n);
        } else { // year
            n = secondsAgo / (86400 * 30 * 12);

            suffix = AppContext.getInstance().getContext()
                    .getString(R.string.date_year, n);
        }

        return suffix;
    }

}
