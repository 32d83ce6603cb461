// Stand-in for UpdateAppUtils' update settings. Of these, this stand-in acts on force alone: it
// checks no MD5 and shows no notification or toast while downloading.
package model;

public class UpdateConfig {
    public boolean force;
    public boolean checkWifi;
    public boolean needCheckMd5;
    public boolean showNotification;
    public int notifyImgRes;
    public boolean showDownloadingToast;

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setCheckWifi(boolean checkWifi) {
        this.checkWifi = checkWifi;
    }

    public void setNeedCheckMd5(boolean needCheckMd5) {
        this.needCheckMd5 = needCheckMd5;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public void setNotifyImgRes(int notifyImgRes) {
        this.notifyImgRes = notifyImgRes;
    }

    public void setShowDownloadingToast(boolean showDownloadingToast) {
        this.showDownloadingToast = showDownloadingToast;
    }
}
