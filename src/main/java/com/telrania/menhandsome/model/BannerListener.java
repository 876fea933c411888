/*
 * Callback receiving the list of banners once they have been built.
 */
package com.telrania.menhandsome.model;

import com.telrania.menhandsome.Pojos.BannerPOJO;

import java.util.ArrayList;

public interface BannerListener {
    void onLoadingBannersFinish(ArrayList<BannerPOJO> al);
}
