// Stand-in for the MSA OAID SDK's JLibrary (a device-identifier service, not rebuilt): InitEntry only logs.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {
    public static void InitEntry(Context context) {
        Log.e("JLibrary", "InitEntry (stand-in)");
    }
}
