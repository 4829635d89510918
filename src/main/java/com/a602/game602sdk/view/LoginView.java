/*
 * Builds one cached login dialog from an inflated layout, switches it between three modes that
 * share or hide its input rows, and sends the entered values to HttpUtils, which reports back
 * through onLogin. The code button's countdown runs on a Handler that is passed along with the
 * code request. Dismissing the dialog clears that Handler and the cached instance, so the next
 * getIntence builds a fresh dialog. A successful login closes the dialog and tells the rest of the
 * SDK the user is signed in.
 */
package com.a602.game602sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.activity.HbYqmViewDialog;
import com.a602.game602sdk.bean.UserInforBean;
import com.a602.game602sdk.enumtion.PublicEnum;
import com.a602.game602sdk.interf.OnLoginBackListener;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.HttpUtils;
import com.a602.game602sdk.utils.RealNameTimeHandler;
import com.a602.game602sdk.utils.SqlLiteUtils;
import com.a602.game602sdk.utils.ToolsBeanUtils;
import com.a602.game602sdk.utils.TouTiaoSdk;
import com.a602.game602sdk.utils.ViewSizeUtils;

import java.util.HashMap;
import java.util.List;

/**
 * The login dialog: account and password, phone and code, registration (with a random account from
 * the server). It is the OnLoginBackListener of the HttpUtils login calls. Like the other dialogs it
 * stays cached until dismissed.
 */
public class LoginView implements OnLoginBackListener {

    /**
     * Mode values double as indexes into tabs, so the tab order built in setView must match 0, 1,
     * 2.
     */
    private static final int MODE_ACCOUNT = 0;
    private static final int MODE_PHONE = 1;
    private static final int MODE_REGISTER = 2;

