// Stand-in for com.sh.loadingdialog.LoadingDialog (not served): a small working dialog, a spinner and a text built in code.
package com.sh.loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
    private TextView tvMsg;

    public LoadingDialog(Context context, String msg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        tvMsg = new TextView(context);
        tvMsg.setPadding(padding, 0, 0, 0);
        tvMsg.setText(msg);
        layout.addView(tvMsg);
        setContentView(layout);
    }

    /** Sets the text and shows the dialog; while it is already showing only the text changes. */
    public void show(String msg) {
        tvMsg.setText(msg);
        if (!isShowing()) {
            show();
        }
    }
}
