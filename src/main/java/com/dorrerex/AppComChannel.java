/*
 * Bridges two Dart calls on the "com.app.channel" method channel to native actions: opening a URL
 * in WebViewActivity and launching a WeChat mini program. One shared instance holds the Android
 * context given to registerWith and the pending reply of the latest web call. That reply is
 * answered later through refresh(), when MainActivity gets the web activity's result under request
 * code 2. registerWith must run before any call arrives, because both actions use the stored
 * context.
 */
package com.dorrerex;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppComChannel implements MethodChannel.MethodCallHandler {
    private Context context;

    private static final String CHANNEL_NAME = "com.app.channel";
    private static final String Open_Mini_Program = "openWeiXinMiniProgram";
    private static final String Open_Web = "openWeb";
    MethodChannel channel;
    /**
     * Holds the result of the latest openWeb call. Each new openWeb overwrites it, and refresh()
     * answers whichever came last.
     */
    private MethodChannel.Result callResult;

    private static AppComChannel mInstance;

    /**
     * Lazily creates the single shared instance, so refresh() reaches the same object that stored
     * the pending reply.
     */
    public static AppComChannel getInstance() {
        if (mInstance == null) {
            mInstance = new AppComChannel();
        }
        return mInstance;
    }

    public void registerWith(Context context, FlutterEngine flutterEngine) {
        this.context = context;
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL_NAME)
                .setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Arguments arrive as a map, and each key read below must be present: calling toString()
        // on a missing value throws before any action starts.
        Map parames = call.arguments();
        if (call.method.equals(Open_Web)) {
            // The reply is not sent here. It waits until the web activity finishes and
            // MainActivity calls refresh().
            this.callResult = result;
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", parames.get("url").toString());
            intent.putExtra("name", parames.get("name").toString());
            // Started from MainActivity rather than from the stored context, so the result comes
            // back to its onActivityResult under request code 2.
            MainActivity.getInstance().startActivityForResult(intent, 2);
        } else if (call.method.equals(Open_Mini_Program)) {
            String path = parames.get("path").toString();
            String ghId = parames.get("ghId").toString();
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = ghId; // 小程序原始id
            req.path = path;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // Dev:开发版；Test:体验版；Release:正式版；
            api.sendReq(req);
            // Answers at once with null after handing the request to WeChat. WeChat's own response
            // is not awaited.
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    /**
     * Sends the waiting openWeb reply a list holding one map, {"refresh": "1"}. If no openWeb call
     * has been made yet, it does nothing.
     */
    public static void refresh() {
        List mList = new ArrayList();
        if (AppComChannel.getInstance().callResult != null) {
            Map map = new HashMap();
            map.put("refresh", "1");
            mList.add(map);
            AppComChannel.getInstance().callResult.success(mList);
        }
    }
}
