/*
 * Maps this app's 48 data-binding layouts between Android layout resource ids, short local numbers
 * and root-view tag strings, so the data-binding library can build the right binding object for an
 * inflated view. A static SparseIntArray turns a resource id into a local number from 1 to 48.
 * getDataBinder switches on that number, checks the view's tag against the one expected string,
 * and constructs the matching binding class. getLayoutId goes the other way, from a tag string
 * back to a resource id, through a HashMap held in a nested class that is set up the first time it
 * is used. convertBrIdToString resolves variable ids to names, and collectDependencies hands the
 * library one more mapper to consult. Every table is filled once in a static initializer and is
 * only read afterwards.
 */
package com.mellato.realcom;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mellato.realcom.databinding.ActivityAddScheduleLiveBindingImpl;
import com.mellato.realcom.databinding.ActivityAttendanceDetailBindingImpl;
import com.mellato.realcom.databinding.ActivityAttendanceStartBindingImpl;
import com.mellato.realcom.databinding.ActivityChatAttachmentPreviewBindingImpl;
import com.mellato.realcom.databinding.ActivityChatBindingImpl;
import com.mellato.realcom.databinding.ActivityComplaintBindingImpl;
import com.mellato.realcom.databinding.ActivityDirectMessageBindingImpl;
import com.mellato.realcom.databinding.ActivityDmBlockUsersBindingImpl;
import com.mellato.realcom.databinding.ActivityDrawSignBindingImpl;
import com.mellato.realcom.databinding.ActivityGroupChatUpdateImageBindingImpl;
import com.mellato.realcom.databinding.ActivityLearnerTimelineBindingImpl;
import com.mellato.realcom.databinding.ActivityMainBindingImpl;
import com.mellato.realcom.databinding.ActivityManageScheduleLiveBindingImpl;
import com.mellato.realcom.databinding.ActivityOtpBindingImpl;
import com.mellato.realcom.databinding.ActivityPadiPayWebBindingImpl;
import com.mellato.realcom.databinding.ActivityPaymentDetailBindingImpl;
import com.mellato.realcom.databinding.ActivityRewardBindingImpl;
import com.mellato.realcom.databinding.ActivityScheduleLivedetailBindingImpl;
import com.mellato.realcom.databinding.ActivitySearchUserBindingImpl;
import com.mellato.realcom.databinding.ActivitySelectBankBindingImpl;
import com.mellato.realcom.databinding.ActivityTeacherSubscriptionUpdateBindingImpl;
import com.mellato.realcom.databinding.ActivityTeacherTimelineBindingImpl;
import com.mellato.realcom.databinding.ActivityVideoStreamBindingImpl;
import com.mellato.realcom.databinding.AppBarMainBindingImpl;
import com.mellato.realcom.databinding.ContentAddScheduleLiveBindingImpl;
import com.mellato.realcom.databinding.ContentAttendanceDetailBindingImpl;
import com.mellato.realcom.databinding.ContentAttendanceStartBindingImpl;
import com.mellato.realcom.databinding.ContentComplaintBindingImpl;
import com.mellato.realcom.databinding.ContentDrawSignBindingImpl;
import com.mellato.realcom.databinding.ContentGroupChatUpdateImageBindingImpl;
import com.mellato.realcom.databinding.ContentLearnerTimelineBindingImpl;
import com.mellato.realcom.databinding.ContentMainBindingImpl;
import com.mellato.realcom.databinding.ContentManageScheduleLiveBindingImpl;
import com.mellato.realcom.databinding.ContentOtpBindingImpl;
import com.mellato.realcom.databinding.ContentPadiPayWebBindingImpl;
import com.mellato.realcom.databinding.ContentPaymentDetailBindingImpl;
import com.mellato.realcom.databinding.ContentRewardBindingImpl;
import com.mellato.realcom.databinding.ContentScheduleLivedetailBindingImpl;
import com.mellato.realcom.databinding.ContentSelectBankBindingImpl;
import com.mellato.realcom.databinding.ContentTeacherSubscriptionUpdateBindingImpl;
import com.mellato.realcom.databinding.ContentTeacherTimelineBindingImpl;
import com.mellato.realcom.databinding.ItemBlockRoomBindingImpl;
import com.mellato.realcom.databinding.ItemChatDateBindingImpl;
import com.mellato.realcom.databinding.ItemChatMeBindingImpl;
import com.mellato.realcom.databinding.ItemChatOtherBindingImpl;
import com.mellato.realcom.databinding.ItemRoomBindingImpl;
import com.mellato.realcom.databinding.ItemUserBindingImpl;
import com.mellato.realcom.databinding.NavHeaderMainBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the library's DataBinderMapper contract for this module's layouts only; returning
 * null or 0 from its lookups means the layout or tag is not handled here.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run densely from 1 to 48 with no gaps. 0 is never used because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as "not a layout of
   * this module". A new layout needs a new positive number that no other constant uses.
   */
  private static final int LAYOUT_ACTIVITYADDSCHEDULELIVE = 1;

  private static final int LAYOUT_ACTIVITYATTENDANCEDETAIL = 2;

  private static final int LAYOUT_ACTIVITYATTENDANCESTART = 3;

  private static final int LAYOUT_ACTIVITYCHAT = 4;

  private static final int LAYOUT_ACTIVITYCHATATTACHMENTPREVIEW = 5;

  private static final int LAYOUT_ACTIVITYCOMPLAINT = 6;

  private static final int LAYOUT_ACTIVITYDIRECTMESSAGE = 7;

  private static final int LAYOUT_ACTIVITYDMBLOCKUSERS = 8;

  private static final int LAYOUT_ACTIVITYDRAWSIGN = 9;

  private static final int LAYOUT_ACTIVITYGROUPCHATUPDATEIMAGE = 10;

  private static final int LAYOUT_ACTIVITYLEARNERTIMELINE = 11;

  private static final int LAYOUT_ACTIVITYMAIN = 12;

  private static final int LAYOUT_ACTIVITYMANAGESCHEDULELIVE = 13;

  private static final int LAYOUT_ACTIVITYOTP = 14;

  private static final int LAYOUT_ACTIVITYPADIPAYWEB = 15;

  private static final int LAYOUT_ACTIVITYPAYMENTDETAIL = 16;

  private static final int LAYOUT_ACTIVITYREWARD = 17;

  private static final int LAYOUT_ACTIVITYSCHEDULELIVEDETAIL = 18;

  private static final int LAYOUT_ACTIVITYSEARCHUSER = 19;

  private static final int LAYOUT_ACTIVITYSELECTBANK = 20;

  private static final int LAYOUT_ACTIVITYTEACHERSUBSCRIPTIONUPDATE = 21;

  private static final int LAYOUT_ACTIVITYTEACHERTIMELINE = 22;

  private static final int LAYOUT_ACTIVITYVIDEOSTREAM = 23;

  private static final int LAYOUT_APPBARMAIN = 24;

  private static final int LAYOUT_CONTENTADDSCHEDULELIVE = 25;

  private static final int LAYOUT_CONTENTATTENDANCEDETAIL = 26;

  private static final int LAYOUT_CONTENTATTENDANCESTART = 27;

  private static final int LAYOUT_CONTENTCOMPLAINT = 28;

  private static final int LAYOUT_CONTENTDRAWSIGN = 29;

  private static final int LAYOUT_CONTENTGROUPCHATUPDATEIMAGE = 30;

  private static final int LAYOUT_CONTENTLEARNERTIMELINE = 31;

  private static final int LAYOUT_CONTENTMAIN = 32;

  private static final int LAYOUT_CONTENTMANAGESCHEDULELIVE = 33;

  private static final int LAYOUT_CONTENTOTP = 34;

  private static final int LAYOUT_CONTENTPADIPAYWEB = 35;

  private static final int LAYOUT_CONTENTPAYMENTDETAIL = 36;

  private static final int LAYOUT_CONTENTREWARD = 37;

  private static final int LAYOUT_CONTENTSCHEDULELIVEDETAIL = 38;

  private static final int LAYOUT_CONTENTSELECTBANK = 39;

  private static final int LAYOUT_CONTENTTEACHERSUBSCRIPTIONUPDATE = 40;

  private static final int LAYOUT_CONTENTTEACHERTIMELINE = 41;

  private static final int LAYOUT_ITEMBLOCKROOM = 42;

  private static final int LAYOUT_ITEMCHATDATE = 43;

  private static final int LAYOUT_ITEMCHATME = 44;

  private static final int LAYOUT_ITEMCHATOTHER = 45;

  private static final int LAYOUT_ITEMROOM = 46;

  private static final int LAYOUT_ITEMUSER = 47;

  private static final int LAYOUT_NAVHEADERMAIN = 48;

  /**
   * Keys are R.layout resource ids and values are the local numbers above. The capacity of 48
   * equals the number of entries put in the static block below, so filling it needs no growth.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(48);

  static {
    // Runs once during class initialization, so the table is complete before any getDataBinder
    // call can read it. For example, R.layout.activity_chat maps to 4 and R.layout.nav_header_main
    // maps to 48.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_schedule_live, LAYOUT_ACTIVITYADDSCHEDULELIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_attendance_detail, LAYOUT_ACTIVITYATTENDANCEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_attendance_start, LAYOUT_ACTIVITYATTENDANCESTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat, LAYOUT_ACTIVITYCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat_attachment_preview, LAYOUT_ACTIVITYCHATATTACHMENTPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_complaint, LAYOUT_ACTIVITYCOMPLAINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_direct_message, LAYOUT_ACTIVITYDIRECTMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dm_block_users, LAYOUT_ACTIVITYDMBLOCKUSERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_draw_sign, LAYOUT_ACTIVITYDRAWSIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_chat_update_image, LAYOUT_ACTIVITYGROUPCHATUPDATEIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_learner_timeline, LAYOUT_ACTIVITYLEARNERTIMELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manage_schedule_live, LAYOUT_ACTIVITYMANAGESCHEDULELIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_otp, LAYOUT_ACTIVITYOTP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_padi_pay_web, LAYOUT_ACTIVITYPADIPAYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_payment_detail, LAYOUT_ACTIVITYPAYMENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reward, LAYOUT_ACTIVITYREWARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_schedule_livedetail, LAYOUT_ACTIVITYSCHEDULELIVEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_user, LAYOUT_ACTIVITYSEARCHUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_bank, LAYOUT_ACTIVITYSELECTBANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_teacher_subscription_update, LAYOUT_ACTIVITYTEACHERSUBSCRIPTIONUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_teacher_timeline, LAYOUT_ACTIVITYTEACHERTIMELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_stream, LAYOUT_ACTIVITYVIDEOSTREAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_bar_main, LAYOUT_APPBARMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_add_schedule_live, LAYOUT_CONTENTADDSCHEDULELIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_attendance_detail, LAYOUT_CONTENTATTENDANCEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_attendance_start, LAYOUT_CONTENTATTENDANCESTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_complaint, LAYOUT_CONTENTCOMPLAINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_draw_sign, LAYOUT_CONTENTDRAWSIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_group_chat_update_image, LAYOUT_CONTENTGROUPCHATUPDATEIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_learner_timeline, LAYOUT_CONTENTLEARNERTIMELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_main, LAYOUT_CONTENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_manage_schedule_live, LAYOUT_CONTENTMANAGESCHEDULELIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_otp, LAYOUT_CONTENTOTP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_padi_pay_web, LAYOUT_CONTENTPADIPAYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_payment_detail, LAYOUT_CONTENTPAYMENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_reward, LAYOUT_CONTENTREWARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_schedule_livedetail, LAYOUT_CONTENTSCHEDULELIVEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_select_bank, LAYOUT_CONTENTSELECTBANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_teacher_subscription_update, LAYOUT_CONTENTTEACHERSUBSCRIPTIONUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_teacher_timeline, LAYOUT_CONTENTTEACHERTIMELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_block_room, LAYOUT_ITEMBLOCKROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_date, LAYOUT_ITEMCHATDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_me, LAYOUT_ITEMCHATME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_other, LAYOUT_ITEMCHATOTHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_room, LAYOUT_ITEMROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user, LAYOUT_ITEMUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_header_main, LAYOUT_NAVHEADERMAIN);
  }

  /**
   * Builds the binding for a single root view. The resource id is first turned into a local
   * number. A positive number selects a case, the tag is checked, and a new binding is returned.
   * For example, a layoutId of R.layout.item_room gives 46, the tag must be "layout/item_room_0",
   * and the result is an ItemRoomBindingImpl wrapping the view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id this module does not know gives 0 and skips the whole block, so the method returns
    // null and the caller can try another mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view is what tells a correctly prepared layout apart from a plain one.
      // A missing tag is treated as a hard error and throws, rather than returning null as an
      // unknown layout does.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag by calling equals on the string literal. A tag that is not a
      // String, or a string with any other prefix or suffix, compares false and reaches that
      // case's IllegalArgumentException. No case can fall through, because each one either returns
      // or throws.
      switch(localizedLayoutId) {
        // Local number 1: only the exact tag with the _0 suffix is accepted for
        // activity_add_schedule_live. A tag for any other layout attached to this view is rejected
        // here, even if that other layout is known to the mapper.
        case  LAYOUT_ACTIVITYADDSCHEDULELIVE: {
          if ("layout/activity_add_schedule_live_0".equals(tag)) {
            return new ActivityAddScheduleLiveBindingImpl(component, view);
          }
          // The message quotes the received tag, so a mismatch between the inflated layout and the
          // requested id shows which tag was actually found.
          throw new IllegalArgumentException("The tag for activity_add_schedule_live is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYATTENDANCEDETAIL: {
          if ("layout/activity_attendance_detail_0".equals(tag)) {
            return new ActivityAttendanceDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_attendance_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYATTENDANCESTART: {
          if ("layout/activity_attendance_start_0".equals(tag)) {
            return new ActivityAttendanceStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_attendance_start is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHAT: {
          if ("layout/activity_chat_0".equals(tag)) {
            return new ActivityChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHATATTACHMENTPREVIEW: {
          if ("layout/activity_chat_attachment_preview_0".equals(tag)) {
            return new ActivityChatAttachmentPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat_attachment_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMPLAINT: {
          if ("layout/activity_complaint_0".equals(tag)) {
            return new ActivityComplaintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_complaint is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDIRECTMESSAGE: {
          if ("layout/activity_direct_message_0".equals(tag)) {
            return new ActivityDirectMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_direct_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDMBLOCKUSERS: {
          if ("layout/activity_dm_block_users_0".equals(tag)) {
            return new ActivityDmBlockUsersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dm_block_users is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDRAWSIGN: {
          if ("layout/activity_draw_sign_0".equals(tag)) {
            return new ActivityDrawSignBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_draw_sign is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPCHATUPDATEIMAGE: {
          if ("layout/activity_group_chat_update_image_0".equals(tag)) {
            return new ActivityGroupChatUpdateImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_chat_update_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLEARNERTIMELINE: {
          if ("layout/activity_learner_timeline_0".equals(tag)) {
            return new ActivityLearnerTimelineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_learner_timeline is invalid. Received: " + tag);
        }
        // Local number 12, activity_main. It follows the same rule as every other case: one
        // accepted tag string and one binding class.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMANAGESCHEDULELIVE: {
          if ("layout/activity_manage_schedule_live_0".equals(tag)) {
            return new ActivityManageScheduleLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_manage_schedule_live is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTP: {
          if ("layout/activity_otp_0".equals(tag)) {
            return new ActivityOtpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_otp is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPADIPAYWEB: {
          if ("layout/activity_padi_pay_web_0".equals(tag)) {
            return new ActivityPadiPayWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_padi_pay_web is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAYMENTDETAIL: {
          if ("layout/activity_payment_detail_0".equals(tag)) {
            return new ActivityPaymentDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_payment_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREWARD: {
          if ("layout/activity_reward_0".equals(tag)) {
            return new ActivityRewardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reward is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCHEDULELIVEDETAIL: {
          if ("layout/activity_schedule_livedetail_0".equals(tag)) {
            return new ActivityScheduleLivedetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_schedule_livedetail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHUSER: {
          if ("layout/activity_search_user_0".equals(tag)) {
            return new ActivitySearchUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_user is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTBANK: {
          if ("layout/activity_select_bank_0".equals(tag)) {
            return new ActivitySelectBankBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_bank is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEACHERSUBSCRIPTIONUPDATE: {
          if ("layout/activity_teacher_subscription_update_0".equals(tag)) {
            return new ActivityTeacherSubscriptionUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_teacher_subscription_update is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEACHERTIMELINE: {
          if ("layout/activity_teacher_timeline_0".equals(tag)) {
            return new ActivityTeacherTimelineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_teacher_timeline is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOSTREAM: {
          if ("layout/activity_video_stream_0".equals(tag)) {
            return new ActivityVideoStreamBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_stream is invalid. Received: " + tag);
        }
        // app_bar_main is the first layout without the activity_ or content_ prefix, and it is
        // numbered 24, right after the last activity layout. The numbering follows the sorted
        // order of the layout names.
        case  LAYOUT_APPBARMAIN: {
          if ("layout/app_bar_main_0".equals(tag)) {
            return new AppBarMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_bar_main is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTADDSCHEDULELIVE: {
          if ("layout/content_add_schedule_live_0".equals(tag)) {
            return new ContentAddScheduleLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_add_schedule_live is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTATTENDANCEDETAIL: {
          if ("layout/content_attendance_detail_0".equals(tag)) {
            return new ContentAttendanceDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_attendance_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTATTENDANCESTART: {
          if ("layout/content_attendance_start_0".equals(tag)) {
            return new ContentAttendanceStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_attendance_start is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTCOMPLAINT: {
          if ("layout/content_complaint_0".equals(tag)) {
            return new ContentComplaintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_complaint is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTDRAWSIGN: {
          if ("layout/content_draw_sign_0".equals(tag)) {
            return new ContentDrawSignBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_draw_sign is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTGROUPCHATUPDATEIMAGE: {
          if ("layout/content_group_chat_update_image_0".equals(tag)) {
            return new ContentGroupChatUpdateImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_group_chat_update_image is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTLEARNERTIMELINE: {
          if ("layout/content_learner_timeline_0".equals(tag)) {
            return new ContentLearnerTimelineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_learner_timeline is invalid. Received: " + tag);
        }
        // content_main is number 32. Its tag string and the key at InnerLayoutIdLookup must stay
        // identical, or getLayoutId and this check would disagree about the same layout.
        case  LAYOUT_CONTENTMAIN: {
          if ("layout/content_main_0".equals(tag)) {
            return new ContentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_main is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTMANAGESCHEDULELIVE: {
          if ("layout/content_manage_schedule_live_0".equals(tag)) {
            return new ContentManageScheduleLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_manage_schedule_live is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTOTP: {
          if ("layout/content_otp_0".equals(tag)) {
            return new ContentOtpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_otp is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTPADIPAYWEB: {
          if ("layout/content_padi_pay_web_0".equals(tag)) {
            return new ContentPadiPayWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_padi_pay_web is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTPAYMENTDETAIL: {
          if ("layout/content_payment_detail_0".equals(tag)) {
            return new ContentPaymentDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_payment_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTREWARD: {
          if ("layout/content_reward_0".equals(tag)) {
            return new ContentRewardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_reward is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTSCHEDULELIVEDETAIL: {
          if ("layout/content_schedule_livedetail_0".equals(tag)) {
            return new ContentScheduleLivedetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_schedule_livedetail is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTSELECTBANK: {
          if ("layout/content_select_bank_0".equals(tag)) {
            return new ContentSelectBankBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_select_bank is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTTEACHERSUBSCRIPTIONUPDATE: {
          if ("layout/content_teacher_subscription_update_0".equals(tag)) {
            return new ContentTeacherSubscriptionUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_teacher_subscription_update is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTTEACHERTIMELINE: {
          if ("layout/content_teacher_timeline_0".equals(tag)) {
            return new ContentTeacherTimelineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_teacher_timeline is invalid. Received: " + tag);
        }
        // The item_ layouts, numbers 42 to 47, are handled exactly like the activity layouts.
        // Nothing here depends on where or how often a view is inflated, so each call builds a
        // fresh binding.
        case  LAYOUT_ITEMBLOCKROOM: {
          if ("layout/item_block_room_0".equals(tag)) {
            return new ItemBlockRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_block_room is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATDATE: {
          if ("layout/item_chat_date_0".equals(tag)) {
            return new ItemChatDateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_date is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATME: {
          if ("layout/item_chat_me_0".equals(tag)) {
            return new ItemChatMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_me is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATOTHER: {
          if ("layout/item_chat_other_0".equals(tag)) {
            return new ItemChatOtherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_other is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMROOM: {
          if ("layout/item_room_0".equals(tag)) {
            return new ItemRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_room is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSER: {
          if ("layout/item_user_0".equals(tag)) {
            return new ItemUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user is invalid. Received: " + tag);
        }
        // Last case, number 48. Adding a layout takes four changes kept in step: a constant, a put
        // into INTERNAL_LAYOUT_ID_LOOKUP, a case here, and a tag entry in InnerLayoutIdLookup.
        case  LAYOUT_NAVHEADERMAIN: {
          if ("layout/nav_header_main_0".equals(tag)) {
            return new NavHeaderMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nav_header_main is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, because every positive local number has a case that
    // either returns or throws.
    return null;
  }

  /**
   * Variant for a layout whose root is split across several views. A null or empty array returns
   * null at once, before any lookup is done.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout, the only effect is the tag check on views[0]. A null tag throws, and any
    // other tag falls through to the null return, because no layout here has a branch that builds
    // a binding from several views.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to its R.layout id. For example, "layout/item_user_0" returns
   * R.layout.item_user. A null tag, or a tag absent from the map, returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first access to this field initializes InnerLayoutIdLookup, so that map is only built
    // when a tag is actually resolved. The null check on the next line comes before unboxing, so
    // an unknown tag yields 0 instead of a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Resolves a variable id to its name. Only id 0 is registered, so any other id returns null from
   * SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Gives the library the base adapters mapper, so that layouts and ids outside this module can
   * still be resolved. Each call returns a new list with one new mapper instance; the capacity of
   * 1 matches that single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for variable-id names. It is kept in its own class so that the table is only built when
   * convertBrIdToString first runs.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the library's catch-all property id, named "_all". No other variable ids are
      // registered in this mapper.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-layout map. As a nested class, it is initialized on first use in
   * getLayoutId, not when the outer mapper class loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * With an initial capacity of 48, HashMap uses a table of 64 buckets with a threshold of 48.
     * The 48 entries below therefore fit without a resize, while a 49th entry would trigger one.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(48);

    static {
      // Each key is the same tag string that getDataBinder checks for that layout, and each value
      // is the resource id that INTERNAL_LAYOUT_ID_LOOKUP maps to a local number. For example,
      // "layout/activity_chat_0" leads here to R.layout.activity_chat and from there to local
      // number 4.
      sKeys.put("layout/activity_add_schedule_live_0", com.mellato.realcom.R.layout.activity_add_schedule_live);
      sKeys.put("layout/activity_attendance_detail_0", com.mellato.realcom.R.layout.activity_attendance_detail);
      sKeys.put("layout/activity_attendance_start_0", com.mellato.realcom.R.layout.activity_attendance_start);
      sKeys.put("layout/activity_chat_0", com.mellato.realcom.R.layout.activity_chat);
      sKeys.put("layout/activity_chat_attachment_preview_0", com.mellato.realcom.R.layout.activity_chat_attachment_preview);
      sKeys.put("layout/activity_complaint_0", com.mellato.realcom.R.layout.activity_complaint);
      sKeys.put("layout/activity_direct_message_0", com.mellato.realcom.R.layout.activity_direct_message);
      sKeys.put("layout/activity_dm_block_users_0", com.mellato.realcom.R.layout.activity_dm_block_users);
      sKeys.put("layout/activity_draw_sign_0", com.mellato.realcom.R.layout.activity_draw_sign);
      sKeys.put("layout/activity_group_chat_update_image_0", com.mellato.realcom.R.layout.activity_group_chat_update_image);
      sKeys.put("layout/activity_learner_timeline_0", com.mellato.realcom.R.layout.activity_learner_timeline);
      sKeys.put("layout/activity_main_0", com.mellato.realcom.R.layout.activity_main);
      sKeys.put("layout/activity_manage_schedule_live_0", com.mellato.realcom.R.layout.activity_manage_schedule_live);
      sKeys.put("layout/activity_otp_0", com.mellato.realcom.R.layout.activity_otp);
      sKeys.put("layout/activity_padi_pay_web_0", com.mellato.realcom.R.layout.activity_padi_pay_web);
      sKeys.put("layout/activity_payment_detail_0", com.mellato.realcom.R.layout.activity_payment_detail);
      sKeys.put("layout/activity_reward_0", com.mellato.realcom.R.layout.activity_reward);
      sKeys.put("layout/activity_schedule_livedetail_0", com.mellato.realcom.R.layout.activity_schedule_livedetail);
      sKeys.put("layout/activity_search_user_0", com.mellato.realcom.R.layout.activity_search_user);
      sKeys.put("layout/activity_select_bank_0", com.mellato.realcom.R.layout.activity_select_bank);
      sKeys.put("layout/activity_teacher_subscription_update_0", com.mellato.realcom.R.layout.activity_teacher_subscription_update);
      sKeys.put("layout/activity_teacher_timeline_0", com.mellato.realcom.R.layout.activity_teacher_timeline);
      sKeys.put("layout/activity_video_stream_0", com.mellato.realcom.R.layout.activity_video_stream);
      // app_bar_main follows the same "layout/name_0" key pattern as the activity and content
      // layouts. Changing the suffix here alone would make getLayoutId return 0 for a tag that
      // getDataBinder still accepts.
      sKeys.put("layout/app_bar_main_0", com.mellato.realcom.R.layout.app_bar_main);
      sKeys.put("layout/content_add_schedule_live_0", com.mellato.realcom.R.layout.content_add_schedule_live);
      sKeys.put("layout/content_attendance_detail_0", com.mellato.realcom.R.layout.content_attendance_detail);
      sKeys.put("layout/content_attendance_start_0", com.mellato.realcom.R.layout.content_attendance_start);
      sKeys.put("layout/content_complaint_0", com.mellato.realcom.R.layout.content_complaint);
      sKeys.put("layout/content_draw_sign_0", com.mellato.realcom.R.layout.content_draw_sign);
      sKeys.put("layout/content_group_chat_update_image_0", com.mellato.realcom.R.layout.content_group_chat_update_image);
      sKeys.put("layout/content_learner_timeline_0", com.mellato.realcom.R.layout.content_learner_timeline);
      sKeys.put("layout/content_main_0", com.mellato.realcom.R.layout.content_main);
      sKeys.put("layout/content_manage_schedule_live_0", com.mellato.realcom.R.layout.content_manage_schedule_live);
      sKeys.put("layout/content_otp_0", com.mellato.realcom.R.layout.content_otp);
      sKeys.put("layout/content_padi_pay_web_0", com.mellato.realcom.R.layout.content_padi_pay_web);
      sKeys.put("layout/content_payment_detail_0", com.mellato.realcom.R.layout.content_payment_detail);
      sKeys.put("layout/content_reward_0", com.mellato.realcom.R.layout.content_reward);
      sKeys.put("layout/content_schedule_livedetail_0", com.mellato.realcom.R.layout.content_schedule_livedetail);
      sKeys.put("layout/content_select_bank_0", com.mellato.realcom.R.layout.content_select_bank);
      sKeys.put("layout/content_teacher_subscription_update_0", com.mellato.realcom.R.layout.content_teacher_subscription_update);
      sKeys.put("layout/content_teacher_timeline_0", com.mellato.realcom.R.layout.content_teacher_timeline);
      // The item_ entries are needed for reverse lookups just like the screen layouts. A key
      // missing here makes getLayoutId return 0 even though getDataBinder would bind that layout.
      sKeys.put("layout/item_block_room_0", com.mellato.realcom.R.layout.item_block_room);
      sKeys.put("layout/item_chat_date_0", com.mellato.realcom.R.layout.item_chat_date);
      sKeys.put("layout/item_chat_me_0", com.mellato.realcom.R.layout.item_chat_me);
      sKeys.put("layout/item_chat_other_0", com.mellato.realcom.R.layout.item_chat_other);
      sKeys.put("layout/item_room_0", com.mellato.realcom.R.layout.item_room);
      sKeys.put("layout/item_user_0", com.mellato.realcom.R.layout.item_user);
      // Last of the 48 entries, matching the count of local numbers and cases, so every layout is
      // reachable from its tag and from its resource id.
      sKeys.put("layout/nav_header_main_0", com.mellato.realcom.R.layout.nav_header_main);
    }
  }
}
