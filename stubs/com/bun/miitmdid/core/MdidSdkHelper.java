// Stand-in for the MSA OAID SDK's MdidSdkHelper (a device-identifier service, not rebuilt): InitSdk returns the static
// `result` (default 1008614, "delivered asynchronously", which then posts OnSupport on the main thread with ids made from
// Settings.Secure.ANDROID_ID: "oaid-", "vaid-", "aaid-" + ANDROID_ID); a test sets `result` to a failure code
// (1008611, 1008612, 1008613, 1008615) to get that code back and no callback.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MdidSdkHelper {
    public static final int INIT_ERROR_RESULT_DELAY = 1008614;

    public static int result = INIT_ERROR_RESULT_DELAY;

    public static int InitSdk(Context context, boolean isLogOn, final IIdentifierListener listener) {
        final int code = result;
        if (code == INIT_ERROR_RESULT_DELAY) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            final String id = androidId == null ? "" : androidId;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.OnSupport(true, new IdSupplier() {
                        @Override
                        public String getOAID() {
                            return "oaid-" + id;
                        }

                        @Override
                        public String getVAID() {
                            return "vaid-" + id;
                        }

                        @Override
                        public String getAAID() {
                            return "aaid-" + id;
                        }
                    });
                }
            });
        }
        return code;
    }
}
