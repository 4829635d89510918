/*
 * Hands out an IChannel for a WebView that is held through a weak reference.
 */
package com.talvalio.moli602.util

import android.webkit.WebView

import com.talvalio.moli602.channel.ChannelImp
import com.talvalio.moli602.channel.IChannel

import java.lang.ref.WeakReference

object InjectorUtils {


    fun provideChannel(weakReference: WeakReference<WebView>): IChannel {
        // Each call creates a new ChannelImp, so no instance is cached or shared between callers.
        return ChannelImp(weakReference)
    }
}
