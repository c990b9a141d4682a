/*
 * Keeps cross-screen state in public static fields with no methods, so each value lasts until the
 * process ends and any screen can read or overwrite it with no synchronization. Strings start null
 * and flags at their declared defaults. The collections are created once when the class loads and
 * are never replaced here, so every caller shares, and must clear, the same instances.
 */
package com.mellato.realcom.handler.sessiondb;

import android.graphics.Bitmap;
import android.media.MediaPlayer;

import com.google.firebase.database.ChildEventListener;
import com.klinker.android.peekview.PeekViewActivity;
import com.mellato.realcom.modules.consultation.ConsultationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * State shared between screens for the life of the process.
 */
public class TempIntent {

    // One-shot navigation request MainActivity handles on resume, and its values
    public static String INTENT = null;
    /**
     * INTENT is matched against these constants as plain strings, so a value written there must
     * equal one of them exactly; null means no request is pending.
     */
    public static final String ADD_FEED = "add_feed";
    public static final String FEED_COMENT = "feed_coment";
    public static final String PM = "pm";
    public static final String CONSULTATION_DOCTOR = "consultation_doctor";
    public static final String WEBINAR = "webinar";
    public static final String REQ_AKNOWLEDGE = "req_aknowledge";
    public static final String ACH_AKNOWLEDGE = "ach_aknowledge";
    public static final String EDIT_PROFILE = "edit_profile";
    public static final String REALPAY = "realpay";
    public static String FRAGMENT_REFRESH = null;

    // Start and main screen
    public static String NIK_WEB = null;
    public static boolean VERIFIED_WEB = false;
    public static boolean isDeleteDevice = false;
    public static boolean FIREBASE_CONNECTED = false;
    /**
     * Holds an Activity in a static field, so that activity stays reachable until this is set back
     * to null.
     */
    public static PeekViewActivity FEEDPEEK = null;
    public static boolean INIT_FEED = true;
    public static int FEED_POSITION = 0;

    // Consultation list: room id to list position, and the changed rows by room id
    public static HashMap<String, Integer> listRoom = new HashMap<>();
    public static HashMap<String, ConsultationModel> fragmentChatChanged = new HashMap<>();

    // Chat windows
    public static String currentKey = null;
    public static HashMap<String, Integer> listMessageKey = new HashMap<>();
    public static ChildEventListener loadListener = null;
    public static ChildEventListener loadMoreListener = null;
    public static boolean firstLoadChat = true;
    /**
     * Starts as an empty string rather than null, so it can be compared or measured before
     * anything assigns it.
     */
    public static String DATE_APP = "";
    /**
     * Players stay referenced here until removed, so closing the screen that created them does not
     * free them.
     */
    public static HashMap<String, MediaPlayer> regSourceMediaPlayer = new HashMap<>();
    public static List<MediaPlayer> mPlayerList = new ArrayList<>();

    // Member selections
    public static ArrayList<String> ARR_SELECTED_MEMBER_BC = new ArrayList<>();
    public static ArrayList<String> ARR_SELECTED_MEMBER_ROOM = new ArrayList<>();
    public static HashMap<String, String> HM_SELECTED_MEMBER_ROOM = new HashMap<>();
    public static HashMap<String, String> ARR_SELECTED_MEMBER_CHAT_ID = new HashMap<>();
    public static ArrayList<String> ARR_SELECTED_MEMBER_CONFERENCE = new ArrayList<>();
    public static String SELECTED_MEMBER = null;

    // Live video and calls
    public static ChildEventListener loadWebinarListener = null;
    public static String myCallResponse = null;
    public static String callComeResponse = null;
    public static boolean QB_CALL_SHOW = false;

    // Appointments and attendance
    public static List<List<String>> APPOINTMENT_SESSION = new ArrayList<>();
    public static List<List<String>> APPOINTMENT_STUDENTS = new ArrayList<>();
    public static Bitmap bitmapSign = null;
}
