// Stand-in for the WeChat OpenSDK's request: its public fields go to WeChat in a Bundle.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class BaseReq {
    public static final String COMMAND_TYPE = "command_type";

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(COMMAND_TYPE, getType());
        try {
            for (Field field : getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    Object value = field.get(this);
                    // Fields go in as strings by name, unlike the real SDK's prefixed keys.
                    bundle.putString(field.getName(), value == null ? null : value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
