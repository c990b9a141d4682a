/*
 * Stores the user model, onboarding and login flags, notification counters and feed state in the
 * shared preference file through the typed helpers of BasePreference. User and country objects are
 * saved as JSON from gsonUtil.toJson and parsed back with the Gson instance and a TypeToken. Other
 * values are stored as plain booleans, ints and strings. Each getter supplies its own fallback, so
 * on a fresh install it reads as logged out, with no tour or intro, zero unread counts, the public
 * feed filter and migration still pending.
 */
package com.mellato.realcom.preference

import android.content.Context
import com.mellato.realcom.modules.teacher.edulevel.country.EdulevelCountryModel
import com.mellato.realcom.network.model.UserModel
import com.mellato.realcom.util.GsonUtil
import com.google.gson.reflect.TypeToken

private const val KEY_USER_MODEL = "KEY_USER_MODEL"

private const val KEY_IS_LOGGED_IN = "isLoggedIn"

private const val KEY_IS_TOUR = "tour"

private const val KEY_IS_INTRO = "intro"

private const val KEY_UNREAD_NOTIF = "countNotification"

private const val KEY_UNREAD_IN_APP_NOTIF = "countNotificationDef"

private const val KEY_LAST_FEED_TIMESTAMP = "feedLast"

private const val KEY_FIREBASE_TOKEN = "fcm"

private const val KEY_COUNTRY = "country"

private const val KEY_LAST_POST_ID = "lastPost"

private const val KEY_LAST_FEED_FILTER = "filterFeed"

private const val KEY_NEED_MIGRATION_TO_PREFERENCE = "NEED_MIGRATION_TO_PREFERENCE"

class GeneralPreference(context: Context, private val gsonUtil: GsonUtil) :
    BasePreference(context) {

    /**
     * FILTER_PUBLIC is the value getLastFilterFeed returns when no filter has been saved.
     */
    companion object {
        const val FILTER_PUBLIC = "public"
        const val FILTER_NETWORK = "network"
    }

    fun setUserModel(userModel: UserModel) {
        writeString(KEY_USER_MODEL, gsonUtil.toJson(userModel))
    }

    /**
     * Returns null when no user was ever stored; otherwise parses the JSON written by
     * setUserModel.
     */
    fun getUserModel(): UserModel? {
        val data = readString(KEY_USER_MODEL)
        return if (data != null) gsonUtil.gson.fromJson(
            data,
            object :
                TypeToken<UserModel?>() {
            }.getType()
        ) else null
    }

    /**
     * Loads the stored model, overwrites only the fields whose argument is non-null, and saves it
     * back. For example, passing only phone leaves name, identifier, picture and nimp as they
     * were. If no model is stored, nothing is written, so this cannot create a user.
     */
    fun updateUserModel(
        name: String?,
        identifier: String?,
        picture: String?,
        phone: String?,
        nimp: String?
    ) {
        val userModel = getUserModel()?.apply {
            if (name != null) this.name = name
            if (identifier != null) this.identifier = identifier
            if (picture != null) this.picture = picture
            if (phone != null) this.phone = phone
            if (nimp != null) this.nimp = nimp
        }

        if (userModel != null) {
            setUserModel(userModel)
        }
    }

    fun setLoggedIn(isLoggedIn: Boolean) {
        writeBoolean(KEY_IS_LOGGED_IN, isLoggedIn)
    }

    fun isLoggedIn(): Boolean {
        return readBoolean(
            KEY_IS_LOGGED_IN,
            false
        )
    }

    fun setTour(isTour: Boolean) {
        writeBoolean(KEY_IS_TOUR, isTour)
    }

    fun isTour(): Boolean {
        return readBoolean(
            KEY_IS_TOUR,
            false
        )
    }

    fun setIntro(intro: Boolean) {
        writeBoolean(KEY_IS_INTRO, intro)
    }

    fun isIntro(): Boolean {
        return readBoolean(
            KEY_IS_INTRO,
            false
        )
    }

    /**
     * Stored under a separate key from the in-app counter below; both read 0 until first written.
     */
    fun setUnreadNotif(unreadNotif: Int) {
        writeInt(KEY_UNREAD_NOTIF, unreadNotif)
    }

    fun getUnreadNotif(): Int {
        return readInt(KEY_UNREAD_NOTIF, 0)
    }

    fun setUnreadInAppNotif(unreadNotif: Int) {
        writeInt(KEY_UNREAD_IN_APP_NOTIF, unreadNotif)
    }

    fun getUnreadInAppNotif(): Int {
        return readInt(KEY_UNREAD_IN_APP_NOTIF, 0)
    }

    fun setLastFeedTimestamp(timestamp: String) {
        writeString(
            KEY_LAST_FEED_TIMESTAMP,
            timestamp
        )
    }

    /**
     * Null until a timestamp has been saved.
     */
    fun getLastFeedTimestamp(): String? {
        return readString(KEY_LAST_FEED_TIMESTAMP)
    }

    fun setFirebaseToken(fcmToken: String) {
        writeString(
            KEY_FIREBASE_TOKEN,
            fcmToken
        )
    }

    fun getFirebaseToken(): String? {
        return readString(KEY_FIREBASE_TOKEN)
    }

    fun setCountry(country: EdulevelCountryModel) {
        writeString(KEY_COUNTRY, gsonUtil.toJson(country))
    }

    /**
     * Never returns null. When no country is saved, it builds a placeholder with id "0" and name
     * "All Country" on each call, and that placeholder is not persisted.
     */
    fun getCountry(): EdulevelCountryModel {
        val data = readString(KEY_COUNTRY)
        return if (data != null) gsonUtil.gson.fromJson(
            data,
            object :
                TypeToken<EdulevelCountryModel>() {
            }.getType()
        ) else EdulevelCountryModel().apply {
            countryId = "0"
            countryName = "All Country"
            countryFlag = "--"
        }
    }

    fun setLastPostId(lastPostId: String) {
        writeString(KEY_LAST_POST_ID, lastPostId)
    }

    /**
     * Reads "0" when no post id has been saved yet.
     */
    fun getLastPostId(): String {
        return readString(KEY_LAST_POST_ID, "0")
    }

    fun setLastFeedFilter(lastFeedFilter: String) {
        writeString(
            KEY_LAST_FEED_FILTER,
            lastFeedFilter
        )
    }

    fun getLastFilterFeed(): String {
        return readString(KEY_LAST_FEED_FILTER, FILTER_PUBLIC)
    }

    /**
     * Defaults to true, so the migration counts as still needed until
     * setNeedMigrationToPreference(false) is written.
     */
    fun isNeedMigrationToPreference(): Boolean {
        return readBoolean(KEY_NEED_MIGRATION_TO_PREFERENCE, true)
    }

    fun setNeedMigrationToPreference(isNeedMigrationToPreference: Boolean) {
        writeBoolean(
            KEY_NEED_MIGRATION_TO_PREFERENCE,
            isNeedMigrationToPreference
        )
    }

}
