/*
 * Fetches a JSON document for a ref code and hands it to a listener, starting as soon as the
 * object is constructed. A Parse query finds the first AppXML row with that refCode and reads its
 * change tag and file. When a cache file name is given and the stored tag check passes, the cached
 * JSON is delivered and the network is skipped. Otherwise the file's URL is downloaded through the
 * app's Volley queue, cached under the file name if one was given, and delivered.
 */
package com.telrania.menhandsome.model;

import android.content.Context;

import com.telrania.menhandsome.utils.MyApplication;
import com.telrania.menhandsome.utils.SaveJson;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Arrays;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

public class JsonFetching {

    private JsonListener mJsonListener;
    private Context mContext;
    private String mJsonChangeTag;
    private int mRefcode;
    private String mFileName, mUrl;
    private SaveJson mSaveJson;

    public JsonFetching(Context context, int refcode, JsonListener jsonListener) {
        mContext = context;
        mJsonListener = jsonListener;
        mRefcode = refcode;
        // Without a file name, nothing is read from or written to the cache.
        mFileName = null;
        fetchJsonObject();
    }

    public JsonFetching(Context context, int refcode, String fileName, JsonListener jsonListener) {
        mContext = context;
        mJsonListener = jsonListener;
        mRefcode = refcode;
        mFileName = fileName;
        fetchJsonObject();
    }

    private void fetchJsonObject() {
        mSaveJson = new SaveJson();

        try {
            final ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", mRefcode);
            query.getFirstInBackground((object, e) -> {
                // A failed query gives no callback at all.
                if (e == null) {
                    try {
                        // String.valueOf turns a missing tag into the string "null", which is then
                        // compared and stored like any other tag.
                        mJsonChangeTag = String.valueOf(object.get("jsonChangeTag"));

                        if (mFileName != null) {
                            if (mSaveJson.checkJsonChangeTag(mFileName, mJsonChangeTag, mContext)) {
                                mJsonListener.onJsonFetched(mSaveJson.getJsonFromInternalStorage(mFileName, mContext));
                                return;
                            }
                        }

                        mUrl = ((ParseFile)object.get("jsonFile")).getUrl();

                        JsonObjectRequest mJsonRequest = new JsonObjectRequest(Request.Method.GET, mUrl, null, response -> {
                            if (mFileName != null) {
                                mSaveJson.saveJsonToInternalStorage(mFileName, mJsonChangeTag, response, mContext);
                            }
                            mJsonListener.onJsonFetched(response);
                        }, error -> {

                        }
                        );
                        MyApplication.getInstance().addToRequestQueue(mJsonRequest);
                    }
                    catch (Exception err) {
                        err.printStackTrace();
                    }
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
