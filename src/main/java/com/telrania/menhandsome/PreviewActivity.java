/*
 * Lets the user pick a photo from the camera or the gallery and hands it, resized, to the editing
 * screen chosen by static mode flags on MainActivity. Both buttons first check storage and camera
 * permissions and request any that are missing; mCamMode, set by the click, tells the permission
 * callback which source to open. A camera shot goes to a file whose path is kept in mCameraPath,
 * which survives recreation, while a gallery pick comes back through ImagePicker. onActivityResult
 * turns either result into a path, loads the bitmap and starts the next screen, while the screen
 * also shows a banner ad and an asynchronously loaded grid of other apps.
 */
package com.telrania.menhandsome;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindAnim;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrania.menhandsome.Pojos.MoreAppPOJO;
import com.telrania.menhandsome.model.LoadMoreApps;
import com.telrania.menhandsome.model.MoreAppsListener;
import com.telrania.menhandsome.utils.ImageFileFilter;
import com.telrania.menhandsome.utils.MyUtils;
import com.telrania.menhandsome.utils.ResizeImage;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PreviewActivity extends AppCompatActivity
implements MoreAppsListener,
        Animation.AnimationListener {

    /**
     * Passed to LoadMoreApps together with this activity as its listener.
     */
    private static final int REFMOREAPPS = 535;
    /**
     * All three must be granted before either button opens its source.
     */
    private final String[] mPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Set by createImageFile before the camera starts, and read back when a camera result arrives
     * with request code 1.
     */
    private String mCameraPath;
    /**
     * Records which button was pressed last, so the permission callback can resume the right
     * action.
     */
    private boolean mCamMode = false;
    private AdView mGmsAdView;
    /**
     * Read live by MoreAppsAdapter and replaced when loading finishes.
     */
    private ArrayList<MoreAppPOJO> mAlMoreApps;
    private ResizeImage resizeImage;

    @BindView(R.id.rootView_preview)
    public RelativeLayout rlRootView;
    @BindView(R.id.banner_ad_container_preview)
    public LinearLayout mLlAdContainer;
    @BindView(R.id.btn_camera_preview)
    public Button mBtnCamera;
    @BindView(R.id.btn_gallery_preview)
    public Button mBtnGallery;
    @BindView(R.id.rv_moreapps_preview)
    public RecyclerView rvMoreApps;
    @BindView(R.id.txt_moreapps_preview)
    public TextView mTxtMoreApps;
    @BindAnim(R.anim.scale)
    public Animation mAnimScale;
    @BindAnim(R.anim.slide_right)
    public Animation mAnimSlideRight;

    /**
     * Creates an empty file named JPEG_, the yyyyMMdd_HHmmss stamp, an underscore, random digits
     * added by createTempFile, then .jpg, in the app's pictures folder, so the camera has a
     * target; recording the path is a side effect.
     */
    private File createImageFile() throws IOException {
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        final String imageFileName = "JPEG_" + timeStamp + "_";
        final File storageDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        final File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        mCameraPath = image.getAbsolutePath();
        return image;
    }

    private void dispatchTakePictureIntent() {
        final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can take pictures, the method returns without any message.
        if (takePictureIntent.resolveActivity(this.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                Toast.makeText(this, "Please Try Again", Toast.LENGTH_SHORT).show();
            }
            // After a failed file creation photoFile is still null, so the camera is not started.
            if (photoFile != null) {
                // The authority is the package name plus ".provider" and must match a declared
                // FileProvider whose paths cover the pictures folder, or getUriForFile throws.
                final Uri photoURI = FileProvider.getUriForFile(this,
                        this.getPackageName() + ".provider",photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 1 is what onActivityResult checks for a camera result.
                this.startActivityForResult(takePictureIntent,1);
            }
        }
    }

    private boolean hasPermissions(final Context context, final String... permissions) {
        // Below Android M permissions are granted at install, so the check passes; a null context
        // or null array also counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context == null || permissions == null)
            return true;
        for (final String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    private void loadGmsBannerAd() {
        // Called once from onCreate, after the ad size and unit id are set, which loadAd needs.
        this.mLlAdContainer.addView(this.mGmsAdView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        this.mGmsAdView.loadAd(adRequest);
    }

    private void previewGallery() {
        // Opens a picker for one image, browsed by folder and without its own camera tile;
        // ImagePicker.shouldHandle recognises its result in onActivityResult.
        ImagePicker.create(this)
                .showCamera(false)
                .folderMode(true)
                .single()
                .start();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            String imagePath = null;
            // A camera result relies on mCameraPath, which onCreate restores if the screen was
            // recreated meanwhile.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK)
                imagePath = mCameraPath;
            // A gallery result replaces any camera path. Any failure while reading it asks for
            // another pick.
            if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
                try {
                    final List<Image> images = ImagePicker.getImages(data);
                    // An empty result list throws here and lands in the inner catch.
                    imagePath = images.get(0).getPath();
                    final ImageFileFilter fileFilter = new ImageFileFilter(new File(imagePath));
                    boolean isSupported = fileFilter.accept(new File(imagePath));
                    if (!isSupported) {
                        Toast.makeText(PreviewActivity.this, "Please Select Only Supported Images", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    Toast.makeText(PreviewActivity.this, "Please Select Image Again", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Null here means the result was cancelled or came from neither source.
            if (imagePath == null) {
                Toast.makeText(PreviewActivity.this, "please select Image again", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Bitmaps reach the next screen through its static fields instead of the Intent.
                // Edit mode takes precedence over filters mode, but the frame check stands apart
                // and runs even after one of those branches. If no flag is set, nothing starts and
                // this screen stays open.
                if (MainActivity.SEditMode) {
                    EditKActivity.SEditBitmap = resizeImage.getBitmap(imagePath);
                    startActivity(new Intent(PreviewActivity.this, EditKActivity.class));
                    finish();
                } else if (MainActivity.SFiltersMode) {
                    FiltersActivity.SFiltersBitmap = resizeImage.getBitmap(imagePath);
                    startActivity(new Intent(PreviewActivity.this, FiltersActivity.class));
                    finish();
                }
                if (MainActivity.SFrameEffectMode) {
                    FramesEffectActivity.SFramesEffectBitmap = resizeImage.getBitmap(imagePath);
                    startActivity(new Intent(PreviewActivity.this, FramesEffectActivity.class));
                    finish();
                }
            }
        } catch (Exception e) {
            // Unlike the inner catch, a failure here, such as while resizing, also closes this
            // screen.
            Toast.makeText(PreviewActivity.this, "Please Select Image Again", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The screen may be recreated while the camera app runs; the photo's path must survive.
        outState.putString("cameraPath", mCameraPath);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same "cameraPath" key that onSaveInstanceState writes.
        if (savedInstanceState != null)
            mCameraPath = savedInstanceState.getString("cameraPath");
        setContentView(R.layout.activity_preview);
        // Must follow setContentView, because binding finds views in the inflated layout and fills
        // the @BindView and @BindAnim fields used below.
        ButterKnife.bind(this);
        // An exception anywhere in setup is only printed, leaving the screen partly set up, for
        // example without click listeners.
        try {
            final MyUtils utils = new MyUtils(this);
            // With this listener, onAnimationEnd restarts the slide after a delay, so the label
            // repeats.
            this.mAnimSlideRight.setAnimationListener(this);
            this.mAlMoreApps = new ArrayList<>();
            this.mGmsAdView = new AdView(this);
            this.resizeImage = new ResizeImage(this);
            mGmsAdView.setAdSize(AdSize.BANNER);
            mGmsAdView.setAdUnitId(getString(R.string.admob_banner_id));
            loadGmsBannerAd();
            mTxtMoreApps.startAnimation(mAnimSlideRight);
            // One Animation object is shared by both buttons.
            mBtnCamera.setAnimation(mAnimScale);
            mBtnGallery.setAnimation(mAnimScale);
            // The list arrives later in onLoadingMoreAppsFinish.
            new LoadMoreApps(this, REFMOREAPPS, this);
            utils.setFont(this.rlRootView);
            if (!utils.isNetworkAvailable())
                Toast.makeText(this, R.string.enable_internet, Toast.LENGTH_SHORT).show();

            this.mBtnCamera.setOnClickListener(v -> {
                // Set before any permission request so the later callback knows this press came
                // from the camera button.
                mCamMode = true;
                if (!hasPermissions(this, this.mPermissions))
                    ActivityCompat.requestPermissions(this, this.mPermissions, 1);
                else
                    dispatchTakePictureIntent();
            });

            this.mBtnGallery.setOnClickListener(v -> {
                mCamMode = false;
                if (!hasPermissions(this, this.mPermissions))
                    ActivityCompat.requestPermissions(this, this.mPermissions, 1);
                else
                    previewGallery();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover an onCreate that failed before these were set.
        if (mGmsAdView != null)
            mGmsAdView.destroy();
        if (rvMoreApps != null)
            rvMoreApps.setAdapter(null);

    }

    @Override
    public void onLoadingMoreAppsFinish(ArrayList<MoreAppPOJO> moreApps) {
        // The adapter keeps no list of its own and reads mAlMoreApps, so assigning the field
        // before notifyDataSetChanged shows the new items; rows are laid out four across.
        final MoreAppsAdapter adapter = new MoreAppsAdapter();
        rvMoreApps.setLayoutManager(new GridLayoutManager(this,4));
        rvMoreApps.setAdapter(adapter);
        this.mAlMoreApps = moreApps;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and grant array are ignored; all three permissions are checked again,
        // and if any is still denied nothing happens.
        if (hasPermissions(this, this.mPermissions)) {
            if (mCamMode)
                dispatchTakePictureIntent();
            else
                previewGallery();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Restarts the slide 5000 ms after it ends, forming an endless loop with the listener set
        // in onCreate; the Handler posts to the current thread's looper.
        new Handler().postDelayed(() -> mTxtMoreApps.startAnimation(mAnimSlideRight), 5000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onBackPressed() {
        // The dialog cannot be dismissed by tapping outside or by back; only "Yes" finishes the
        // activity.
        final AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
        exitDialog.setTitle("Exit");
        exitDialog.setIcon(R.mipmap.ic_launcher);
        exitDialog.setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        (dialog, which) -> finish())
                .setNegativeButton("No",
                        (dialog, which) -> dialog.cancel()).create();
        exitDialog.show();
    }

    /**
     * An inner class, so every bind and click reads the activity's current mAlMoreApps.
     */
    public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.ViewHolder> {

        @Override
        public MoreAppsAdapter.ViewHolder
        onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.app_row_layout,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MoreAppsAdapter.ViewHolder holder, int position) {
            if (mAlMoreApps.size() > 0) {
                // Items are looked up by getAdapterPosition rather than the position argument.
                Picasso.get()
                        .load(mAlMoreApps.get(holder.getAdapterPosition()).getAppiconImage())
                        .into(holder.mItemAppIcon);
                holder.mItemAppName.setText(mAlMoreApps.get(holder.getAdapterPosition()).getAppName());
                holder.itemView.setOnClickListener(v -> {
                    // Read at click time, so the item at the row's current position is opened.
                    final String appId = mAlMoreApps.get(holder.getAdapterPosition()).getAppId();
                    // The stored id is parsed as a full URI and opened with ACTION_VIEW; if no app
                    // handles it, startActivity throws ActivityNotFoundException.
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appId));
                    startActivity(intent);
                });
            }
        }

        @Override
        public int getItemCount() {
            return mAlMoreApps.size();
        }

        /**
         * Finds the icon and name views once per inflated row, so binding does not search the
         * layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView mItemAppName;
            private final ImageView mItemAppIcon;
            public ViewHolder(View itemView) {
                super(itemView);
                mItemAppIcon = itemView.findViewById(R.id.appicon);
                mItemAppName = itemView.findViewById(R.id.apptext);
            }
        }
    }
}
