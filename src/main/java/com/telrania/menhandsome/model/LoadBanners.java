/*
 * Turns the banners section of the fetched JSON into BannerPOJO objects: each package entry's
 * fields are copied when present, and image names are joined to a shared base URL.
 */
package com.telrania.menhandsome.model;

import android.content.Context;

import com.telrania.menhandsome.Pojos.BannerPOJO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds banners from the JSON cached as appbanners<refCode> (one cache per ref code) and hands
 * them over in one callback. A JSONException in any entry means no callback at all.
 */
public class LoadBanners {
    /**
     * Filled only by jsonRequestBanners and passed to the listener as is.
     */
    private ArrayList<BannerPOJO> mAlBanner = new ArrayList<>();
    private BannerListener mBannerListener;

    public LoadBanners(Context mContext, int refCode, BannerListener bannerListener) {
        mBannerListener = bannerListener;

        // The method reference makes this instance the JSON listener, so parsing starts only when
        // JsonFetching delivers.
        new JsonFetching(mContext, refCode, "appbanners" + refCode, this::jsonRequestBanners);
    }

    private void jsonRequestBanners(JSONObject jsonObject) {
        try {
            String icon, imageUrl;
            imageUrl = jsonObject.getString("imageUrl");
            // The host is swapped once on the base, so every image path built below carries the
            // replacement.
            imageUrl = imageUrl.replace("old-host.example", "new-host.example");

            JSONObject promoPackages = jsonObject.getJSONObject("promoPackages");
            JSONArray jsonPromoAds = promoPackages.getJSONArray("packages");
            for (int i = 0; i < jsonPromoAds.length(); i++) {
                BannerPOJO objBanners = new BannerPOJO();
                JSONObject object = jsonPromoAds.getJSONObject(i);

                // Skip entries without a package id and this app's own entry
                if (!object.has("packageId") || object.getString("packageId").equals("com.telrania.menhandsome"))
                {
                    continue;
                }

                if (object.has("imageNew")) {
                    icon = object.getString("imageNew");
                    // Plain concatenation with no separator added: base "a/" and name "b.png" give
                    // "a/b.png".
                    objBanners.setImageNew(imageUrl + icon);
                }

                if (object.has("packageDesc")) {
                    String desc = object.getString("packageDesc");
                    objBanners.setPackageDesc(desc);
                }

                // Always true here, since entries without packageId were skipped above.
                if (object.has("packageId")) {
                    String pkgid = object.getString("packageId");
                    objBanners.setPackageId(pkgid);
                }

                if (object.has("promoApp")) {
                    String promoApp = object.getString("promoApp");
                    objBanners.setPromoApp(promoApp);
                }

                if (object.has("icon")) {
                    icon = object.getString("icon");
                    objBanners.setIcon(imageUrl + icon);
                }

                // Entries are added even when every optional field is absent.
                mAlBanner.add(objBanners);
            }

            // Called once with the full list, which is empty if every entry was skipped.
            mBannerListener.onLoadingBannersFinish(mAlBanner);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
