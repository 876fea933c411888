/*
 * Callback receiving the JSON object fetched from cache or network.
 */
package com.telrania.menhandsome.model;

import org.json.JSONObject;

public interface JsonListener {
    void onJsonFetched(JSONObject response);
}
