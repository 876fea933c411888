/*
 * Callback receiving the list of promoted apps once parsed.
 */
package com.telrania.menhandsome.model;

import com.telrania.menhandsome.Pojos.MoreAppPOJO;

import java.util.ArrayList;

public interface MoreAppsListener {
    void onLoadingMoreAppsFinish(ArrayList<MoreAppPOJO> al);
}
