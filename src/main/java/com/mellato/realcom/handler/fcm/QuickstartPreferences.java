/*
 * Two string constants whose values are the keys "registrationComplete" and "sentTokenToServer".
 */
package com.mellato.realcom.handler.fcm;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
