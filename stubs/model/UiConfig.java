// Stand-in for UpdateAppUtils' look of the update dialog.
package model;

/**
 * uiType and cancelBtnText start null here, where the library's UiConfig gives them defaults.
 */
public class UiConfig {
    public String uiType;
    public String cancelBtnText;
    public int updateLogoImgRes;
    public int updateBtnBgRes;
    public int titleTextColor;
    public float titleTextSize;
    public int contentTextColor;

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public void setCancelBtnText(String cancelBtnText) {
        this.cancelBtnText = cancelBtnText;
    }

    public void setUpdateLogoImgRes(int updateLogoImgRes) {
        this.updateLogoImgRes = updateLogoImgRes;
    }

    public void setUpdateBtnBgRes(int updateBtnBgRes) {
        this.updateBtnBgRes = updateBtnBgRes;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
    }
}
