/*
 * Home screen whose start buttons set static mode flags (SEditId, SEditMode, SFiltersMode,
 * SFrameEffectMode) and open PreviewActivity once the interstitial dialog is dismissed. onCreate
 * requests storage and camera permissions and starts three loaders: banners, a more-apps list and
 * promo-button JSON. Their results arrive through the listener callbacks and the JsonFetching
 * lambda. A Handler loop changes the promo button's icon every three seconds. Once the more-apps
 * list has loaded and the network is available, back shows those apps in a three-column grid
 * instead of the plain exit confirmation. onDestroy releases the ads, stops the icon loop and
 * detaches the banner adapter.
 */
package com.telrania.menhandsome;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindAnim;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrania.menhandsome.Dialogs.AdDialog;
import com.telrania.menhandsome.Pojos.BannerPOJO;
import com.telrania.menhandsome.Pojos.MoreAppPOJO;
import com.telrania.menhandsome.Pojos.PlayStorePOJO;
import com.telrania.menhandsome.model.BannerListener;
import com.telrania.menhandsome.model.JsonFetching;
import com.telrania.menhandsome.model.LoadBanners;
import com.telrania.menhandsome.model.LoadMoreApps;
import com.telrania.menhandsome.model.MoreAppsListener;
import com.telrania.menhandsome.model.NativeListener;
import com.telrania.menhandsome.model.RvBannerAdapter;
import com.telrania.menhandsome.utils.MyUtils;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements BannerListener, NativeListener, MoreAppsListener {

    /**
     * Checked together by hasPermissions; if any one is missing, all three are requested.
     */
    private final String[] mPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @BindView(R.id.rv_banner_main)
    public RecyclerView mRvBanner;
    /**
     * Replaced wholesale by the list passed to onLoadingBannersFinish.
     */
    private ArrayList<BannerPOJO> mAlBanner;

    @BindView(R.id.txt_moreapps_main)
    public TextView mTxtMoreApps;

    @BindView(R.id.rootView_main)
    public NestedScrollView mRootView;

    @BindView(R.id.native_ad_container_main)
    public RelativeLayout mNativeAdContainer;

    /**
     * Starts empty, so onBackPressed uses the plain exit dialog until onLoadingMoreAppsFinish
     * replaces this list.
     */
    private ArrayList<MoreAppPOJO> mAlMoreApps;
    private Handler mHandler;
    /**
     * Index of the next promo entry the rotation will show; it wraps back to 0 when it reaches
     * mAlSize.
     */
    private int mCount = 0;
    private int mALPos = 0;
    /**
     * Set after each parsed promo entry, so it always equals the list size once the list is
     * non-empty; the runnable compares against it only in that case.
     */
    private int mAlSize;

    /**
     * Every 3000 ms sets mALPos to mCount, loads icon mALPos into mPromoBtn, then advances mCount.
     * With 3 entries, the shown indices are 0, 1, 2, 0, 1, 2 and so on, and mALPos is always the
     * one shown. A tick that finds the list empty still reposts, so a list that arrives late
     * starts the rotation.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            try {
                if (mALPromoBtnList.size() > 0) {
                    mALPos = mCount;
                    Picasso.get().load(mALPromoBtnList.get(mALPos).getIcon()).into(mPromoBtn);
                    mCount++;
                    if (mCount == mAlSize) {
                        mCount = 0;
                    }
                }
                // Reposts on every tick; onDestroy removes pending posts.
                mHandler.postDelayed(mRunnable, 3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @BindView(R.id.img_splash_main)
    public ImageView
            mSplashImage;
    @BindView(R.id.btn_promo)
    public ImageView mPromoBtn;

    @BindAnim(R.anim.scale)
    public Animation
            mAnimScale;
    @BindAnim(R.anim.slide_right)
    public Animation mAnimSlideRight;

    private MyUtils myUtils;
    private Dialog mExitDialog;

    /**
     * Passed as the second argument to LoadMoreApps, LoadBanners and JsonFetching respectively.
     */
    private static final int REFMOREAPPS = 535;
    private static final int REFBANNERMAIN = 1139;
    private static final int REFPROMOBUTTONS = 552;
    private ArrayList<PlayStorePOJO> mALPromoBtnList;
    private AdDialog mAddialog;

    /**
     * Static flags read by other screens. Each click handler clears all three booleans before
     * setting one, so exactly one mode is true afterwards.
     */
    public static boolean SEditMode;
    public static int SEditId;
    public static boolean SFiltersMode;
    public static boolean SFrameEffectMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        MobileAds.initialize(this);

        // Looks up the same id that ButterKnife has already bound to this field.
        mNativeAdContainer = findViewById(R.id.native_ad_container_main);

        // Below API 23, hasPermissions returns true, so no request is made.
        if (!hasPermissions(this, mPermissions)) {
            /* Request permissions with request code 1 */
            ActivityCompat.requestPermissions(this, mPermissions, 1);
        }

        mAddialog = new AdDialog(MainActivity.this, getResources().getString(R.string.admob_full_id));
        mAddialog.setCancelable(false);

        myUtils = new MyUtils(this);
        mExitDialog = new Dialog(this);
        mAlBanner = new ArrayList<>();
        mALPromoBtnList = new ArrayList<>();
        // The loader object is not kept; its result comes back through onLoadingBannersFinish.
        new LoadBanners(this, REFBANNERMAIN, this);

        mAlMoreApps = new ArrayList<>();

        // The first rotation tick runs 3000 ms from now; until the promo JSON arrives, each tick
        // finds an empty list and simply reposts.
        useHandler();
        loadAnim();

        new LoadMoreApps(this, REFMOREAPPS, this);
        loadPromoButtons();
        myUtils.setFont(mRootView);

        mNativeAdContainer.getParent().requestChildFocus(mNativeAdContainer, mNativeAdContainer);


        if (!myUtils.isNetworkAvailable()) {
            Toast.makeText(this, R.string.enable_internet, Toast.LENGTH_SHORT).show();
        }


        // Requires both network and at least one parsed entry, otherwise a toast is shown.
        // Exceptions thrown by startActivity, such as no app being able to handle the link, are
        // caught and printed.
        mPromoBtn.setOnClickListener(v -> {
            try {
                if (myUtils.isNetworkAvailable() && mALPromoBtnList.size() > 0) {
                    // Opens the appId link of entry mALPos, the entry whose icon shows.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mALPromoBtnList.get(mALPos).getAppId())));

                } else {
                    Toast.makeText(MainActivity.this, "Please Enable Internet", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * SEditId selects the figure: 1 here, 2 for kid, 0 for men. The flags are cleared and
     * SEditMode is set, so frame and filters modes end up false.
     */
    @OnClick(R.id.btn_boy_start)
    public void boyClick() {
        SEditId = 1;
        SFrameEffectMode = false;
        SFiltersMode = false;
        SEditMode = false;

        SEditMode = true;
        showAd();
    }

    @OnClick(R.id.btn_kid_start)
    public void kidClick() {
        SEditId = 2;
        SFrameEffectMode = false;
        SFiltersMode = false;
        SEditMode = false;

        SEditMode = true;
        showAd();
    }

    @OnClick(R.id.btn_men_start)
    public void menClick() {
        SEditId = 0;
        SFrameEffectMode = false;
        SFiltersMode = false;
        SEditMode = false;

        SEditMode = true;
        showAd();
    }

    /**
     * Leaves SEditId at whatever value the last edit button set.
     */
    @OnClick(R.id.btn_frame)
    public void frameClick() {
        SFrameEffectMode = false;
        SFiltersMode = false;
        SEditMode = false;

        SFrameEffectMode = true;
        showAd();
    }

    @OnClick(R.id.btn_edit)
    public void editClick() {
        SFrameEffectMode = false;
        SFiltersMode = false;
        SEditMode = false;

        SFiltersMode = true;
        showAd();
    }

    /**
     * All start buttons and the promo button share one scale Animation instance; only the
     * more-apps label uses the slide animation.
     */
    private void loadAnim() {
        findViewById(R.id.btn_men_start).setAnimation(mAnimScale);
        findViewById(R.id.btn_kid_start).setAnimation(mAnimScale);
        findViewById(R.id.btn_boy_start).setAnimation(mAnimScale);
        findViewById(R.id.btn_frame).startAnimation(mAnimScale);
        findViewById(R.id.btn_edit).setAnimation(mAnimScale);
        mPromoBtn.setAnimation(mAnimScale);
        mTxtMoreApps.setAnimation(mAnimSlideRight);
    }

    /**
     * Returns true below API 23 or when context or permissions is null, since runtime checks apply
     * only from API 23. Otherwise it returns false at the first permission that is not granted.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Each promoAds2 entry gets an icon built from the rewritten iconUrl plus its icon, and a link
     * built from appUrl plus its appId. A missing key throws JSONException, which stops parsing;
     * entries already added stay. For example, three good entries followed by a bad one leave
     * three entries and mAlSize 3.
     */
    private void jsonRequestPromoButtons(JSONObject mResponse) {
        try {
            String mEnclusiveAppURL = mResponse.getString("iconUrl");
            String mEnclusivePlayStore = mResponse.getString("appUrl");

            // Only one host substring is rewritten; a URL that does not contain it passes through
            // unchanged.
            String mIconBaseURL = mEnclusiveAppURL.replace("old-assets.example", "assets.example");

            JSONArray mJsonArray = mResponse.getJSONArray("promoAds2");
            for (int i = 0; i < mJsonArray.length(); i++) {

                PlayStorePOJO mPlayStorePojo = new PlayStorePOJO();
                JSONObject jsonObject1 = mJsonArray.getJSONObject(i);
                String mName = jsonObject1.getString("name");
                String mIcon = jsonObject1.getString("icon");
                String mPlayStore = jsonObject1.getString("appId");


                mPlayStorePojo.setName(mName);
                mPlayStorePojo.setIcon(mIconBaseURL + mIcon);
                mPlayStorePojo.setAppId(mEnclusivePlayStore + mPlayStore);
                mPlayStorePojo.setPackageAp(mPlayStore);

                mALPromoBtnList.add(mPlayStorePojo);
                mAlSize = mALPromoBtnList.size();
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    /**
     * JsonFetching hands the fetched JSONObject to jsonRequestPromoButtons, which appends to
     * mALPromoBtnList.
     */
    private void loadPromoButtons() {
        String jsonFileLink = "playstoreitems";
        new JsonFetching(this, REFPROMOBUTTONS, jsonFileLink,
                result -> jsonRequestPromoButtons(result));
    }

    /**
     * Reloads the ad on every call. Closing the dialog opens PreviewActivity, but this activity is
     * not finished, and no network check is made here.
     */
    private void showAd() {
        mAddialog.loadAds();
        mAddialog.setOnDismissListener((DialogInterface dialog)
                -> startActivity(new Intent(MainActivity.this, PreviewActivity.class))
        );
        mAddialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAddialog != null) {
            mAddialog.destroyAds();
        }

        // Without this, the runnable would keep reposting itself every 3000 ms after the activity
        // is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }

        // Detaches the adapter so the RecyclerView lets go of the banner list.
        if (mRvBanner != null) {
            mRvBanner.setAdapter(null);
        }
    }

    @Override
    public void onBackPressed() {

        if (myUtils.isNetworkAvailable() && mAlMoreApps.size() > 0) {
            mExitDialog.setContentView(R.layout.custom_exit);
            mExitDialog.setCancelable(false);
            // The same Dialog is reused; setContentView rebuilds its content on each back press,
            // so the listeners and adapter are fresh each time.
            RecyclerView rvExit = (RecyclerView) mExitDialog.findViewById(R.id.rv_exit);
            Button bt_exit = (Button) mExitDialog.findViewById(R.id.bt_ok);
            Button bt_cancel = (Button) mExitDialog.findViewById(R.id.bt_cancel);

            bt_exit.setOnClickListener(view -> {
                mExitDialog.dismiss();
                finish();
            });
            bt_cancel.setOnClickListener(view -> mExitDialog.dismiss());

            // RVExit reads mAlMoreApps directly, so it shows the list held at the moment back is
            // pressed.
            RecyclerView.Adapter adapter = new RVExit();
            rvExit.setAdapter(adapter);
            // Three columns; with 7 apps the grid fills rows of 3, 3 and 1.
            rvExit.setLayoutManager(new GridLayoutManager(MainActivity.this, 3));
            adapter.notifyDataSetChanged();
            mExitDialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Exit");
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage("Do you really want to exit?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", (DialogInterface dialog, int id) ->
                    {
                        finish();
                    })
                    .setNegativeButton("No", (DialogInterface dialog, int id) ->
                    {
                        dialog.cancel();
                    })
                    .create();
            builder.show();
        }
    }

    @Override
    public void onLoadingBannersFinish(ArrayList<BannerPOJO> mAl) {
        mAlBanner = mAl;
        RvBannerAdapter rvBannerAdapter = new RvBannerAdapter(MainActivity.this, mAlBanner);
        mRvBanner.setLayoutManager(new LinearLayoutManager(MainActivity.this, RecyclerView.VERTICAL, false));
        mRvBanner.setAdapter(rvBannerAdapter);
        mRvBanner.setNestedScrollingEnabled(false);
    }

    @Override
    public void onLoadingMoreAppsFinish(ArrayList<MoreAppPOJO> mAl) {
        mAlMoreApps = mAl;
    }

    @Override
    public void onNativeAdLoaded() {
        mSplashImage.setVisibility(View.GONE);
    }

    private void useHandler() {
        mHandler = new Handler();
        mHandler.postDelayed(mRunnable, 3000);
    }

    /**
     * Adapter for the exit dialog's grid; its item count follows the live size of mAlMoreApps.
     */
    public class RVExit extends RecyclerView.Adapter<RVExit.ViewHolder> {
        @Override
        public int getItemCount() {
            return mAlMoreApps.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int i) {

            if (mAlMoreApps.size() > 0) {
                holder.mItemTxt.setText(mAlMoreApps.get(i).getAppName());
                Picasso.get().load(mAlMoreApps.get(i).getAppiconImage()).into(holder.mItemImg);
                holder.mItemLL.setOnClickListener(view -> {
                    // The position is read when the item is clicked, so a recycled holder opens
                    // the app it currently shows rather than the i it was first bound with.
                    Intent goToApp = new Intent(Intent.ACTION_VIEW, Uri.parse(mAlMoreApps.get(holder.getAdapterPosition()).getAppId()));
                    startActivity(goToApp);
                });
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // Inflated against the parent with attachToRoot false, so the RecyclerView adds the
            // view itself.
            View viewItem = getLayoutInflater().inflate(R.layout.item_exit, parent, false);
            return new ViewHolder(viewItem);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private final ImageView mItemImg;
            private final TextView mItemTxt;
            private final LinearLayout mItemLL;

            public ViewHolder(View itemView) {
                super(itemView);
                mItemImg = (ImageView) itemView.findViewById(R.id.iv_exit);
                mItemTxt = (TextView) itemView.findViewById(R.id.tv_exit);
                mItemLL = (LinearLayout) itemView.findViewById(R.id.ll_exit);
            }
        }
    }


}
