/*
 * Keeps typed key-value data in one private SharedPreferences file so subclasses can read and
 * write by key. Each write opens its own editor and calls apply, so the in-memory value changes at
 * once and the disk write happens in the background. Reads return the caller's default when the
 * key is absent.
 */
package com.mellato.realcom.preference

import android.content.Context
import android.content.SharedPreferences

private const val KEY_PREFERENCE = "RealcomLogin"

abstract class BasePreference(context: Context) {

    /**
     * Every instance opens the same file name, so all subclasses share one key space.
     */
    private val preference: SharedPreferences =
        context.getSharedPreferences(KEY_PREFERENCE, Context.MODE_PRIVATE)

    fun writeString(key: String, value: String) {
        val editing = preference.edit()
        editing.putString(key, value)
        editing.apply()
    }

    fun writeBoolean(key: String, value: Boolean) {
        val editing = preference.edit()
        editing.putBoolean(key, value)
        editing.apply()
    }

    fun writeInt(key: String, value: Int) {
        val editing = preference.edit()
        editing.putInt(key, value)
        editing.apply()
    }

    fun writeLong(key: String, value: Long) {
        val editing = preference.edit()
        editing.putLong(key, value)
        editing.apply()
    }

    fun readString(key: String, defValue: String): String {
        return preference.getString(key, defValue)!!
    }

    /**
     * Returns null when the key was never written or has been removed.
     */
    fun readString(key: String): String? {
        return preference.getString(key, null)
    }

    fun readBoolean(key: String, defValue: Boolean): Boolean {
        return preference.getBoolean(key, defValue)
    }

    fun readInt(key: String, defValue: Int): Int {
        return preference.getInt(key, defValue)
    }

    fun readLong(key: String, defValue: Long): Long {
        return preference.getLong(key, defValue)
    }

    fun remove(key: String) {
        val editing = preference.edit()
        editing.remove(key)
        editing.apply()
    }

}
