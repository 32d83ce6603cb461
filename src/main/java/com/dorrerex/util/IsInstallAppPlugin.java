/*
 * Answers a Dart method channel asking whether a named package is installed, by looking it up in
 * the package manager. registerWith must run first, since it both stores the context the lookup
 * needs and attaches this handler to the channel.
 */
package com.dorrerex.util;

import android.content.Context;
import android.content.pm.PackageManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Tells Dart on "com.dorrerex.isInstallApp" whether the package "packageName" is installed.
 */
public class IsInstallAppPlugin implements MethodChannel.MethodCallHandler {
    private static final String CHANNEL_NAME = "com.dorrerex.isInstallApp";
    private Context context;

    public void registerWith(Context context, FlutterEngine flutterEngine) {
        this.context = context;
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL_NAME)
                .setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("isInstallApp")) {
            try {
                // Flag 0 asks for no extra package details; only whether the lookup throws
                // matters.
                context.getPackageManager().getPackageInfo((String) call.argument("packageName"), 0);
                result.success(true);
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown package is answered as false rather than as a channel error.
                result.success(false);
            }
        } else {
            result.notImplemented();
        }
    }
}
