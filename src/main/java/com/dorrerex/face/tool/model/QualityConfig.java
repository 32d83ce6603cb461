/*
 * Wraps one level's JSON object and reads each threshold from it by key as a float, through one
 * private helper. The object is stored as passed, so later changes to it show in the getters.
 */
package com.dorrerex.face.tool.model;

import org.json.JSONObject;

/**
 * One quality level's thresholds, as read from assets/quality_config.json.
 */
public class QualityConfig {
    private final JSONObject values;

    public QualityConfig(JSONObject values) {
        this.values = values;
    }

    /**
     * optDouble gives NaN for a missing key or a value that cannot be read as a number. A getter
     * for an absent threshold therefore returns Float.NaN, not zero. Numbers that come as strings,
     * such as "0.5", are converted.
     */
    private float get(String name) {
        return (float) values.optDouble(name);
    }

    public float getBlur() {
        return get("blur");
    }

    public float getMinIllum() {
        return get("minIllum");
    }

    public float getMaxIllum() {
        return get("maxIllum");
    }

    public float getLeftEyeOcclusion() {
        return get("leftEyeOcclusion");
    }

    public float getRightEyeOcclusion() {
        return get("rightEyeOcclusion");
    }

    public float getNoseOcclusion() {
        return get("noseOcclusion");
    }

    public float getMouseOcclusion() {
        return get("mouseOcclusion");
    }

    public float getLeftContourOcclusion() {
        return get("leftContourOcclusion");
    }

    public float getRightContourOcclusion() {
        return get("rightContourOcclusion");
    }

    public float getChinOcclusion() {
        return get("chinOcclusion");
    }

    public float getPitch() {
        return get("pitch");
    }

    public float getYaw() {
        return get("yaw");
    }

    public float getRoll() {
        return get("roll");
    }
}
