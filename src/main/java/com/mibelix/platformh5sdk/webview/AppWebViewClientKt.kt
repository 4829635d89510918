@file:JvmName("AppWebViewClientKt")

package com.mibelix.platformh5sdk.webview

import android.content.Context
import android.widget.Toast

fun Context.showToast(s: String) {
    Toast.makeText(this, s, Toast.LENGTH_SHORT)
            .show()
}

fun Context.showToastLong(s: String) {
    Toast.makeText(this, s, Toast.LENGTH_LONG)
            .show()
}
