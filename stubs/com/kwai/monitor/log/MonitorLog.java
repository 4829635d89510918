// Stand-in for the Kuaishou monitor SDK's MonitorLog (not served): a Log.e wrapper.
package com.kwai.monitor.log;

import android.util.Log;

public class MonitorLog {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
