/*
 * Shows a non-cancelable dialog where the user enters an invite code and submits it with their
 * login token. The constructor runs initDialog, which installs the dismiss listener and calls
 * setView to inflate and size the layout and wire the listeners. Both the submit button and the
 * keyboard's done action go through submitInviteCode, which checks the code length and passes the
 * handler to HttpUtils.upYqm. showDia hides the SDK float view. Dismissal by any path shows it
 * again and clears the cached instance.
 */
package com.a602.game602sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.bean.GameUserBean;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.HttpUtils;
import com.a602.game602sdk.utils.ToastUtils;
import com.a602.game602sdk.utils.ToolsBeanUtils;
import com.a602.game602sdk.utils.ViewSizeUtils;
import com.a602.game602sdk.view.CustomLinearlayout;

import java.util.HashMap;

/**
 * Dialog for entering an invite code. The floating view is hidden while it shows and restored on
 * dismiss. Like the other dialogs, it is cached statically until dismissed
 * or its activity destroyed.
 */
public class HbYqmViewDialog {

    /**
     * Set by getIntence and cleared on dismiss, so the next call builds a new dialog.
     */
    private static HbYqmViewDialog hbYqmViewDialog;
    private final String title;
    private Activity activity;
    private Dialog dialog;
    private View inflate;
    private LinearLayout baseLayout;
    private EditText etInviteCode;
    private TextView tvSet;
    private TextView tvTg;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtils.showText("成功");
            closDia();
        }
    };

    private HbYqmViewDialog(Activity activity, String title) {
        this.activity = activity;
        this.title = title;
        initDialog();
    }

    /**
     * The activity and title are used only when no live instance exists. The inner check keeps a
     * thread that waited on the lock from replacing an instance just built.
     */
    public static HbYqmViewDialog getIntence(Activity activity, String title) {
        if (hbYqmViewDialog == null || hbYqmViewDialog.activity.isDestroyed())
            synchronized (HbYqmViewDialog.class) {
                if (hbYqmViewDialog == null || hbYqmViewDialog.activity.isDestroyed())
                    hbYqmViewDialog = new HbYqmViewDialog(activity, title);
            }
        return hbYqmViewDialog;
    }

    private void initDialog() {
        dialog = new Dialog(activity, CommonUtils.getStyleId(activity, "w668_activity_login"));
        dialog.setCanceledOnTouchOutside(false);
        // The back key and outside touches cannot close it. With the back view hidden, only the
        // skip button or a successful submit do.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacksAndMessages(null);
                // Restores the float view that showDia hid, whichever path dismissed the dialog.
                Game602Sdk.getIntence().showFloatView();
                if (hbYqmViewDialog != null) {
                    hbYqmViewDialog = null;
                }
            }
        });
        setView();
    }

    private void initListener() {

        tvTg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closDia();
            }
        });

        tvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInviteCode();
            }
        });

        // Returning true only for IME_ACTION_DONE consumes that action; other actions fall through
        // to the editor's default handling.
        etInviteCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSuccess = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitInviteCode();
                    isSuccess = true;
                }
                return isSuccess;
            }
        });

    }

    @SuppressLint("Assert")
    private void setData() {

    }

    private void submitInviteCode() {
        hideKeyboard();
        String inviteCode = etInviteCode.getText().toString();
        // Rejects null, empty or codes shorter than six characters. For example, "abc12" (5
        // characters) shows the error toast and sends nothing, while "abc123" passes. No upper
        // limit is checked here.
        if (TextUtils.isEmpty(inviteCode)||inviteCode.length() < 6) {
            ToastUtils.showText(CommonUtils.getStringId(activity,"w668_yqmbnwk"));
            return;
        }
        // Needs a logged-in user bean, whose token is sent along with the code.
        GameUserBean gameUserBean = ToolsBeanUtils.getIntence().getGameUserBean();
        HashMap<String, String> params = new HashMap<>();
        params.put("login_token", gameUserBean.getLogin_token());
        params.put("inviteCode", inviteCode);
        HttpUtils.upYqm(activity, params, handler);

    }


    private void setView() {
        inflate = View.inflate(activity, CommonUtils.getLyoutId(activity,
                "s602_hb_yqm_dia_view"), null);

        baseLayout = inflate.findViewById(CommonUtils.getVId(activity, "uuuo_activity_set_user_name"));
        ViewSizeUtils.setSizeL(activity, baseLayout, 360, 310, 0, 0, 0, 0);
        inflate.findViewById(CommonUtils.getVId(activity, "v_base")).setVisibility(View.GONE);
        // The back view is hidden, so the skip button takes its place as the way out.
        inflate.findViewById(CommonUtils.getVId(activity, "iv_public_back")).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = inflate.findViewById(CommonUtils.getVId(activity, "tv_public_title"));
            tvTitle.setText(title);
        }
        LinearLayout inviteCodeRow = inflate.findViewById(CommonUtils.getVId(activity, "lin_set_password_set_pass"));
        ViewSizeUtils.setSizeL(activity, inviteCodeRow, 280, 48, 40, 0, 40, 35);
        CustomLinearlayout inviteCodeInput = inflate.findViewById(CommonUtils.getVId(activity, "clt_set_password"));
        // Input goes to the EditText inside the CustomLinearlayout, which keeps its own styling
        // and only gets its hint set here.
        etInviteCode = inviteCodeInput.getEditText();
        etInviteCode.setHint("请填入微信分享获取的邀请码");
        tvSet = inflate.findViewById(CommonUtils.getVId(activity, "tv_set_password_set"));
        tvTg = inflate.findViewById(CommonUtils.getVId(activity, "tv_set_tg_yqm"));
        ViewSizeUtils.setSizeL(activity, tvSet, 280, 48, 40, 0, 40, 10);
        ViewSizeUtils.setSizeL(activity, tvTg, 280, 48, 40, 0, 40, 41);

        dialog.setContentView(inflate);
        setData();
        initListener();
    }

    public void closDia() {
        // The isShowing check makes repeat calls, such as skip after a success, do nothing.
        if (null != dialog&&dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists, since hideSoftInputFromWindow needs that token.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        boolean isOpen = inputMethodManager.isActive();
        if (isOpen && activity.getCurrentFocus() != null
                && activity.getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showDia() {
        // The float view is hidden before showing; the dismiss listener puts it back.
        Game602Sdk.getIntence().hintFloatView();
        if (null != dialog){
            dialog.show();
        }
    }


}
