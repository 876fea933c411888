package com.telrania.menhandsome.Pojos;

/**
 * One promo-button entry: name, icon URL, full store link (appId) and the raw package id.
 */
public class PlayStorePOJO {

    public String name, icon, appId, packageAp;

    public PlayStorePOJO() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPackageAp(String packageAp) {
        this.packageAp = packageAp;
    }
}
