package com.mellato.realcom.handler.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Currency, date and payment-gateway text helpers. Dates travel as "yyyy-MM-dd HH:mm:ss" in the
 * device's zone (the server answers in the zone each request names in its timezone header).
 */
public class StringUtil {

    public static final String DATE_DEFAULT = "yyyy-MM-dd HH:mm:ss";

    /** Hours a gateway invoice stays payable. */
    private static final int PADI_EXPIRY_HOURS = 3;

    /** Rupiah: "Rp150.000". */
    public static String toCurrency(int amount) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setGroupingSeparator('.');
        return "Rp" + new DecimalFormat("#,##0", symbols).format(amount);
    }

    public static String getStringTimezone() {
        return TimeZone.getDefault().getID();
    }

    public static Date getDateFromString(String date) {
        try {
            return parse(date, TimeZone.getDefault());
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** The date in DATE_DEFAULT form, or null when it can't be read. */
    public static String dateDefault(String date) {
        Date d = getDateFromString(date);
        return d == null ? null : format(d, DATE_DEFAULT, TimeZone.getDefault());
    }

    /** The date as the pattern shows it, or "" when it can't be read. */
    public static String customDateConf(String date, String pattern) {
        Date d = getDateFromString(date);
        return d == null ? "" : format(d, pattern, TimeZone.getDefault());
    }

    /** Like customDateConf, shown in UTC. */
    public static String customDateConfUTC(String date, String pattern) {
        Date d = getDateFromString(date);
        return d == null ? "" : format(d, pattern, TimeZone.getTimeZone("UTC"));
    }

    /** Day heading: "07 March 2021". */
    public static String dateConf1(String date) {
        return customDateConf(date, "dd MMMM yyyy");
    }

    public static String timeConf1(String date) {
        return customDateConf(date, "HH:mm");
    }

    public static String dateNow(String pattern) {
        return format(new Date(), pattern, TimeZone.getDefault());
    }

    public static String dateNowUTC(String pattern) {
        return format(new Date(), pattern, TimeZone.getTimeZone("UTC"));
    }

    /** Now plus amount of the Calendar field, in DATE_DEFAULT form. */
    public static String getDatePlus(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        return format(calendar.getTime(), DATE_DEFAULT, TimeZone.getDefault());
    }

    /** date plus amount of the Calendar field, in DATE_DEFAULT form; null when date can't be read. */
    public static String getDatePlus(String date, int field, int amount) {
        Date d = getDateFromString(date);
        if (d == null) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        calendar.add(field, amount);
        return format(calendar.getTime(), DATE_DEFAULT, TimeZone.getDefault());
    }

    /** Milliseconds from now until date (negative once passed); 0 when date can't be read. */
    public static long countExpTimeLong(String date) {
        Date d = getDateFromString(date);
        return d == null ? 0 : d.getTime() - System.currentTimeMillis();
    }

    /** Time left until date as "HH:mm:ss", with the days in front when withDay ("1d 02:03:04"). */
    public static String countExpTime(String date, boolean withDay) {
        long seconds = Math.max(0, countExpTimeLong(date)) / 1000;
        long days = seconds / 86400;
        long hours = withDay ? (seconds % 86400) / 3600 : seconds / 3600;
        String time = String.format(Locale.US, "%02d:%02d:%02d", hours, (seconds % 3600) / 60, seconds % 60);
        return withDay && days > 0 ? days + "d " + time : time;
    }

    /** Milliseconds from start to end (positive when end is later); 0 when either can't be read. */
    public static long printDifferenceLong(String start, String end) {
        Date s = getDateFromString(start);
        Date e = getDateFromString(end);
        return s == null || e == null ? 0 : e.getTime() - s.getTime();
    }

    /** The length from start to end in words: "1 day 2 hours 30 minutes [15 seconds]". */
    public static String printDifference(String start, String end, boolean withDay, boolean withSecond) {
        long seconds = Math.max(0, printDifferenceLong(start, end)) / 1000;
        StringBuilder text = new StringBuilder();
        long days = seconds / 86400;
        long hours = withDay ? (seconds % 86400) / 3600 : seconds / 3600;
        if (withDay && days > 0) text.append(unit(days, "day"));
        if (hours > 0) text.append(unit(hours, "hour"));
        long minutes = (seconds % 3600) / 60;
        if (minutes > 0 || (!withSecond && text.length() == 0)) text.append(unit(minutes, "minute"));
        if (withSecond) text.append(unit(seconds % 60, "second"));
        return text.toString().trim();
    }

    /** Chat type of a module file by its extension. */
    public static String getChatTypeOfModule(String ext) {
        if (ext == null) return null;
        switch (ext) {
            case "pdf":
                return "doc";
            case "doc":
            case "docx":
                return "word";
            case "ppt":
            case "pptx":
                return "ppt";
            case "xls":
            case "xlsx":
            case "csv":
                return "excel";
            default:
                return null;
        }
    }

    /** [0] transaction time, [1] expiration time of a gateway invoice made at transactionDate. */
    public static String[] getDatePadi(String transactionDate) {
        return new String[]{dateDefault(transactionDate),
                getDatePlus(transactionDate, Calendar.HOUR, PADI_EXPIRY_HOURS)};
    }

    /** The gateway request's signature: SHA-256 (hex) of invoice, expiry and amount joined. */
    public static String padiPaySignature(String invoiceCode, String expirationTime, String amount) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((invoiceCode + expirationTime + amount).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String unit(long value, String name) {
        return value + " " + name + (value == 1 ? "" : "s") + " ";
    }

    private static Date parse(String date, TimeZone zone) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(date.trim().length() > 10 ? DATE_DEFAULT : "yyyy-MM-dd", Locale.US);
        format.setTimeZone(zone);
        return format.parse(date.trim());
    }

    private static String format(Date date, String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        return format.format(date);
    }
}
