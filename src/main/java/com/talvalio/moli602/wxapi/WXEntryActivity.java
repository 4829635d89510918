/*
 * Creates the WeChat API with the wxAppId from the ini settings, feeds it the launch intent and
 * any later one, and finishes straight away when an intent is not handled. A response is logged, a
 * granted auth code is forwarded, and the activity finishes whatever the response was.
 */
package com.talvalio.moli602.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.HttpUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat delivers its auth result here (<package>.wxapi.WXEntryActivity). A granted login sends
 * the code to the SDK server with HttpUtils.upBindWxInfor.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, CommonUtils.readIniValue(this, "wxAppId"), true);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // So getIntent() returns the newest delivery rather than the launch intent.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("WXEntryActivity", "onResp: type=" + baseResp.getType() + " errCode=" + baseResp.errCode);
        // Cancelled or denied logins and non-auth responses such as share results send nothing.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            Map<String, String> map = new HashMap<>();
            map.put("code", ((SendAuth.Resp) baseResp).code);
            HttpUtils.upBindWxInfor(this, map);
        }
        finish();
    }
}
