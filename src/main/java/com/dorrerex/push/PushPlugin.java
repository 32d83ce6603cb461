/*
 * Bridges JPush notification handling to Flutter through a method channel. One shared instance is
 * bound to a Flutter engine; Dart calls setAlias and deleteAlias, which are forwarded to
 * JPushInterface. When a notification is opened, its payload is stored, MainActivity is started
 * and the payload is sent to Dart; a later loadReceiveNotification call sends the stored payload
 * again and clears it. registerWith must run before any call or opened notification, since both
 * use the context and channel it sets.
 */
package com.dorrerex.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dorrerex.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class PushPlugin implements MethodChannel.MethodCallHandler {

    private static PushPlugin mInstance = null;
    private Context context;
    private static final String CHANNEL_NAME = "com.cqgy.consignor.plugin.push";
    private final static String TAG = "PushPlugin";

    /**
     *  Returns the shared plugin instance, creating it on first use.
     */
    public static PushPlugin getInstance() {
        // Created on the first call; later calls return the same object, so the context and
        // channel set by registerWith are shared by all callers.
        if (mInstance == null) {
            if (mInstance == null) {
                mInstance = new PushPlugin();
            }
        }
        Log.d(TAG, "mInstance:"+mInstance.toString());
        return mInstance;
    }

    MethodChannel channel;

    /**
     * Keeps the context for JPush calls and activity launches, then makes this instance the
     * handler for the named channel on the engine's messenger; calling it again replaces both.
     */
    public void registerWith(Context context, FlutterEngine flutterEngine) {
        this.context = context;
        channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL_NAME);
        channel.setMethodCallHandler(this);
    }

    private MethodChannel.Result callResult;

     //主动调用
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
        Log.d(TAG, "onMethodCall_:"+call.method+"_arguments:"+String.valueOf(arguments));
        if(call.method.equals("setAlias")) {
            Log.d(TAG, "registrationID:"+ JPushInterface.getRegistrationID(context));

            // If the alias argument is absent, toString throws before JPush is called.
            String alias = call.argument("alias").toString();
            Log.d("alias", alias);
            // The same sequence value is passed for every setAlias and deleteAlias request.
            JPushInterface.setAlias(context, sequence, alias);
            result.success(null);
        } else if(call.method.equals("deleteAlias")) {
            JPushInterface.deleteAlias(context, sequence);
            result.success(null);
        } else if(call.method.equals("onReceiveRemoteNotification")) {
            // 通知收到
            callResult=result;
            // Replies at once with an empty JSON object string, after keeping the result in
            // callResult.
            result.success("{}");
        } else if(call.method.equals("loadReceiveNotification")) {
            // Sends the stored payload only when it is non-empty, then clears it so a second load
            // sends nothing.
            if(magData!=null&&magData.length()>0){
                channel.invokeMethod("onNotifyMessageOpened", magData, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                    }
                    @Override
                    public void error(String s, String s1, Object o) {

                    }
                    @Override
                    public void notImplemented() {
                    }
                });
                magData=null;
            }
            result.success(null);
        } else {
            result.notImplemented();
        }
        //onNotifyMessageOpened：通知被打开
    }


     //待发送给 Flutter 的通知打开数据
    private String magData;

    /**
     * Keeps the payload for a later loadReceiveNotification, starts MainActivity with
     * FLAG_ACTIVITY_NEW_TASK so the start works from a non-activity context, and pushes the
     * payload to Dart at once; Dart's reply is ignored.
     */
    public void onNotifyMessageOpened(String remoteNotificationStr) {
        magData=remoteNotificationStr;
        Intent dialogIntent = new Intent(context, MainActivity.class);
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(dialogIntent);

        channel.invokeMethod("onNotifyMessageOpened", remoteNotificationStr, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
            }
            @Override
            public void error(String s, String s1, Object o) {
            }

            @Override
            public void notImplemented() {
            }
        });
    }


    // 唯一的序列
    private static int sequence = 1;

}
