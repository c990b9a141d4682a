package com.mellato.realcom.handler.util;

/**
 * Actions of the app's local broadcasts (LocalBroadcastManager).
 */
public class LocalBCUtil {

    /** Extra "balance" (int): the wallet balance just read. */
    public static final String STATE_BALANCE_REFRESH = "com.mellato.realcom.STATE_BALANCE_REFRESH";
    public static final String STATE_PAYMENT_RELOAD = "com.mellato.realcom.STATE_PAYMENT_RELOAD";
    public static final String STATE_FEED_RELOAD = "com.mellato.realcom.STATE_FEED_RELOAD";
    public static final String STATE_EDIT_CATALOG = "com.mellato.realcom.STATE_EDIT_CATALOG";
    /** Extra "query": the module to find in the group chat. */
    public static final String STATE_LOAD_SEARCH_MODULE_GC = "com.mellato.realcom.STATE_LOAD_SEARCH_MODULE_GC";
}
