/*
 * Wraps one shared Gson instance to turn objects into JSON text and back.
 */
package com.mellato.realcom.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class GsonUtil {
    val gson = Gson()
    /**
     * Reified T lets the TypeToken keep generic arguments such as List<Foo>; gson stays public
     * because a public inline function can use only public members.
     */
    inline fun <reified T> fromJson(value: String): T = gson.fromJson(value, object : TypeToken<T>() {}.type)
    fun toJson(value: Any): String = gson.toJson(value)
}
