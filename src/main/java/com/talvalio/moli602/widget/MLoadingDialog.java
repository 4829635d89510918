/*
 * Shows and hides one app-wide loading dialog kept in a static field. The shorter show overloads
 * fill in an empty message, cancelable true and no cancel listener before reaching the full one.
 * dismiss hides the dialog and clears the field so that the next show builds a fresh one.
 */
package com.talvalio.moli602.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvalio.moli602.R;

public class MLoadingDialog {
    private static Dialog mDialog;

    public static void show(Activity activity) {
        show(activity, "", true);
    }

    public static void show(Activity activity, String msg) {
        show(activity, msg, true);
    }

    public static void show(Activity activity, String msg, DialogInterface.OnCancelListener listener) {
        show(activity, msg, true, listener);
    }

    public static void show(Activity activity, String msg, boolean isCancelable) {
        show(activity, msg, isCancelable, null);
    }

    public static void show(Activity activity, String msg, boolean isCancelable, DialogInterface.OnCancelListener listener) {
        // A call while a dialog is already showing is ignored, so show("Paying") then
        // show("Loading") keeps "Paying".
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new Dialog(activity, R.style.RoundDialogStyle);
            View dialogView = activity.getLayoutInflater().inflate(R.layout.baselib_dialog_progress, null);
            mDialog.setContentView(dialogView);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(isCancelable);
            mDialog.setOnCancelListener(listener);
            TextView tvMsg = mDialog.findViewById(R.id.tv_msg);
            // An empty message keeps the layout's own text.
            if (!TextUtils.isEmpty(msg)) {
                tvMsg.setText(msg);
            }

            mDialog.show();
        }
    }

    public static boolean isShow() {
        return mDialog != null && mDialog.isShowing();
    }

    public static void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        // Cleared even when not showing, for example after the user cancelled it.
        mDialog = null;
    }
}
