// Stand-in for the face SDK's liveness screen. FaceSDKManager never holds a licence here, so it
// touches no camera and reports a failed liveness at once.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;

public abstract class FaceLivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onLivenessCompletion(false, "no licence", null);
    }

    /** bestImage is the best frame as base64, or null when liveness failed. */
    protected abstract void onLivenessCompletion(boolean success, String message, String bestImage);
}
