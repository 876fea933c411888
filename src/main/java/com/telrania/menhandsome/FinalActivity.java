/*
 * Ends an editing flow by watermarking and saving the picture held in the static SFinalBitmap,
 * then offering ways to share it. On first creation onCreate stamps the watermark into a new
 * bitmap, SaveImage writes it as a JPEG and records the file in shareFile, and onSaveInstanceState
 * carries shareFile across recreation so the image is not written twice. Each of the three share
 * handlers calls isSaved first, then sends that file as a FileProvider content URI on Android N
 * and later or as a file URI before. Alongside, onCreate shows a rating dialog while a stored flag
 * is unset, starts banner loading with this activity as the listener so onLoadingBannersFinish can
 * fill the list, and sets one font on every TextView.
 */
package com.telrania.menhandsome;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindAnim;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrania.menhandsome.Dialogs.RatingDialog;
import com.telrania.menhandsome.Pojos.BannerPOJO;
import com.telrania.menhandsome.model.BannerListener;
import com.telrania.menhandsome.model.LoadBanners;
import com.telrania.menhandsome.model.NativeListener;
import com.telrania.menhandsome.model.RvBannerAdapter;
import com.telrania.menhandsome.utils.MyUtils;
import com.facebook.share.ShareApi;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class FinalActivity extends Activity implements BannerListener, NativeListener {
    /**
     * Request code handed to LoadBanners together with this activity as listener.
     */
    private final static int REFBANNERFINAL = 1140;
    /**
     * Filled by FinalActivity_ViewBinding from R.anim.shake when ButterKnife.bind runs, like the
     * view fields below.
     */
    @BindAnim(R.anim.shake)
    public Animation mAnimShake;
    @BindView(R.id.rv_banner_final)
    public RecyclerView mRvBanner;
    @BindView(R.id.rootView_final)
    public NestedScrollView mRootView;
    @BindView(R.id.ll_playStore)
    public LinearLayout mPlayStoreLl;
    @BindView(R.id.native_ad_container_final)
    public RelativeLayout mNativeAdContainer;
    /**
     * Activity-scoped preferences; here they hold only the "key" flag that limits the rating
     * dialog to the first visit.
     */
    public SharedPreferences sharedPreferences;
    /**
     * Static, so it outlives this activity: onCreate replaces it with the watermarked copy, and
     * sharePhotoToFacebook later reads that copy.
     */
    public static Bitmap SFinalBitmap;
    /**
     * Stays null until SaveImage has written a file; isSaved uses that null to block every share
     * action.
     */
    private File shareFile;
    private MyUtils myUtils;
    /**
     * Starts empty and is replaced by the list handed to onLoadingBannersFinish.
     */
    private ArrayList<BannerPOJO> mAlBanner;
    /**
     * Text sent as the SMS body and as the subject; the saved file itself is named by a UUID.
     */
    private String filename = "MenHandsome";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);

        // Must follow setContentView, because the binding looks views up in the already inflated
        // layout and throws if a required one is missing.
        ButterKnife.bind(this);
        // Lifts every thread-policy check for the main thread, so the JPEG write in SaveImage and
        // the font asset read can run here without a StrictMode penalty.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Any exception below is only printed; the steps after the failing one are skipped and
        // their fields keep default values.
        try {

            myUtils = new MyUtils(this);

            if (!myUtils.isNetworkAvailable())
                Toast.makeText(this, "Please Enable Internet", Toast.LENGTH_SHORT).show();

            mAlBanner = new ArrayList<>();

            sharedPreferences = getPreferences(Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The default 0 means the flag was never written, so the rating dialog appears on the
            // first visit; writing 1 stops it from then on.
            int key = sharedPreferences.getInt("key", 0);
            if (key == 0) {
                rateApp();
                editor.putInt("key", 1);
                // apply writes to disk asynchronously but updates the in-memory value at once, so
                // a quick recreate already reads 1.
                editor.apply();
            }

            // The instance is not kept; results come back through onLoadingBannersFinish because
            // this activity is passed as the BannerListener.
            LoadBanners loadBanners = new LoadBanners(this, REFBANNERFINAL, this);

            mPlayStoreLl.setAnimation(mAnimShake);

            // Reassigns the shared static. If watermarking fails, the original bitmap comes back
            // unchanged and is saved as is. A recreated screen keeps its mark and its file.
            if (savedInstanceState == null) {
                SFinalBitmap = addWaterMark(SFinalBitmap);
                SaveImage(SFinalBitmap);
            } else shareFile = (File) savedInstanceState.getSerializable("shareFile");

            // Starts at the scroll view root, so every TextView in the layout, Buttons included,
            // gets the font.
            setFont(mRootView);

            if (!myUtils.isNetworkAvailable())
                Toast.makeText(this, R.string.enable_internet, Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null shareFile is stored as null too, so a screen whose save failed still refuses to
        // share after recreation.
        outState.putSerializable("shareFile", shareFile);
    }

    /**
     * Writes bm as a JPEG to MenHandsome/<UUID>.jpg on external storage and points shareFile at
     * it once written. Every call creates a new file, so earlier saves are never overwritten.
     */
    private void SaveImage(Bitmap bm) {

        // A fresh random name on each call means every run adds another file to the folder.
        String random = String.valueOf(UUID.randomUUID());
        // Top level of shared external storage, not app-specific storage.
        String dpath = Environment.getExternalStorageDirectory().toString() + "/MenHandsome/";
        File dir = new File(dpath);
        // The image is written when the folder already exists or could be created
        boolean isFileCreated = true;
        if (!dir.exists())
            isFileCreated = dir.mkdirs();

        if (isFileCreated) {
            try {

                // shareFile is assigned only after the write, so a failed save is never shared.
                File file = new File(dpath, random + ".jpg");
                // try-with-resources closes the stream even when compress throws; that exception
                // then reaches the outer catch and shareFile keeps its old value.
                try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
                    // Quality 100 is the top of the 0 to 100 range that compress accepts.
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                }
                shareFile = file;
                // Tells the media scanner about the new file so gallery apps can list it; the
                // completion callback does nothing.
                MediaScannerConnection.scanFile(this, new String[]{shareFile.toString()}, null,
                        (path, uri) -> {
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new bitmap with the size and config of photo, carrying the watermark drawable
     * scaled to exactly 250 by 70 pixels and placed so its bottom-right corner meets the photo's.
     * For a 1080 by 1920 photo the mark is drawn at (830, 1850); on a photo narrower than 250 or
     * shorter than 70 the offset goes negative and part of the mark is clipped. If anything
     * throws, for example because photo is null, photo itself is returned.
     */
    private Bitmap addWaterMark(Bitmap photo) {

        try {
            int width, height;
            Bitmap mutableBitmap = null;

            width = photo.getWidth();
            height = photo.getHeight();
            mutableBitmap = Bitmap.createBitmap(width, height, photo.getConfig());

            Canvas canvas = new Canvas(mutableBitmap);
            // The original pixels go in first so the mark is drawn over them.
            canvas.drawBitmap(photo, 0, 0, null);

            // Scaling ignores the drawable's aspect ratio; false turns off filtering.
            Bitmap waterMark = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.image_watermark), 250, 70, false);

            canvas.drawBitmap(waterMark, width - waterMark.getWidth(), height - waterMark.getHeight(), null);

            return mutableBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photo;
    }

    @Override
    public void onLoadingBannersFinish(ArrayList<BannerPOJO> mAlBanners) {
        this.mAlBanner = mAlBanners;
        RvBannerAdapter rvBannerAdapter = new RvBannerAdapter(this, mAlBanners);
        mRvBanner.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvBanner.setAdapter(rvBannerAdapter);
        // Scrolling is left to the enclosing NestedScrollView, so the list moves with the rest of
        // the page.
        mRvBanner.setNestedScrollingEnabled(false);
    }

    /**
     * Without a saved file there is nothing to share; the user is told so.
     */
    private boolean isSaved() {
        if (shareFile == null)
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
        return shareFile != null;
    }

    /**
     * Returns true only if the package manager can find the package packageName.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean isInstalled;

        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }

        return isInstalled;
    }

    /**
     * Not cancelable, so neither back nor a touch outside can dismiss it; only the dialog's own
     * controls can.
     */
    private void rateApp() {

        final Dialog dialogRating = new RatingDialog(this);
        dialogRating.setCancelable(false);
        dialogRating.show();
    }

    @Override
    public void onNativeAdLoaded() {

    }

    @OnClick(R.id.ll_playStore)
    public void playStoreClick() {
        if (myUtils.isNetworkAvailable()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
            startActivity(intent);
        } else {
            Toast.makeText(this, "Please Enable Internet", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.ll_Share_final)
    public void shareClick() {
        if (!isSaved()) return;
        Intent shareIntent = new Intent(
                android.content.Intent.ACTION_SEND);
        shareIntent.putExtra("sms_body", filename);

        shareIntent.setType("image/jpeg");

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Made with Android App - MenHandsome... ");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".provider" and must match a provider
            // declared for the app; getUriForFile throws IllegalArgumentException when it does
            // not, or when the file lies outside that provider's configured paths.
            Uri photoURI = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".provider",
                    shareFile);
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, photoURI);
        } else {
            // Before N a raw file URI is passed, and the receiving app reads the file straight
            // from external storage.
            Uri imgUri = Uri.parse("file:" + shareFile);
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, imgUri);
        }
        startActivity(Intent.createChooser(shareIntent, "Share image by..."));
    }

    @OnClick(R.id.ll_fb_final)
    public void fbClick() {
        if (!isSaved()) return;
        if (myUtils.isNetworkAvailable()) {

            if (appInstalledOrNot("com.facebook.katana")) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setPackage("com.facebook.katana");
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, filename);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri photoURI = FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName() + ".provider",
                            shareFile);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                } else {
                    Uri imgUri = Uri.parse("file:" + shareFile);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
                }

                // Only when some activity in that package accepts the intent does it first post
                // through ShareApi and then open the app.
                if (shareIntent.resolveActivity(getPackageManager()) != null) {
                    sharePhotoToFacebook();
                    startActivity(shareIntent);
                }
            }
        } else {
            Toast.makeText(this, "Please enable Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the in-memory SFinalBitmap, which is the watermarked copy once onCreate has run, with
     * a fixed caption; with a null callback, success or failure is not reported here.
     */
    private void sharePhotoToFacebook() {

        Bitmap image = SFinalBitmap;

        SharePhoto sharePhoto = new SharePhoto.Builder()
                .setBitmap(image)
                .setCaption("share photo to facebook")
                .build();

        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(sharePhoto)
                .build();

        ShareApi.share(content, null);

    }

    @OnClick(R.id.ll_insta_final)
    public void instaClick() {
        if (!isSaved()) return;
        if (myUtils.isNetworkAvailable()) {
            if (appInstalledOrNot("com.instagram.android")) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setPackage("com.instagram.android");
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, filename);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri photoURI = FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName() + ".provider",
                            shareFile);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                } else {
                    Uri imgUri = Uri.parse("file:" + shareFile);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
                }
                startActivity(shareIntent);
            }
        } else {
            Toast.makeText(this, "Please enable Internet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("Exit");

        alertDialog.setIcon(R.mipmap.ic_launcher);

        alertDialog.setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> finish())
                .setNegativeButton("No", (dialog, which) -> dialog.cancel())
                .create();
        alertDialog.show();
    }

    /**
     * Recurses depth first through ViewGroups and sets the typeface on each TextView it reaches;
     * other leaf views are left as they are.
     */
    private void setFont(View view) {

        // This is outside the try, so a missing asset throws to the caller, where the catch in
        // onCreate handles it.
        Typeface face = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");

        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    setFont(child);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(face);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter drops the RecyclerView's reference to it and to the banner list it
        // holds.
        if (mRvBanner != null)
            mRvBanner.setAdapter(null);
    }
}
