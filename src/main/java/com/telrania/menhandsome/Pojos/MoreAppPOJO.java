package com.telrania.menhandsome.Pojos;

/**
 * One entry of the more-apps list: name, icon URL and the app's full store link (appId).
 */
public class MoreAppPOJO {

    public String appName, appiconImage, appId;

    public MoreAppPOJO() {
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppiconImage() {
        return appiconImage;
    }

    public void setAppiconImage(String appiconImage) {
        this.appiconImage = appiconImage;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
