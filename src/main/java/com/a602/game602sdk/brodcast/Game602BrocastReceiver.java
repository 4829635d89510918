package com.a602.game602sdk.brodcast;

import android.content.BroadcastReceiver;

/**
 * Receives the SDK's local broadcasts (action ToolsBeanUtils.getCastName(), int extra "action",
 * see Game602Sdk.setAction). The game subclasses it and reads the extra in onReceive.
 */
public abstract class Game602BrocastReceiver extends BroadcastReceiver {
}
