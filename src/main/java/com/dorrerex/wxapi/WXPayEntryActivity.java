/*
 * Receives WeChat's callback intent, has the WeChat API parse it and call back onResp, then closes
 * at once. A pay response becomes a success or failure constant, which is posted on the default
 * EventBus.
 */
package com.dorrerex.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dorrerex.contanst.ConstansBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat answers a pay request here. The outcome goes on EventBus to MainActivity.onEventReceive.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, ConstansBean.WX_APPID).handleIntent(getIntent(), this);
        // The activity sets no view; it exists only to receive the intent, so it closes right
        // after handling it.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are forwarded. errCode 0 posts success, and any other code posts the
        // failure constant.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(resp.errCode == 0 ? ConstansBean.WX_PAY_SUCCESS : ConstansBean.WX_PAY_FAIL);
        }
    }
}
