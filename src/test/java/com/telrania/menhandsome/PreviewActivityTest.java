/*
 * Tests PreviewActivity's camera and gallery buttons in each of the three modes MainActivity can
 * set. controller sets the three MainActivity flags and builds the screen. A test taps a button,
 * reads the requested intent from the Robolectric shadow and answers it with receiveResult.
 * assertOpened then checks the next activity, the bitmap handed through that mode's static and
 * that the preview finishes. setUp clears those statics first, so a null handoff can prove that
 * nothing was passed on.
 */
package com.telrania.menhandsome;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Indexed by mode, in the same 0 edit, 1 filters, 2 frames order as controller and handed.
     */
    private static final Class<?>[] SCREENS = {EditKActivity.class, FiltersActivity.class, FramesEffectActivity.class};

    @Before
    public void setUp() throws Exception {
        Device.start();
        EditKActivity.SEditBitmap = null;
        FiltersActivity.SFiltersBitmap = null;
        FramesEffectActivity.SFramesEffectBitmap = null;
    }

    /** Sets the flags as MainActivity's buttons do (0 edit, 1 filters, 2 frames) and opens Preview. */
    private static ActivityController<PreviewActivity> controller(int mode) {
        // For modes 0..2 exactly one flag is true; any other value leaves all three false.
        MainActivity.SEditMode = mode == 0;
        MainActivity.SFiltersMode = mode == 1;
        MainActivity.SFrameEffectMode = mode == 2;
        return Robolectric.buildActivity(PreviewActivity.class).setup();
    }

    private static PreviewActivity preview(int mode) {
        return controller(mode).get();
    }

    private static Bitmap handed(int mode) {
        // Mode 0 reads the edit static, 1 the filters static, and anything else the frames static.
        return mode == 0 ? EditKActivity.SEditBitmap : mode == 1 ? FiltersActivity.SFiltersBitmap
                : FramesEffectActivity.SFramesEffectBitmap;
    }

    private static Bitmap photo() {
        // 4:3 and all blue, so the fitted result has a known size and a checkable centre colour.
        Bitmap photo = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        return photo;
    }

    /** The next screen is the mode's, holding the photo fitted into the 320x470 display. */
    private static void assertOpened(PreviewActivity preview, int mode) {
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(SCREENS[mode].getName(), next.getComponent().getClassName());
        Bitmap bitmap = handed(mode);
        // 320/1280 = 0.25 is below 470/960, so the width limits the fit: 1280x960 becomes 320x240.
        assertEquals(320, bitmap.getWidth());
        assertEquals(240, bitmap.getHeight());
        // A threshold rather than an exact 255 leaves room for JPEG loss.
        assertTrue(Color.blue(bitmap.getPixel(160, 120)) > 200);
        assertTrue(preview.isFinishing());
    }

    /** A camera app, for the capture intent to resolve. */
    private void installCamera() throws Exception {
        // A resolvable camera activity is registered for the capture intent.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // Implicit intents only resolve to activities whose filter includes CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(camera, filter);
    }

    @Test
    public void cameraPhotoOpensTheModeScreen() throws Exception {
        installCamera();
        for (int mode = 0; mode < 3; mode++) {
            ActivityController<PreviewActivity> controller = controller(mode);
            PreviewActivity preview = controller.get();
            preview.findViewById(R.id.btn_camera_preview).performClick();
            ShadowActivity.IntentForResult request = shadowOf(preview).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
            Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The output Uri comes from a provider whose authority is the package name plus
            // ".provider".
            assertEquals(mApp.getPackageName() + ".provider", output.getAuthority());
            // The file name is JPEG_, eight digits, six digits and an optional number, ending in
            // .jpg.
            assertTrue(output.getLastPathSegment().matches("JPEG_\\d{8}_\\d{6}_\\d*\\.jpg"));
            // The camera app writes its JPEG into the (empty) file behind the Uri it was handed.
            File file = new File(mApp.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
            // The activity creates the empty file before the camera runs, and the test fills it as
            // the camera would.
            assertTrue(file.exists());
            try (OutputStream out = new FileOutputStream(file)) {
                photo().compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The last time the screen is recreated while the camera runs, and still takes the photo.
            if (mode == 2) preview = controller.recreate().get();
            // The data is null because the capture result carries no Intent; the photo is read
            // from the file.
            shadowOf(preview).receiveResult(request.intent, Activity.RESULT_OK, null);
            assertOpened(preview, mode);
        }
    }

    @Test
    public void galleryOpensJpgAndPngAndRefusesOtherTypes() throws Exception {
        // Mode 0 uses a JPEG file Uri, mode 1 a PNG behind a content Uri, and mode 2 a .gif name.
        File dir = mApp.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // face.gif holds PNG bytes, so only its type can refuse it.
        String[] names = {"face.jpg", "face.png", "face.gif"};
        for (int mode = 0; mode < 3; mode++) {
            File file = new File(dir, names[mode]);
            try (OutputStream out = new FileOutputStream(file)) {
                // Only mode 0 writes JPEG bytes.
                photo().compress(mode == 0 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
            }
            // The system picker answers with a file: Uri, or a content: Uri of its document provider.
            Uri picked = Uri.fromFile(file);
            if (mode == 1) {
                // For the content Uri, the shadow resolver answers the DISPLAY_NAME query with
                // face.png and serves the file's bytes, so the type is judged from that name.
                picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A1002");
                RoboCursor name = new RoboCursor();
                name.setColumnNames(Collections.singletonList(OpenableColumns.DISPLAY_NAME));
                name.setResults(new Object[][]{{file.getName()}});
                shadowOf(mApp.getContentResolver()).setCursor(picked, name);
                shadowOf(mApp.getContentResolver()).registerInputStream(picked, new FileInputStream(file));
            }
            PreviewActivity preview = preview(mode);
            preview.findViewById(R.id.btn_gallery_preview).performClick();
            ShadowActivity.IntentForResult request = shadowOf(preview).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
            assertEquals("image/*", request.intent.getType());
            // Clears the picker request so that later getNextStartedActivity calls see only what
            // the result caused, which is what makes the refusal case's null check meaningful.
            shadowOf(preview).clearNextStartedActivities();
            shadowOf(preview).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
            // JPEG and PNG open their mode's screen. The .gif is refused with a toast, nothing is
            // handed on and the preview stays open.
            if (mode < 2) {
                assertOpened(preview, mode);
            } else {
                assertEquals("Please Select Only Supported Images", ShadowToast.getTextOfLatestToast());
                assertNull(shadowOf(preview).getNextStartedActivity());
                assertNull(handed(mode));
                assertFalse(preview.isFinishing());
            }
        }
    }

    /** Without the permissions a tap asks for them; once they are granted, the tapped button's action goes on. */
    @Test
    public void tapWithoutPermissionsAsksThenGoesOn() throws Exception {
        installCamera();
        int[] buttons = {R.id.btn_camera_preview, R.id.btn_gallery_preview};
        String[] actions = {MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_GET_CONTENT};
        for (int i = 0; i < 2; i++) {
            // Denied again each round, because the previous round granted CAMERA.
            shadowOf(mApp).denyPermissions(Manifest.permission.CAMERA);
            PreviewActivity preview = preview(0);
            preview.findViewById(buttons[i]).performClick();
            // Robolectric records a permission request as a started activity with
            // ACTION_REQUEST_PERMISSIONS.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                    shadowOf(preview).getNextStartedActivityForResult().intent.getAction());
            ShadowActivity.PermissionsRequest ask = shadowOf(preview).getLastRequestedPermission();
            assertEquals(1, ask.requestCode);
            shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA);
            // 0 is PERMISSION_GRANTED, and request code 1 matches the one the tap used.
            preview.onRequestPermissionsResult(1, ask.requestedPermissions, new int[]{0, 0, 0});
            // After the grant, the tapped button's own request follows: capture for the camera,
            // GET_CONTENT for the gallery.
            assertEquals(actions[i], shadowOf(preview).getNextStartedActivityForResult().intent.getAction());
        }
    }
}
