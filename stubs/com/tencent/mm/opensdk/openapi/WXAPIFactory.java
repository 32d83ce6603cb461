// Stand-in for the WeChat OpenSDK. The WeChat app and its payment service are not here: a request
// goes to package com.tencent.mm in an intent, and a pay request is answered unpaid (cancelled,
// errCode -2) in the app's wxapi.WXPayEntryActivity, as WeChat answers it.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Bundle bundle = new Bundle();
                req.toBundle(bundle);
                context.startActivity(new Intent().setPackage(WECHAT_PACKAGE).putExtras(bundle)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                if (req.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    String app = context.getPackageName();
                    context.startActivity(new Intent().setClassName(app, app + ".wxapi.WXPayEntryActivity")
                            .putExtra(BaseReq.COMMAND_TYPE, req.getType()).putExtra(BaseResp.ERR_CODE, -2)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(BaseReq.COMMAND_TYPE)) {
                    return false;
                }
                handler.onResp(new BaseResp(intent.getIntExtra(BaseReq.COMMAND_TYPE, 0),
                        intent.getIntExtra(BaseResp.ERR_CODE, 0)));
                return true;
            }
        };
    }
}