    /**
     * Cached instance; getIntence reuses it until the dismiss listener nulls it.
     */
    private static LoginView loginView;
    private Activity activity;
    private Dialog dialog;
    private View inflate;
    private TextView[] tabs;
    private View linAccount;
    private View linPhone;
    private EditText etAccount;
    private EditText etPassword;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private TextView tvQuickReg;
    private TextView tvSubmit;
    /**
     * Text color of the code button as inflated, restored when the countdown ends.
     */
    private int codeColor;
    private int mode = MODE_ACCOUNT;
    private int countDown = 60;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // postGetCode sends what 1 a second after the code went out: one tick of the 60 s
            // countdown on the code button, which is clickable again at the end.
            countDown--;
            // With countDown starting at 60, the label shows 59 down to 1, one per second; the
            // tick that reaches 0 restores the button instead of rescheduling.
            if (countDown > 0) {
                tvGetCode.setText(CommonUtils.getStringId(activity, "w668_cxhq") + "(" + countDown + ")");
                sendEmptyMessageDelayed(1, 1000);
            } else {
                // Reset here so the next code request starts a fresh 60-second countdown.
                countDown = 60;
                tvGetCode.setText(CommonUtils.getStringId(activity, "w668_sa_get_code"));
                tvGetCode.setTextColor(codeColor);
                tvGetCode.setClickable(true);
            }
        }
    };

    private LoginView(Activity activity) {
        this.activity = activity;
        initDialog();
    }

    /**
     * The activity is used only when the instance is built; later calls with another activity get
     * the existing dialog.
     */
    public static LoginView getIntence(Activity activity) {
        if (loginView == null)
            synchronized (LoginView.class) {
                if (loginView == null)
                    loginView = new LoginView(activity);
            }
        return loginView;
    }

    private void initDialog() {
        dialog = new Dialog(activity, CommonUtils.getStyleId(activity, "w668_activity_login"));
        // The game needs a login: only a login closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Removing pending ticks stops the countdown from touching views of a dialog that
                // is gone; clearing loginView makes the next getIntence build a new dialog.
                handler.removeCallbacksAndMessages(null);
                if (loginView != null) {
                    loginView = null;
                }
            }
        });
        setView();
    }

    /**
     * Looks a view up in the inflated layout by resource name, so inflate must be assigned before
     * any call; the return type is inferred from the field it is assigned to.
     */
    private <T extends View> T find(String name) {
        return inflate.findViewById(CommonUtils.getVId(activity, name));
    }

    private void setView() {
        inflate = View.inflate(activity, CommonUtils.getLyoutId(activity, "s602_login_view"), null);
        // The root is 360 by 310 design units; with density 2.0 on a 1080-pixel-wide screen the
        // scale is 2, giving 720 by 620 pixels.
        ViewSizeUtils.setSizeL(activity, find("lin_login_root"), 360, 310, 0, 0, 0, 0);
        tabs = new TextView[]{find("tv_login_tab_account"), find("tv_login_tab_phone"), find("tv_login_tab_register")};
        linAccount = find("lin_login_account");
        linPhone = find("lin_login_phone");
        etAccount = find("et_login_account");
        etPassword = find("et_login_password");
        etPhone = find("et_login_phone");
        etCode = find("et_login_code");
        tvGetCode = find("tv_login_get_code");
        // Captured as inflated, so the handler can put the color back once the countdown ends.
        codeColor = tvGetCode.getCurrentTextColor();
        tvQuickReg = find("tv_login_quick_reg");
        tvSubmit = find("tv_login_submit");
        ViewSizeUtils.setSizeL(activity, tvSubmit, 328, 44, 0, 16, 0, 0);

        // The last account used (index 0) is filled in.
        List<UserInforBean> users = SqlLiteUtils.getIntence().queryAll(activity);
        // With no saved users the account field stays empty.
        if (users.size() > 0) {
            etAccount.setText(users.get(0).getUser_name());
        }
        dialog.setContentView(inflate);
        initListener();
        setMode(MODE_ACCOUNT);
    }

    private void initListener() {
        for (int i = 0; i < tabs.length; i++) {
            // Copied to a final local so each listener keeps its own tab index.
            final int m = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setMode(m);
                }
            });
        }
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                // The handler and button go with the request; the countdown starts only from the
                // message postGetCode sends.
                map.put("mobile", etPhone.getText().toString().trim());
                HttpUtils.postGetCode(activity, map, handler, tvGetCode);
            }
        });
        tvQuickReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account and password fields are passed in so the random account can be
                // written into them.
                HttpUtils.createAccountByRand(activity, etAccount, etPassword, true);
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void setMode(int newMode) {
        // Fields are cleared only when entering registration from another mode, so a new account
        // never starts from the remembered login; returning to account mode keeps what was typed.
        if (newMode == MODE_REGISTER && mode != MODE_REGISTER) {
            etAccount.setText("");
            etPassword.setText("");
        }
        mode = newMode;
        for (int i = 0; i < tabs.length; i++) {
            // The tab at index mode gets the first color, every other tab the second.
            tabs[i].setTextColor(i == mode ? 0xFF1565C0 : 0xFF666666);
        }
        // Registration uses the account and password fields of the account login.
        linAccount.setVisibility(mode == MODE_PHONE ? View.GONE : View.VISIBLE);
        linPhone.setVisibility(mode == MODE_PHONE ? View.VISIBLE : View.GONE);
        tvQuickReg.setVisibility(mode == MODE_REGISTER ? View.VISIBLE : View.GONE);
        tvSubmit.setText(CommonUtils.getStringId(activity,
                mode == MODE_REGISTER ? "w668_sa_tab_register" : "w668_sa_login"));
    }

    private void submit() {
        HashMap<String, String> map = new HashMap<>();
        // Phone mode sends only mobile and code and returns early, so the account fields are not
        // read.
        if (mode == MODE_PHONE) {
            map.put("mobile", etPhone.getText().toString().trim());
            map.put("code", etCode.getText().toString().trim());
            HttpUtils.postPhoneLogin(activity, map, this);
            return;
        }
        // The account name goes under "mobile", the key postAccountLogin reads.
        map.put("mobile", etAccount.getText().toString().trim());
        map.put("password", etPassword.getText().toString().trim());
        // Register and account login send the same two keys and differ only in the HttpUtils call.
        if (mode == MODE_REGISTER) {
            HttpUtils.postRegister(activity, map, this);
        } else {
            HttpUtils.postAccountLogin(activity, map, this);
        }
    }

    /**
     * Any login closes the view and does what Game602Sdk.login does after its auto-login. A name
     * already taken (REGISTER_REPEAT) keeps it open: the server's message has been shown.
     */
    @Override
    public void onLogin(PublicEnum publicEnum) {
        Log.e("string", "onLogin: " + publicEnum);
        // Returning before closDia keeps the dialog and its entered values so the user can choose
        // another name.
        if (publicEnum == PublicEnum.REGISTER_REPEAT) {
            return;
        }
        // Dismissing triggers the dismiss listener, so afterwards the next getIntence builds a new
        // dialog.
        closDia();
        TouTiaoSdk.getTouTiaoSdk().loginSuccess(ToolsBeanUtils.getIntence().getGameUserBean().getUser_id());
        Game602Sdk.getIntence().setLoginState(true);
        // The same action number that SDK602's receiver maps to the game's onLogin.
        Game602Sdk.getIntence().setAction(3);
        HttpUtils.postNotice(activity);
        RealNameTimeHandler.getIntence().loginSucess(activity);
        // Only a fresh registration, and only with isHbFanLi set, opens the extra dialog.
        if (publicEnum == PublicEnum.REGISTER && CommonUtils.isHbFanLi) {
            HbYqmViewDialog.getIntence(activity, "").showDia();
        }
    }

    public void show() {
        if (null != dialog)
            dialog.show();
    }

    public void closDia() {
        // Dismisses only a showing dialog, so repeated calls do nothing further.
        if (null != dialog && dialog.isShowing())
            dialog.dismiss();
    }
}
