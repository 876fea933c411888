/*
 * Parses the promoted-apps JSON into MoreAppPOJO objects and passes the list to the listener once.
 * The cache file name is "moreapps" for every ref code, so different ref codes share one cached
 * copy.
 */
package com.telrania.menhandsome.model;

import android.content.Context;
import android.util.Log;

import com.telrania.menhandsome.Pojos.MoreAppPOJO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadMoreApps {
    private ArrayList<MoreAppPOJO> mAlMoreApps = new ArrayList<>();
    private MoreAppsListener mMoreAppsListener;

    public LoadMoreApps(Context mContext, int refCode, MoreAppsListener moreAppsListener) {
        mMoreAppsListener = moreAppsListener;

        new JsonFetching(mContext, refCode, "moreapps", this::jsonRequestMoreApps);
    }

    private void jsonRequestMoreApps(JSONObject jsonObject) {
        try {
            String iconUrl, appUrl, name, appid;
            iconUrl = jsonObject.getString("iconUrl");
            appUrl = jsonObject.getString("appUrl");

            // Only the icon base gets the host swap; appUrl is used as fetched.
            iconUrl = iconUrl.replace("old-host.example", "new-host.example");

            JSONArray jsonPromoAds = jsonObject.getJSONArray("promoAds");
            for (int i = 0; i < jsonPromoAds.length(); i++) {
                MoreAppPOJO objMaps = new MoreAppPOJO();
                JSONObject object = jsonPromoAds.getJSONObject(i);

                // getString throws when appId is missing, which aborts the whole parse and skips
                // the callback, unlike the has checks below.
                if (object.getString("appId").equals("com.telrania.menhandsome"))
                {
                    continue;
                }

                if (object.has("name")) {
                    name = object.getString("name");
                    objMaps.setAppName(name);
                }

                if (object.has("icon")) {
                    String iconName = object.getString("icon");
                    objMaps.setAppiconImage(iconUrl + iconName);
                }

                if (object.has("appId")) {
                    appid = object.getString("appId");
                    // The stored app id is appUrl with the id appended, not the bare id.
                    objMaps.setAppId(appUrl + appid);
                }
                // Logs the entry index, not the list size.
                Log.i("loadmoreapps", "malmoreapp size" + i);
                mAlMoreApps.add(objMaps);
            }

            mMoreAppsListener.onLoadingMoreAppsFinish(mAlMoreApps);
        }
        catch (JSONException e) {
            // Concatenating with "" turns a null message into "null".
            Log.i("loadmoreapps error", ""+e.getLocalizedMessage());
            e.printStackTrace();
        }
    }
}
