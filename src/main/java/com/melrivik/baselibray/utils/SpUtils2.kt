/*
 * Stores values in one private SharedPreferences file through typed put and get calls, with
 * objects and lists saved as JSON via Gson. Every write opens its own editor and saves
 * asynchronously with apply() unless commit is true, which writes synchronously; the result is
 * ignored either way. Objects and lists round-trip as JSON strings, and an empty stored string is
 * read back as absent.
 */
package com.melrivik.baselibray.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object SpUtils2 {

    /**
     * Created on first use of the object, so Utils.getApp() must already return the application by
     * then.
     */
    private val sharedPreferences: SharedPreferences =
        Utils.getApp().getSharedPreferences("weather_sp_file", Context.MODE_PRIVATE)
    val deviceIdKey="sp_device_id"
    fun putString(key: String, value: String, commit: Boolean = false) {
        if (commit)
            sharedPreferences.edit().putString(key, value).commit()
        else
            sharedPreferences.edit().putString(key, value).apply()
    }

    fun getString(key: String, defaultValue: String = ""): String {
        // The template turns a null from getString into the text "null"; a missing key returns
        // defaultValue, which is empty unless one is given.
        return "${sharedPreferences.getString(key, defaultValue)}"
    }

    fun putInt2(key: String, value: Int, commit: Boolean = false) {
        if (commit)
            sharedPreferences.edit().putInt(key, value).commit()
        else
            sharedPreferences.edit().putInt(key, value).apply()
    }

    fun getInt(key: String, defaultValue: Int = -1): Int {
        return sharedPreferences.getInt(key, defaultValue)
    }

    fun putLong(key: String, value: Long, commit: Boolean = false) {
        if (commit)
            sharedPreferences.edit().putLong(key, value).commit()
        else
            sharedPreferences.edit().putLong(key, value).apply()
    }

    fun getLong(key: String, defaultValue: Long = -1): Long {
        return sharedPreferences.getLong(key, defaultValue)
    }

    fun putBoolean(key: String, value: Boolean, commit: Boolean = false) {
        if (commit)
            sharedPreferences.edit().putBoolean(key, value).commit()
        else
            sharedPreferences.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    fun remove(key: String, commit: Boolean = false) {
        if (commit)
            sharedPreferences.edit().remove(key).commit()
        else
            sharedPreferences.edit().remove(key).apply()
    }

    //将对象保存至SharedPreferences
    fun saveObject(name: String, o: Any?) {
        // A null object writes nothing, leaving any earlier value under name in place.
        if (o == null) return
        val json = Gson().toJson(o)
        putString(name, json)
    }

    //将数组保存至SharedPreferences
    fun <T> saveList(name: String, data: java.util.ArrayList<T>) {
        val json = Gson().toJson(data)
        putString(name, json)
    }

    /**
     * Stores each element's toString followed by "#", so [a, b] becomes "a#b#"; an empty list
     * writes nothing.
     */
    fun <T> saveStringList(name: String, data: java.util.ArrayList<T>) {
        val buffer = StringBuffer()
        if (data.size > 0) {
            for (o in data) {
                buffer.append(o)
                buffer.append("#")
            }
            putString(name, buffer.toString())
        }
    }

    //从SharedPreferences读取对象
    fun <T> getObject(name: String, clazz: Class<T>): T? {
        val json = getString(name)
        // Empty means the key is missing or was stored empty; anything else must be JSON that
        // matches clazz.
        return if (json.isNotEmpty())
            Gson().fromJson(json, clazz)
        else null
    }

    //从SharedPreferences读取列表数据
    fun <T> getList(key: String, clazz: Class<T>): java.util.ArrayList<T> {
        val json = getString(key)
        if (json.isEmpty()) return java.util.ArrayList()
        // Parses the string as an array of JSON objects and then decodes each one into clazz,
        // because a plain Class cannot carry the list's element type for Gson.
        val jsonElements: java.util.ArrayList<com.google.gson.JsonObject?> =
            Gson().fromJson<java.util.ArrayList<com.google.gson.JsonObject?>>(
                json,
                object : TypeToken<java.util.ArrayList<com.google.gson.JsonObject>>() {}.type
            )
        val arrayList = java.util.ArrayList<T>()
        for (jsonElement in jsonElements) {
            arrayList.add(Gson().fromJson(jsonElement, clazz))
        }
        return arrayList
    }

}
