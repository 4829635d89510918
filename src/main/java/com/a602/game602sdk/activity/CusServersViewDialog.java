/*
 * Builds a non-cancelable customer-service dialog whose contents come from a network reply. The
 * private constructor runs initDialog, which calls setView. setView inflates and sizes the layout,
 * sets it as content, then calls setData to start the request and initListener to wire the clicks.
 * The request is given the handler, whose handleMessage fills the phone, hours and WeChat views
 * from key/value beans, so those views show layout defaults until a reply arrives. The dismiss
 * listener clears the static instance and any queued messages, so the next getIntence call builds
 * a fresh dialog.
 */
package com.a602.game602sdk.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a602.game602sdk.bean.CusServerBean;
import com.a602.game602sdk.permission.PermissionsCallback;
import com.a602.game602sdk.permission.PermissionsManager;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.HttpUtils;
import com.a602.game602sdk.utils.ToastUtils;
import com.a602.game602sdk.utils.ViewSizeUtils;
import com.a602.game602sdk.view.CricleImageView;

import java.util.ArrayList;

/**
 * Customer-service dialog that shows a phone number, service hours and a WeChat follow button, all
 * filled in from a server reply. Only one instance exists at a time. It stays cached in the static
 * field until the dialog is dismissed or its activity destroyed.
 */
public class CusServersViewDialog {

