/*
 * Shared date formatters pinned to an English locale.
 */
package com.mellato.realcom.const_

import java.text.SimpleDateFormat
import java.util.Locale

object SimpleDateFormatConst {
    val LAST_UPDATE = SimpleDateFormat("ddMMyyyy", Locale.ENGLISH)
    val LAST_UPDATE_PATTERN_FORMAT = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
    /**
     * kk prints midnight as 24, not 00.
     */
    val TIME_PATTERN_FORMAT = SimpleDateFormat("kk:mm", Locale.ENGLISH)
}
