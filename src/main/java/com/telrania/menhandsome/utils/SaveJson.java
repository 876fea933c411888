package com.telrania.menhandsome.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Caches downloaded JSON in the app's files dir as <name>.json, with its change tag kept in the
 * "json_change_tags" preferences under the same name.
 */
public class SaveJson {

    private static final String PREFS = "json_change_tags";

    private File jsonFile(String name, Context context) {
        return new File(context.getFilesDir(), name + ".json");
    }

    /**
     * True when the stored tag for name equals tag and the cached JSON file exists.
     */
    public boolean checkJsonChangeTag(String name, String tag, Context context) {
        String stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(name, null);
        return stored != null && stored.equals(tag) && jsonFile(name, context).exists();
    }

    public JSONObject getJsonFromInternalStorage(String name, Context context) throws IOException, JSONException {
        File file = jsonFile(name, context);
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
        }
        return new JSONObject(new String(data, StandardCharsets.UTF_8));
    }

    /**
     * Writes the JSON, then stores its tag, so a tag is only kept for a complete file. A failed
     * write is logged and leaves no tag.
     */
    public void saveJsonToInternalStorage(String name, String tag, JSONObject json, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try (OutputStream out = new FileOutputStream(jsonFile(name, context))) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
            prefs.edit().remove(name).apply();
            return;
        }
        prefs.edit().putString(name, tag).apply();
    }
}
