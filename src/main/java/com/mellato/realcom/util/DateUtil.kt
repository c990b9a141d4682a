/*
 * Tells whether a millisecond timestamp falls on today or yesterday by formatting it with a shared
 * date format and comparing that text with cached strings for today and yesterday. A null
 * timestamp always gives false.
 */
package com.mellato.realcom.util

import com.mellato.realcom.const_.SimpleDateFormatConst
import java.util.Calendar
import java.util.Date

class DateUtil {

    fun isYesterday(date: Long?): Boolean {
        return date?.let { SimpleDateFormatConst.LAST_UPDATE.format(Date(it)) == yesterday } ?: false
    }

    fun isToday(date: Long?): Boolean {
        return date?.let { SimpleDateFormatConst.LAST_UPDATE.format(Date(it)) == today } ?: false
    }

    /**
     * Computed once, on first use, and then kept for the life of this DateUtil, so an instance
     * that lives on keeps comparing against the date it first computed.
     */
    private val today by lazy {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, 0)
        SimpleDateFormatConst.LAST_UPDATE.format(calendar.time)
    }

    /**
     * Calendar.add rolls back across month and year ends, so on 1 March this string is built from
     * the last day of February.
     */
    private val yesterday by lazy {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, -1)
        SimpleDateFormatConst.LAST_UPDATE.format(calendar.time)
    }
}
