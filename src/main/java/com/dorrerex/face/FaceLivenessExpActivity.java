package com.dorrerex.face;

import android.content.Intent;

import com.baidu.idl.face.platform.ui.FaceLivenessActivity;

/**
 * The liveness screen. A passed liveness returns the best image (base64) as extra "bestImage"
 * with RESULT_OK; otherwise it finishes with no result.
 */
public class FaceLivenessExpActivity extends FaceLivenessActivity {

    @Override
    protected void onLivenessCompletion(boolean success, String message, String bestImage) {
        if (success) {
            setResult(RESULT_OK, new Intent().putExtra("bestImage", bestImage));
        }
        finish();
    }
}
