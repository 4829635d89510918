/*
 * Collects a mobile number and an SMS code in a modal dialog and sends get-code, bind and unbind
 * requests through HttpUtils, all with one handler. That handler drives the resend countdown
 * (what=1, one tick per second) and closes the dialog on a bind (what=2) or unbind (what=3)
 * message. getIntence keeps one static instance, so title and mobile are used only when a new
 * instance is built. Dismissal stops the countdown by removing queued ticks and clears the
 * instance.
 */
package com.a602.game602sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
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
 * Bind or unbind a mobile number with an SMS code. The title (when non-empty) replaces the
 * layout's title and the mobile (when non-empty) pre-fills the number field. Cached until
 * dismissed or its activity destroyed.
 */
public class SetPhoneNumDialog {

    private static SetPhoneNumDialog setPhoneNumDialog;
    private final String title;
    private final String mobile;
    private Activity activity;
    private Dialog dialog;
    private View inflate;
    private View ivPublicBack;
    private EditText etMobile;
    private EditText etCode;
    private TextView tvGetCode;
    private TextView tvBind;
    private TextView tvUnBind;
    /**
     * Seconds left before a code can be requested again. It is decremented before it is shown and
     * reset to 60 when it reaches zero, so the next request starts a full countdown.
     */
    private int time = 60;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Code sent: postGetCode showed "(60)" and asks again after one second.
                    time--;
                    // For example, the first tick takes time from 60 to 59 and shows (59). The
                    // tick that takes it from 1 to 0 posts nothing more and restores the label
                    // text, the orange colour and tapping.
                    if (time > 0) {
                        tvGetCode.setText(CommonUtils.getStringId(activity, "w668_cxhq") + "(" + time + ")");
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        time = 60;
                        tvGetCode.setText(CommonUtils.getStringId(activity, "w668_b_get_code"));
                        tvGetCode.setTextColor(Color.parseColor("#FF6A00"));
                        // Once the countdown ends, a tap can request a new code.
                        tvGetCode.setClickable(true);
                    }
                    break;
                case 2:
                    ToastUtils.showText("绑定成功");
                    // closDia leads to onDismiss, which also removes any countdown tick still
                    // queued.
                    closDia();
                    break;
                case 3:
                    ToastUtils.showText("解绑成功");
                    closDia();
                    break;
            }
        }
    };

    private SetPhoneNumDialog(Activity activity, String title, String mobile) {
        this.activity = activity;
        this.title = title;
        this.mobile = mobile;
        initDialog();
    }

    /**
     * title and mobile from a later call are ignored while a live instance is cached.
     */
    public static SetPhoneNumDialog getIntence(Activity activity, String title, String mobile) {
        if (setPhoneNumDialog == null || setPhoneNumDialog.activity.isDestroyed())
            synchronized (SetPhoneNumDialog.class) {
                if (setPhoneNumDialog == null || setPhoneNumDialog.activity.isDestroyed())
                    setPhoneNumDialog = new SetPhoneNumDialog(activity, title, mobile);
            }
        return setPhoneNumDialog;
    }

    private void initDialog() {
        dialog = new Dialog(activity, CommonUtils.getStyleId(activity, "w668_activity_login"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Without this, pending countdown ticks would keep updating the dismissed dialog's
                // views.
                handler.removeCallbacksAndMessages(null);
                if (setPhoneNumDialog != null) {
                    setPhoneNumDialog = null;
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

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Getting a code checks only the number and sends no login token.
                String phone = etMobile.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showText("请输入手机号");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("mobile", phone);
                HttpUtils.postGetCode(activity, map, handler, tvGetCode);
            }
        });

        tvBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null map means a toast was already shown, so no request is sent.
                HashMap<String, String> map = getMap();
                if (map != null)
                    HttpUtils.postBandPhone(activity, map, handler);
            }
        });

        // The bind and unbind buttons are both always visible, and the request sent depends only
        // on which one is tapped.
        tvUnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = getMap();
                if (map != null)
                    HttpUtils.postUnBandPhone(activity, map, handler);
            }
        });
    }

    /**
     * The bind and unbind request: login token, mobile and code; null (after a toast) when a
     * field is empty.
     */
    private HashMap<String, String> getMap() {
        String phone = etMobile.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // The number is checked before the code, so with both fields empty the toast asks for the
        // number.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showText("请输入手机号");
            return null;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showText("请输入验证码");
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("login_token", ToolsBeanUtils.getIntence().getGameUserBean().getLogin_token());
        map.put("mobile", phone);
        map.put("code", code);
        return map;
    }

    private void setView() {
        inflate = View.inflate(activity, CommonUtils.getLyoutId(activity,
                "s602_act_phone_num"), null);
        LinearLayout baseLayout = inflate.findViewById(CommonUtils.getVId(activity, "lin_phone_root"));
        ViewSizeUtils.setSizeL(activity, baseLayout, 360, 310, 0, 0, 0, 0);
        ivPublicBack = inflate.findViewById(CommonUtils.getVId(activity, "iv_public_back"));
        // With an empty title, the layout's default title stays.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = inflate.findViewById(CommonUtils.getVId(activity, "tv_public_title"));
            tvTitle.setText(title);
        }
        etMobile = inflate.findViewById(CommonUtils.getVId(activity, "et_phone_mobile"));
        // With an empty mobile, the field starts blank.
        if (!TextUtils.isEmpty(mobile)) {
            etMobile.setText(mobile);
        }
        LinearLayout linCode = inflate.findViewById(CommonUtils.getVId(activity, "lin_phone_code"));
        etCode = inflate.findViewById(CommonUtils.getVId(activity, "et_phone_code"));
        tvGetCode = inflate.findViewById(CommonUtils.getVId(activity, "tv_phone_get_code"));
        tvBind = inflate.findViewById(CommonUtils.getVId(activity, "tv_phone_bind"));
        tvUnBind = inflate.findViewById(CommonUtils.getVId(activity, "tv_phone_unbind"));
        ViewSizeUtils.setSizeL(activity, etMobile, 280, 44, 40, 20, 40, 0);
        ViewSizeUtils.setSizeL(activity, linCode, 280, 44, 40, 16, 40, 0);
        ViewSizeUtils.setSizeL(activity, tvBind, 280, 44, 40, 24, 40, 0);
        ViewSizeUtils.setSizeL(activity, tvUnBind, 280, 44, 40, 12, 40, 0);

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
