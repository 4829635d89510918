package com.talvalio.moli602.util

import android.content.Context
import android.util.Log

import java.util.Properties

/**
 * Getter runs on every read, so each access calls DoubleClickUtils again.
 */
val isDoubleClick: Boolean
    get() = DoubleClickUtils.isDoubleClick()

fun Context.isDoubleClick(): Boolean {
    return DoubleClickUtils.isDoubleClick()
}

fun isDuobleclick(interval: Long): Boolean {
    return DoubleClickUtils.isDoubleClick(interval)
}

fun Context.showToastIfDebug(s: String) {
}

fun logE(s: String) = Log.e("logefuck", s)

// Reads a value from a properties file in assets; returns "" when the key is absent.
fun Context?.readIniValue(fileName: String, key: String): String {
    val properties = Properties()
    // A null context skips loading, so every key then yields an empty string.
    this?.also {
        it.assets.open(fileName).use { stream -> properties.load(stream) }
    }
    return (properties[key] ?: "").toString()
}
