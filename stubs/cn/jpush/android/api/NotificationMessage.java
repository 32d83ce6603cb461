// Stand-in for the JPush client's notification: the extras string that the app set on it.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
}