    /**
     * Set by getIntence and cleared in the dismiss listener.
     */
    private static CusServersViewDialog cusServersViewDialog;
    private final String title;
    private Activity activity;
    private Dialog dialog;
    private View inflate;
    private View ivPublicBack;
    private LinearLayout baseLayout;
    private TextView tvNum;
    private TextView tvTime;
    private View linCusFwCallPhone;
    private TextView btnFocusUs;
    private CricleImageView ivCus;
    /**
     * WeChat account from the reply. It stays null until a "wechat" key arrives, and the follow
     * button's click does nothing while it is null or empty.
     */
    private String wechat;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Expects msg.obj to be a list of key/value beans. Keys other than wechat, phone and
            // time are ignored, and a later duplicate key overwrites an earlier one.
            ArrayList<CusServerBean.DataBean> list = (ArrayList<CusServerBean.DataBean>) msg.obj;
            Log.e("string", "list ="+list);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    CusServerBean.DataBean bean = list.get(i);
                    String key = bean.getKey();
                    String value = bean.getValue();
                    // An empty value first sets the follow text, then replaces it with the phone
                    // hint and disables the button, so the button is never clickable without an
                    // account.
                    if (TextUtils.equals("wechat", key)) {
                        wechat = value;
                        btnFocusUs.setText("微信关注" + wechat);
                        if (TextUtils.isEmpty(wechat)) {
                            btnFocusUs.setText("客服电话 ↓");
                            btnFocusUs.setEnabled(false);
                        }
                    } else if (TextUtils.equals("phone", key.trim())) {
                        tvNum.setText(value.trim());
                    } else if (TextUtils.equals("time", key)) {
                        // A value of 9:00-18:00 shows as "   (9:00-18:00)".
                        tvTime.setText("   (" + value + ")");
                    }
                }
            }
        }
    };

    /**
     * Receives the result of the CALL_PHONE request started by the phone row's click. Dialing runs
     * only when granted; otherwise a toast explains why.
     */
    private PermissionsCallback permissionsCallback = new PermissionsCallback() {
        @SuppressLint("MissingPermission")
        @Override
        public void onResult( boolean granted) {
            Log.e("stringg", "onResult: granted=" + granted);
            if (granted) {
                callPhone();
            }else{
                ToastUtils.showText("只有授予权限才能拨打电话哦");
            }
        }
    };

    private CusServersViewDialog( Activity activity, String title) {
        this.activity = activity;
        this.title = title;
        initDialog();
    }

    private void callPhone() {
        // Reads the number back from the view, so before a reply arrives this dials whatever the
        // layout shows. ACTION_DIAL opens the dialer with the number filled in rather than placing
        // the call.
        String phone = tvNum.getText().toString().trim();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /**
     * The activity and title only take effect when no instance is cached. Until the dialog is
     * dismissed or its activity destroyed, later calls get the existing one, even with another
     * activity.
     */
    public static CusServersViewDialog getIntence(Activity activity, String title) {
        // The second check inside the lock stops a thread that waited on it from replacing an
        // instance another thread has just created.
        if (cusServersViewDialog == null || cusServersViewDialog.activity.isDestroyed())
            synchronized (CusServersViewDialog.class) {
                if (cusServersViewDialog == null || cusServersViewDialog.activity.isDestroyed())
                    cusServersViewDialog = new CusServersViewDialog(activity, title);
            }
        return cusServersViewDialog;
    }

    private void initDialog() {
        dialog = new Dialog(activity, CommonUtils.getStyleId(activity, "w668_activity_login"));
        // With both cancel paths off, the header back view is the only close control this class
        // sets up.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (cusServersViewDialog != null) {
                    cusServersViewDialog = null;
                }
                // Drops reply messages still queued, so they do not update the views of a
                // dismissed dialog.
                handler.removeCallbacksAndMessages(null);
            }
        });
        setView();
    }

    private void initListener() {
        ivPublicBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog && dialog.isShowing())
                    dialog.dismiss();
            }
        });

        linCusFwCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionsManager.getManager(activity)
                        .request(Manifest.permission.CALL_PHONE)
                        .execute(permissionsCallback);
            }
        });

        btnFocusUs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the account to the clipboard before opening WeChat's scanner so the user
                // can paste it into search. Without WeChat installed, only a toast shows.
                if (null != wechat && !TextUtils.isEmpty(wechat)) {
                    if (CommonUtils.isAppInstalled(activity, "com.tencent.mm")) {
                        CommonUtils.copytText(activity, wechat);
                        ToastUtils.showText("请搜索公众号「" + wechat + "」");
                        CommonUtils.toWeChatScan(activity);

                    } else {
                        ToastUtils.showText(CommonUtils.getStringId(activity, "w668_wjcdwx"));
                    }
                }
            }
        });

    }

    private void setData() {
        HttpUtils.postCusSer(activity, handler);

    }

    private void setView() {
        inflate = View.inflate(activity, CommonUtils.getLyoutId(activity,
                "s602_activity_cus_services"), null);
        baseLayout = inflate.findViewById(CommonUtils.getVId(activity, "activity_cus_services"));
        ViewSizeUtils.setSizeL(activity, baseLayout, 360, 310, 0, 0, 0, 0);
        inflate.findViewById(CommonUtils.getVId(activity, "v_base")).setVisibility(View.GONE);
        ivPublicBack = inflate.findViewById(CommonUtils.getVId(activity, "iv_public_back"));
        ivPublicBack.setVisibility(View.VISIBLE);
        // An empty or null title keeps the layout's own header text.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = inflate.findViewById(CommonUtils.getVId(activity, "tv_public_title"));
            tvTitle.setText(title);
        }

        tvNum = inflate.findViewById(CommonUtils.getVId(activity, "cs_tele"));
        tvTime = inflate.findViewById(CommonUtils.getVId(activity, "tv_service_time"));
        linCusFwCallPhone = inflate.findViewById(CommonUtils.getVId(activity, "lin_cus_fw_call_phone"));
        ViewSizeUtils.setSizeL(activity, linCusFwCallPhone, 315, 18, 93, 0, 92, 26);
        btnFocusUs = inflate.findViewById(CommonUtils.getVId(activity, "btn_focus_us"));
        ViewSizeUtils.setSizeL(activity, btnFocusUs, 190, 38, 0, 0, 0, 24);
        ivCus = inflate.findViewById(CommonUtils.getVId(activity, "iv_cus_pic"));
        ViewSizeUtils.setSizeL(activity, ivCus, 120, 120, 0, 0, 0, 24);

        dialog.setContentView(inflate);
        // Runs only after every view field is assigned, since the handler writes to tvNum, tvTime
        // and btnFocusUs.
        setData();
        initListener();
    }

    public void showDia() {
        // Showing again after a dismissal needs a new instance from getIntence, because the
        // dismiss listener drops this one.
        if (null != dialog)
            dialog.show();
    }

}
