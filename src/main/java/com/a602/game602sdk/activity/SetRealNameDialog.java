/*
 * Collects a real name and an ID number in a modal dialog and posts them with the login token
 * through HttpUtils.postTrueName. A what=1 reply marks RealNameTimeHandler as verified, shows a
 * toast and closes the dialog. Every dismissal, including one from the close icon without
 * verifying, clears queued messages, asks Game602Sdk to show its floating view and drops the
 * static instance. The next getIntence therefore builds a fresh dialog.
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

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.HttpUtils;
import com.a602.game602sdk.utils.RealNameTimeHandler;
import com.a602.game602sdk.utils.ToastUtils;
import com.a602.game602sdk.utils.ToolsBeanUtils;
import com.a602.game602sdk.utils.ViewSizeUtils;

import java.util.HashMap;

/**
 * Real-name (ID) verification dialog: name and ID number are sent with the user's login token.
 * The close icon shows only while Game602Sdk.isMustRealName() is false. Cached until dismissed or
 * its activity destroyed; the floating view comes back on dismiss.
 */
public class SetRealNameDialog {

    private static SetRealNameDialog setRealNameDialog;
    private Activity activity;
    private Dialog dialog;
    private View inflate;
    private EditText etName;
    private EditText etIdCard;
    private TextView tvSubmit;
    private View ivPublicBack;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // postTrueName sends what=1 only when the server accepted the data.
            if (msg.what == 1) {
                // The flag is set before closing, so by the time onDismiss shows the floating
                // view, verification is already recorded.
                RealNameTimeHandler.getIntence().setRealName(true);
                ToastUtils.showText("实名认证成功");
                closDia();
            }
        }
    };

    private SetRealNameDialog(Activity activity) {
        this.activity = activity;
        initDialog();
    }

    /**
     * An instance is rebuilt only when none is cached or its activity has been destroyed.
     */
    public static SetRealNameDialog getIntence(Activity activity) {
        if (setRealNameDialog == null || setRealNameDialog.activity.isDestroyed())
            synchronized (SetRealNameDialog.class) {
                if (setRealNameDialog == null || setRealNameDialog.activity.isDestroyed())
                    setRealNameDialog = new SetRealNameDialog(activity);
            }
        return setRealNameDialog;
    }

    private void initDialog() {
        dialog = new Dialog(activity, CommonUtils.getStyleId(activity, "w668_activity_login"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacksAndMessages(null);
                // This runs on any dismissal, whether or not verification succeeded.
                Game602Sdk.getIntence().showFloatView();
                if (setRealNameDialog != null) {
                    setRealNameDialog = null;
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
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        // The name is checked before the ID number, so with both fields empty the toast asks for
        // the name.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showText("请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastUtils.showText("请输入身份证号");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("login_token", ToolsBeanUtils.getIntence().getGameUserBean().getLogin_token());
        map.put("real_name", name);
        map.put("idcard", idCard);
        HttpUtils.postTrueName(activity, map, handler);
    }

    private void setView() {
        inflate = View.inflate(activity, CommonUtils.getLyoutId(activity,
                "s602_act_real_name"), null);
        LinearLayout baseLayout = inflate.findViewById(CommonUtils.getVId(activity, "lin_real_name_root"));
        ViewSizeUtils.setSizeL(activity, baseLayout, 360, 310, 0, 0, 0, 0);
        ivPublicBack = inflate.findViewById(CommonUtils.getVId(activity, "iv_public_back"));
        // isMustRealName is read once, when the view is built, so a later change has no effect on
        // a cached instance. With the icon hidden and the dialog not cancelable, nothing in this
        // class closes it except a what=1 reply.
        ivPublicBack.setVisibility(Game602Sdk.getIntence().isMustRealName() ? View.GONE : View.VISIBLE);
        etName = inflate.findViewById(CommonUtils.getVId(activity, "et_real_name"));
        etIdCard = inflate.findViewById(CommonUtils.getVId(activity, "et_real_idcard"));
        tvSubmit = inflate.findViewById(CommonUtils.getVId(activity, "tv_real_name_submit"));
        ViewSizeUtils.setSizeL(activity, etName, 280, 44, 40, 30, 40, 0);
        ViewSizeUtils.setSizeL(activity, etIdCard, 280, 44, 40, 20, 40, 0);
        ViewSizeUtils.setSizeL(activity, tvSubmit, 280, 44, 40, 40, 40, 0);

        dialog.setContentView(inflate);
        initListener();
    }

    public void closDia() {
        if (null != dialog && dialog.isShowing())
            dialog.dismiss();
    }

    public void showDia() {
        if (null != dialog)
            dialog.show();
    }

}
