/*
 * Shows a modal password form whose mode is fixed when the instance is built and sends it through
 * HttpUtils together with this class's handler. A what=1 message from that call shows a toast and
 * closes the dialog. Because getIntence hands back the one cached instance, a later call with a
 * different title keeps the earlier mode and title until the dialog is dismissed. Dismissal clears
 * queued messages and the static instance. Touches outside and the back key do not close it, so
 * only the close icon or a success message ends it.
 */
package com.a602.game602sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.HttpUtils;
import com.a602.game602sdk.utils.ToastUtils;
import com.a602.game602sdk.utils.ToolsBeanUtils;
import com.a602.game602sdk.utils.ViewSizeUtils;

import java.util.HashMap;

/**
 * Password dialog. An empty title means a first password (postSetPassword, one field); any other
 * title (the bridge passes w668_xgmm) means a change (postReversPassword, old and new password).
 * Cached until dismissed or its activity destroyed.
 */
public class SetPasswprdViewDialog {

    private static SetPasswprdViewDialog setPasswprdViewDialog;
    private final String title;
    private final boolean isChange;
    private Activity activity;
    private Dialog dialog;
    private View inflate;
    private View ivPublicBack;
    private EditText etOldPass;
    private EditText etNewPass;
    private TextView tvSubmit;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what=1: postSetPassword succeeded, or postReversPassword and its re-login did.
            if (msg.what == 1) {
                ToastUtils.showText(isChange ? "密码修改成功" : "密码设置成功");
                // The dismissal this triggers runs onDismiss, which clears the cached instance.
                closDia();
            }
        }
    };

    private SetPasswprdViewDialog(Activity activity, String title) {
        this.activity = activity;
        this.title = title;
        // A null or "" title gives first-password mode, and any other text gives change mode.
        this.isChange = !TextUtils.isEmpty(title);
        initDialog();
    }

    /**
     * The title of a later call is ignored whenever an instance is already cached and its activity
     * is alive.
     */
    public static SetPasswprdViewDialog getIntence(Activity activity, String title) {
        if (setPasswprdViewDialog == null || setPasswprdViewDialog.activity.isDestroyed())
            synchronized (SetPasswprdViewDialog.class) {
                if (setPasswprdViewDialog == null || setPasswprdViewDialog.activity.isDestroyed())
                    setPasswprdViewDialog = new SetPasswprdViewDialog(activity, title);
            }
        return setPasswprdViewDialog;
    }

    private void initDialog() {
        dialog = new Dialog(activity, CommonUtils.getStyleId(activity, "w668_activity_login"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Queued messages are dropped so that none reaches a dismissed dialog.
                handler.removeCallbacksAndMessages(null);
                // Clearing the instance lets the next getIntence build a fresh dialog with the
                // title it is given.
                if (setPasswprdViewDialog != null) {
                    setPasswprdViewDialog = null;
                }
            }
        });
        setView();
    }

    private void initListener() {
        ivPublicBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closDia();
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimming makes a field of only spaces count as empty.
        String newPass = etNewPass.getText().toString().trim();
        if (TextUtils.isEmpty(newPass)) {
            ToastUtils.showText("请输入密码");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("login_token", ToolsBeanUtils.getIntence().getGameUserBean().getLogin_token());
        // The new password is checked first, so when both fields are empty the toast asks for the
        // password and not the old one.
        if (isChange) {
            String oldPass = etOldPass.getText().toString().trim();
            if (TextUtils.isEmpty(oldPass)) {
                ToastUtils.showText("请输入原密码");
                return;
            }
            map.put("old_password", oldPass);
            map.put("new_password", newPass);
            HttpUtils.postReversPassword(activity, map, handler);
        } else {
            map.put("password", newPass);
            HttpUtils.postSetPassword(activity, map, handler);
        }
    }

    private void setView() {
        inflate = View.inflate(activity, CommonUtils.getLyoutId(activity,
                "s602_act_set_password"), null);
        LinearLayout baseLayout = inflate.findViewById(CommonUtils.getVId(activity, "lin_set_pwd_root"));
        ViewSizeUtils.setSizeL(activity, baseLayout, 360, 310, 0, 0, 0, 0);
        ivPublicBack = inflate.findViewById(CommonUtils.getVId(activity, "iv_public_back"));
        // In first-password mode the layout's own title stays.
        if (isChange) {
            TextView tvTitle = inflate.findViewById(CommonUtils.getVId(activity, "tv_public_title"));
            tvTitle.setText(title);
        }
        etOldPass = inflate.findViewById(CommonUtils.getVId(activity, "et_pwd_old"));
        etNewPass = inflate.findViewById(CommonUtils.getVId(activity, "et_pwd_new"));
        tvSubmit = inflate.findViewById(CommonUtils.getVId(activity, "tv_pwd_submit"));
        // A first password has no old one.
        etOldPass.setVisibility(isChange ? View.VISIBLE : View.GONE);
        ViewSizeUtils.setSizeL(activity, etOldPass, 280, 44, 40, 30, 40, 0);
        ViewSizeUtils.setSizeL(activity, etNewPass, 280, 44, 40, 20, 40, 0);
        ViewSizeUtils.setSizeL(activity, tvSubmit, 280, 44, 40, 40, 40, 0);

        dialog.setContentView(inflate);
        initListener();
    }

    /**
     * Does nothing when the dialog is not showing, so a repeated call is harmless.
     */
    public void closDia() {
        if (null != dialog && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * The dialog is built in the constructor, so it is never null here.
     */
    public void showDia() {
        if (null != dialog)
            dialog.show();
    }

}
