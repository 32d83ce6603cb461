package com.dorrerex.push;

import android.content.Context;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Hands an opened JPush notification's extras to PushPlugin, which starts MainActivity and tells
 * Dart.
 */
public class PushMessageReceiver extends JPushMessageReceiver {
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        PushPlugin.getInstance().onNotifyMessageOpened(message.notificationExtras);
    }
}
