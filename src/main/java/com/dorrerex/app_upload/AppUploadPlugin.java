/*
 * Serves one channel from a shared instance: it shows an update dialog that downloads a new APK,
 * and forwards permission requests and SDK registration to MainActivity's static helpers. Every
 * call except a location request is answered with null at once. That includes unknown method names
 * and permission requests whose outcome is still open. A location request keeps its reply in
 * callResult until MainActivity's permission path calls isDeny. registerWith must run first, since
 * apkDown reads resources through the stored context.
 */
package com.dorrerex.app_upload;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dorrerex.MainActivity;
import com.dorrerex.R;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import model.UiConfig;
import model.UpdateConfig;

import update.UpdateAppUtils;

/**
 * Handles APK updates, permission requests and SDK registration from Dart on the
 * "com.dorrerex.apk.download" channel.
 */
public class AppUploadPlugin implements MethodCallHandler {
    private static final String APK_DOWN = "apkDown";
    private static final String TAG = "AppUploadPlugin";
    private static final String CHANNEL_NAME = "com.dorrerex.apk.download";

    private Context context;
    /**
     * Pending reply of the last location request. isDeny clears it after answering, and a new
     * request from Dart replaces it if it is still waiting.
     */
    private Result callResult;

    private static AppUploadPlugin mInstance;

    public static AppUploadPlugin getInstance() {
        if (mInstance == null) {
            mInstance = new AppUploadPlugin();
        }
        return mInstance;
    }

    public void registerWith(Context context, FlutterEngine flutterEngine) {
        this.context = context;
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL_NAME)
                .setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        Log.i("msg", "APK_DOWN....");
        Log.i("msg", call.method);
        if (call.method.equals(APK_DOWN)) {
            // Values missing from the arguments come back as null.
            String apkUrl = call.argument("apkUrl");
            String verName = call.argument("verName");
            String updateContent = call.argument("updateContent");
            Log.i("msg", "apk url=" + apkUrl);
            apkDown(apkUrl, verName, updateContent);
        } else if (call.method.equals("askLocationPermissions")) {
            // Stored before asking, because if the permission is already held, MainActivity
            // answers through isDeny during this very call.
            callResult = result;
            MainActivity.askPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, MainActivity.RC_PERMISSION_LOCATION);
            // Returns early so the reply is not also completed below; isDeny owns it.
            return;
        } else if (call.method.equals("askCameraPermissions")) {
            // Camera and call-phone requests are answered with null below, before the user
            // decides. Their outcome is not sent on this reply.
            MainActivity.askPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, MainActivity.RC_PERMISSION_CODE);
        } else if (call.method.equals("askCallPhonePermissions")) {
            MainActivity.askPermissions(new String[]{Manifest.permission.CALL_PHONE}, MainActivity.RC_PERMISSION_CODE);
        } else if (call.method.equals("registSDK")) {
            MainActivity.registSDK();
        } else if (call.method.equals("registBDFace")) {
            MainActivity.registBDFace();
        }
        result.success(null);
    }

    /**
     * Replies to the stored location request with "2" for granted or "1" for denied. Does nothing
     * if no location request is waiting: each is answered once.
     */
    public static void isDeny(String isPermission) {
        Log.i(TAG, "isDeny: " + isPermission);
        if (AppUploadPlugin.getInstance().callResult != null) {
            AppUploadPlugin.getInstance().callResult.success(isPermission);
            AppUploadPlugin.getInstance().callResult = null;
        }
    }

    /**
     * apk下载升级
     *
     * @param apkUrl
     * @param verName
     * @param updateContent
     */
    private void apkDown(String apkUrl, String verName, String updateContent) {
        // For example, verName "1.2" gives the title "发现新版本1.2", while a null or empty verName
        // leaves the bare prefix.
        String updateTitle = "发现新版本";
        if (!TextUtils.isEmpty(verName))
            updateTitle = "发现新版本" + verName;

        UiConfig uiConfig = new UiConfig();
        uiConfig.setUiType("PLENTIFUL");
        uiConfig.setCancelBtnText("下次再说");
        uiConfig.setUpdateLogoImgRes(R.drawable.ic_update);
        uiConfig.setUpdateBtnBgRes(R.drawable.bg_btn);
        uiConfig.setTitleTextColor(Color.BLACK);
        uiConfig.setTitleTextSize(18.0F);
        // Reads a colour through the stored context, so registerWith must have run first.
        uiConfig.setContentTextColor(context.getResources().getColor(R.color.c_7162a7));
        UpdateConfig updateConfig = new UpdateConfig();
        updateConfig.setForce(false);
        updateConfig.setCheckWifi(false);
        updateConfig.setNeedCheckMd5(true);
        updateConfig.setShowNotification(true);
        updateConfig.setNotifyImgRes(R.mipmap.ic_launcher);
        updateConfig.setShowDownloadingToast(false);
        // Hands the URL, title, content and both configs to the updater's builder, and update()
        // starts the flow. Nothing is reported back on the channel beyond the null reply.
        UpdateAppUtils.getInstance()
                .apkUrl(apkUrl)
                .updateTitle(updateTitle)
                .updateContent(updateContent)
                .updateConfig(updateConfig)
                .uiConfig(uiConfig)
                .update();
    }
}
