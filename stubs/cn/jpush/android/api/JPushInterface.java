// Stand-in for the JPush client: the push server is not here, so the client's own part is kept
// on the device: a registration id made at init and the alias, in SharedPreferences "jpush".
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static boolean debugMode;

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (getRegistrationID(context).isEmpty()) {
            preferences(context).edit().putString("registration_id", UUID.randomUUID().toString()).apply();
        }
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static String getRegistrationID(Context context) {
        return preferences(context).getString("registration_id", "");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        if (debugMode) Log.d("JPush", "setAlias " + sequence + ": " + alias);
        preferences(context).edit().putString("alias", alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        if (debugMode) Log.d("JPush", "deleteAlias " + sequence);
        preferences(context).edit().remove("alias").apply();
    }
}
