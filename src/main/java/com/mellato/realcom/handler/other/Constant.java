/*
 * Intent-style keys built from a package prefix, for example "com.mellato.realcom.renewSubs".
 */
package com.mellato.realcom.handler.other;

public class Constant {
    public static String STATE_PACKAGE = "com.mellato.realcom";
    /**
     * The value is fixed when the class initializes; a later change to STATE_PACKAGE does not
     * update it.
     */
    public static String STATE_SELECT_LOCATION = STATE_PACKAGE + ".selectLocation";
    public static String STATE_RENEW_SUBS = STATE_PACKAGE + ".renewSubs";
    public static String STATE_RELOAD_LEARNER_SUBS = STATE_PACKAGE + ".reloadLeanerSubs";
}
