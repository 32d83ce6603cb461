// Stand-in for the face SDK's detection settings. Without a licence no detection runs here,
// so the settings take no effect.
package com.baidu.idl.face.platform;

import java.util.List;

/**
 * Every setter here ignores its value, and the stub has no getters. The face SDK's FaceConfig, by
 * contrast, keeps each setting for detection to read.
 */
public class FaceConfig {
    public void setBlurnessValue(float value) {
    }

    public void setBrightnessValue(float value) {
    }

    public void setBrightnessMaxValue(float value) {
    }

    public void setOcclusionLeftEyeValue(float value) {
    }

    public void setOcclusionRightEyeValue(float value) {
    }

    public void setOcclusionNoseValue(float value) {
    }

    public void setOcclusionMouthValue(float value) {
    }

    public void setOcclusionLeftContourValue(float value) {
    }

    public void setOcclusionRightContourValue(float value) {
    }

    public void setOcclusionChinValue(float value) {
    }

    public void setHeadPitchValue(float value) {
    }

    public void setHeadYawValue(float value) {
    }

    public void setHeadRollValue(float value) {
    }

    public void setMinFaceSize(int value) {
    }

    public void setNotFaceValue(float value) {
    }

    public void setEyeClosedValue(float value) {
    }

    public void setCacheImageNum(int value) {
    }

    public void setLivenessTypeList(List<LivenessTypeEnum> value) {
    }

    public void setLivenessRandom(boolean value) {
    }

    public void setSound(boolean value) {
    }

    public void setScale(float value) {
    }

    public void setCropHeight(int value) {
    }

    public void setCropWidth(int value) {
    }

    public void setEnlargeRatio(float value) {
    }

    public void setSecType(int value) {
    }

    public void setFaceFarRatio(float value) {
    }

    public void setTimeDetectModule(long value) {
    }

    public void setFaceClosedRatio(float value) {
    }
}
