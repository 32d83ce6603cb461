/*
 * Hosts the Flutter UI and wires native services to Dart. configureFlutterEngine registers
 * AppUploadPlugin, IsInstallAppPlugin, AppComChannel and a channel for permission notices, and
 * registSDKs later adds push, face liveness and a payment channel on the saved engine. The static
 * _instance, set in onCreate, lets those plugins call back into this activity. Payment replies are
 * held in fields and answered asynchronously: Alipay results come from a worker thread through
 * mHandler, and WeChat results arrive as EventBus strings. Activity results and permission results
 * are routed back to AppComChannel, FaceLivenessPlugin and AppUploadPlugin.
 */
package com.dorrerex;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorrerex.app_upload.AppUploadPlugin;
import com.dorrerex.face.FaceLivenessPlugin;
import com.dorrerex.pay.PayResult;
import com.dorrerex.push.PushPlugin;
import com.dorrerex.util.IsInstallAppPlugin;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends FlutterActivity implements EasyPermissions.PermissionCallbacks {

    private static final String CHANNEL = "com.dorrerex.cameraPermission.channel";

    //申请多个权限
    public static final int RC_PERMISSION_CODE = 0x1010;
    /**
     * Request code used by askLocationPermissions. It is passed through EasyPermissions and handed
     * back in its callbacks, which here ignore it.
     */
    public static final int RC_PERMISSION_LOCATION = 0x1111;

    public static MainActivity _instance;
    /**
     * Permissions for the current request. Each askPermissions call replaces them, and
     * methodRequiresTwoPermission reads them.
     */
    private String[] permissions = {};
    /**
     * Static so the permission callback can reach Dart. It has no handler and is only used to
     * invoke "cameraPermission".
     */
    private static MethodChannel channel;
    private static final int SDK_PAY_FLAG = 1;
    private FlutterEngine _flutterEngine;
    private IWXAPI wxPayApi;
    /**
     * Pending replies for the latest WeChat and Alipay calls. Each new payment call replaces the
     * stored one.
     */
    private MethodChannel.Result wxPayResult = null;
    private MethodChannel.Result aliPayResult = null;
    /**
     * Built with no Looper argument while the activity is constructed on the main thread, so it
     * handles messages there. Results posted from the Alipay worker thread can then show Toasts
     * and send Flutter replies.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // Any status other than "9000" is reported to Dart as "fail".
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(MainActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        if (aliPayResult != null)
                            aliPayResult.success("ok");
                    } else {
                        Toast.makeText(MainActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        if (aliPayResult != null)
                            aliPayResult.success("fail");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static helpers below dereference _instance, so they need this activity to have been
        // created first.
        _instance = this;
        // Registration lets onEventReceive get the WeChat pay result strings. It is undone in
        // onDestroy so the bus stops holding this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public static MainActivity getInstance() {
        return _instance;
    }

    /**
     * Stores the requested permissions on the live activity, then either answers at once (all
     * already granted) or asks the system. Either way the outcome reaches Dart through
     * AppUploadPlugin.isDeny.
     */
    public static void askPermissions(String[] permissions, int requestCode) {
        _instance.permissions = permissions;
        _instance.methodRequiresTwoPermission(requestCode);
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        _flutterEngine = flutterEngine;
        AppUploadPlugin.getInstance().registerWith(this, flutterEngine);
        new IsInstallAppPlugin().registerWith(this, flutterEngine);
        AppComChannel.getInstance().registerWith(this, flutterEngine);
        // No handler is set: this channel only sends to Dart, from onRequestPermissionsResult.
        channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL);
    }

    /**
     * Only reached through registSDKs, so the wxPay and aliPay methods exist only once Dart has
     * called registSDK.
     */
    private void registerNativeSdkPlugin(FlutterEngine flutterEngine) {
        MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(),
                "com.dorrerex.plugins/androidNative");
        channel.setMethodCallHandler(
                (call, result) -> {
                    switch (call.method) {
                        case "wxPay":
                            toWxPay(call);
                            // The reply is kept rather than answered. onEventReceive completes it
                            // later for WeChat, and mHandler does so for Alipay.
                            wxPayResult = result;
                            break;
                        case "aliPay":
                            toAliPay(call);
                            aliPayResult = result;
                            break;
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 carries the face liveness result. Code 2 comes from the WebViewActivity started
        // by AppComChannel and triggers refresh whatever the result code.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // The best image path is passed on only when the capture returned RESULT_OK,
                    // the plugin exists and the intent is non-null. Every other case passes null.
                    if (FaceLivenessPlugin.getInstance() != null && data != null) {
                        FaceLivenessPlugin.setBastImage(data.getStringExtra("bestImage"));
                    } else {
                        FaceLivenessPlugin.setBastImage(null);
                    }
                } else {
                    FaceLivenessPlugin.setBastImage(null);
                }
                break;
            case 2://刷新
                AppComChannel.refresh();
                break;
        }
    }

    private void toWxPay(MethodCall call) {
        //微信支付sdk注册
        String partnerId = call.argument("partnerId");
        String prepayId = call.argument("prepayId");
        String packageValue = call.argument("packageValue");
        String nonceStr = call.argument("nonceStr");
        String timeStamp = call.argument("timeStamp");
        String sign = call.argument("sign");
        // The WeChat API object is created and registered with the app id on the first payment,
        // then reused afterwards.
        if (wxPayApi == null) {
            wxPayApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            wxPayApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        // The outcome is not returned here. It arrives as an EventBus string handled by
        // onEventReceive.
        wxPayApi.sendReq(req);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(String sucessOrFail) {
        Log.i("msg", "event: " + sucessOrFail);
        if ("com.wx.pay.success".equals(sucessOrFail)) {
            if (wxPayResult != null)
                wxPayResult.success("ok");
        } else if ("com.wx.pay.fail".equals(sucessOrFail)) {
            if (wxPayResult != null)
                wxPayResult.success("fail");
        }
    }

    private void toAliPay(MethodCall call) {
        final String orderInfo = call.argument("orderStr");
        // payV2 returns only when the Alipay flow ends, so it runs on a new thread and posts the
        // result map to mHandler under SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MainActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Not rerun by EasyPermissions after a grant: onPermissionsGranted answers Dart then.
     */
    private void methodRequiresTwoPermission(int requestCode) {
        if (EasyPermissions.hasPermissions(this, permissions)) {
            // Already have permission, do the thing
            AppUploadPlugin.isDeny("2");
            Log.i("msg", "hasPermissions is true...");
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "权限申请", requestCode, permissions);
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.i("msg", "onPermissionsGranted...");
        AppUploadPlugin.isDeny("2");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.i("msg", "onPermissionsDenied...");
        AppUploadPlugin.isDeny("1");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean cameraPermission = false;
        boolean local = false;
        // Flags are set from the names requested, not from grantResults, so Dart is told on either
        // outcome. For example, a request for CAMERA, WRITE_EXTERNAL_STORAGE and
        // READ_EXTERNAL_STORAGE sets cameraPermission, while a request for CALL_PHONE alone sets
        // neither flag and sends nothing.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.CAMERA.equals(permissions[i]) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])) {
                cameraPermission = true;
            }
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                local = true;
            }
        }
        if (cameraPermission || local) {
            // The callbacks are empty, so whatever Dart replies is ignored.
            channel.invokeMethod("cameraPermission", null, new MethodChannel.Result() {
                @Override
                public void success(@Nullable Object result) {
                }

                @Override
                public void error(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {

                }

                @Override
                public void notImplemented() {

                }
            });
        }

        // Forwarding lets EasyPermissions choose between onPermissionsGranted and
        // onPermissionsDenied, which pass "2" or "1" to AppUploadPlugin.isDeny.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Called from AppUploadPlugin when Dart sends registSDK. It uses the engine saved in
     * configureFlutterEngine, so it must come after that.
     */
    public static void registSDK() {
        _instance.registSDKs();
    }

    public static void registBDFace() {
        _instance.registBDFaces();
    }

    void registBDFaces() {
        FaceLivenessPlugin.getInstance().registerWith(this.getApplicationContext(), _flutterEngine);
    }

    void registSDKs() {
        //极光推送sdk注册
        Log.d("fan_sss", "zhuce");
        JPushInterface.init(this.getApplicationContext());//初始化推送服务。
        JPushInterface.setDebugMode(true);
        PushPlugin.getInstance().registerWith(this.getApplicationContext(), _flutterEngine);
        //人脸识别sdk注册
        FaceLivenessPlugin.getInstance().registerWith(this.getApplicationContext(), _flutterEngine);
        registerNativeSdkPlugin(_flutterEngine);
    }
}
