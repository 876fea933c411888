// Stand-in for com.esafirm.imagepicker.features.ImagePicker (the esafirm image picker, not served
// here): the create(activity)...start() chain, shouldHandle and getImages, done through the
// system's image picker (ACTION_GET_CONTENT, image/*). A content: result is copied to a file in
// the app's cache dir so that callers get a file path.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {

    /** The request code start() uses and shouldHandle() answers to. */
    public static final int RC_IMAGE_PICKER = 553;

    /** Kept from create() so that getImages(Intent) can read content: results. */
    private static Context sAppContext;

    private final Activity mActivity;
    private boolean mSingle = false;

    private ImagePicker(Activity activity) {
        mActivity = activity;
    }

    public static ImagePicker create(Activity activity) {
        sAppContext = activity.getApplicationContext();
        return new ImagePicker(activity);
    }

    /**
     * The system picker shows no camera tile and lays out its own folders, so these two settings
     * leave it as it is; PreviewActivity asks for no camera.
     */
    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    /** One image only; otherwise the picker allows several. */
    public ImagePicker single() {
        mSingle = true;
        return this;
    }

    public void start() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !mSingle);
        mActivity.startActivityForResult(intent, RC_IMAGE_PICKER);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null;
    }

    /**
     * The images of a picker result, in the order picked. A file: Uri gives its path; any other
     * Uri is copied into the cache dir under its display name.
     */
    public static List<Image> getImages(Intent data) {
        List<Image> images = new ArrayList<>();
        if (data == null) {
            return images;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            String path = pathOf(uri);
            if (path != null) {
                images.add(new Image(path));
            }
        }
        return images;
    }

    private static String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = sAppContext.getContentResolver();
        File dir = new File(sAppContext.getCacheDir(), "picked");
        dir.mkdirs();
        File file = new File(dir, displayName(resolver, uri));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /** The name the provider gives the file (its extension kept), else the Uri's last segment. */
    private static String displayName(ContentResolver resolver, Uri uri) {
        String name = null;
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        if (name == null) {
            name = "picked";
        }
        return new File(name).getName();
    }
}
