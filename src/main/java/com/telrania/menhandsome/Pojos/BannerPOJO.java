/*
 * Holds seven public string fields with matching getters and setters and no other logic. The
 * ParseClassName annotation records the AppXML class name for the Parse SDK.
 */
package com.telrania.menhandsome.Pojos;

import com.parse.ParseClassName;

@ParseClassName("AppXML")
public class BannerPOJO {

    /**
     * The fields are public, so callers can read or write them directly as well as through the
     * accessors. None is initialised, so each is null until set.
     */
    public String cta,icon,imageNew,packageDesc,packageId,promoApp,version;

    public String getCta() {
        return cta;
    }

    public String getIcon() {
        return icon;
    }

    public String getImageNew() {
        return imageNew;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPromoApp() {
        return promoApp;
    }

    public String getVersion() {
        return version;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImageNew(String imageNew) {
        this.imageNew = imageNew;
    }

    public void setPackageDesc(String packageDesc) {
        this.packageDesc = packageDesc;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPromoApp(String promoApp) {
        this.promoApp = promoApp;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
