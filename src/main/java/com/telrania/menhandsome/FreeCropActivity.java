/*
 * Shows a FreeCropView loaded from the static SFreeCropBitmap, with five tool buttons (reset,
 * rotate, flip, blur, crop) whose clicks go to onCropMainCategoryClick. That method highlights the
 * chosen tool and passes the action to the view. Blur is allowed only after the view reports a
 * cropped image: it reveals a seek bar, and each progress change is sent to setBlur. After a
 * successful crop, the cropped bitmap is stored in EraseCropActivity.SEraseBitmap and the activity
 * moves to EraseCropActivity, showing an interstitial dialog first when the network is available.
 * The view calls back through ImageTouchListener to hide the instruction overlay and to ask
 * whether it is still visible.
 */
package com.telrania.menhandsome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telrania.menhandsome.Dialogs.AdDialog;
import com.telrania.menhandsome.utils.MyUtils;
import com.telrania.menhandsome.view.FreeCropView;

public final class FreeCropActivity extends Activity implements FreeCropView.ImageTouchListener {

    /**
     * Static hand-off that is read only once, in onCreate; when it is null, the crop view is given
     * no original bitmap.
     */
    public static Bitmap SFreeCropBitmap;

    /**
     * Returns the outer activity so it can be registered as the crop view's ImageTouchListener.
     */
    private FreeCropActivity getInstance() {
        return FreeCropActivity.this;
    }

    private FreeCropView mFreeCropView;

    private ImageView mImageInstruction;
    private ImageView
            mImageReset
            , mImageRotate
            , mImageFlip
            , mImageBlur
            , mImageCrop;

    private TextView
            mTextReset
            , mTextRotate
            , mTextFlip
            , mTextBlur
            , mTextCrop;

    /**
     * The activated colour is read from colorPrimary and the deactivated colour from black in
     * onCreate; every tool icon and label holds one or the other.
     */
    private int
            mActivatedColor
            , mDeactivatedColor;

    private AdDialog mAdDialog;

    /**
     * Resets all five icon/label pairs to the deactivated colour, then recolours only the pair for
     * selection 1 to 5 (reset, rotate, flip, blur, crop). Selection 0, or any other value such as
     * the -1 from onCreate, leaves every tool unhighlighted.
     */
    private void setColorFilterForMainCategory(final int selection) {
        // first deactivate all the image and text view
        mImageReset.setColorFilter(mDeactivatedColor);
        mImageRotate.setColorFilter(mDeactivatedColor);
        mImageFlip.setColorFilter(mDeactivatedColor);
        mImageBlur.setColorFilter(mDeactivatedColor);
        mImageCrop.setColorFilter(mDeactivatedColor);
        mTextReset.setTextColor(mDeactivatedColor);
        mTextRotate.setTextColor(mDeactivatedColor);
        mTextFlip.setTextColor(mDeactivatedColor);
        mTextBlur.setTextColor(mDeactivatedColor);
        mTextCrop.setTextColor(mDeactivatedColor);

        switch (selection) {
            case 0:
                break;
            case 1:
                mImageReset.setColorFilter(mActivatedColor);
                mTextReset.setTextColor(mActivatedColor);
                break;
            case 2:
                mImageRotate.setColorFilter(mActivatedColor);
                mTextRotate.setTextColor(mActivatedColor);
                break;
            case 3:
                mImageFlip.setColorFilter(mActivatedColor);
                mTextFlip.setTextColor(mActivatedColor);
                break;
            case 4:
                mImageBlur.setColorFilter(mActivatedColor);
                mTextBlur.setTextColor(mActivatedColor);
                break;
            case 5:
                mImageCrop.setColorFilter(mActivatedColor);
                mTextCrop.setTextColor(mActivatedColor);
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_crop);

        mActivatedColor = getResources().getColor(R.color.colorPrimary);
        mDeactivatedColor = getResources().getColor(R.color.black);

        // Built with the full-screen ad unit id. Because it is not cancelable, the back key cannot
        // close it, so leaving it goes through the dismiss listener that showAd installs.
        mAdDialog = new AdDialog(FreeCropActivity.this, getString(R.string.admob_full_id));
        mAdDialog.setCancelable(false);

        mImageReset = (ImageView) findViewById(R.id.image_reset);
        mImageRotate = (ImageView) findViewById(R.id.image_rotate);
        mImageFlip = (ImageView) findViewById(R.id.image_flip);
        mImageBlur = (ImageView) findViewById(R.id.image_blur);
        mImageCrop = (ImageView) findViewById(R.id.image_crop);

        mTextReset = (TextView) findViewById(R.id.text_reset);
        mTextRotate = (TextView) findViewById(R.id.text_rotate);
        mTextFlip = (TextView) findViewById(R.id.text_flip);
        mTextBlur = (TextView) findViewById(R.id.text_blur);
        mTextCrop = (TextView) findViewById(R.id.text_crop);

        // -1 matches no case, so every tool starts in the deactivated colour.
        setColorFilterForMainCategory(-1);

        mImageInstruction = (ImageView) findViewById(R.id.image_instruction);

        mFreeCropView = (FreeCropView) findViewById(R.id.fcv);
        mFreeCropView.setListener(getInstance());
        // Without a bitmap the view stays empty, but the tool buttons still work.
        if (SFreeCropBitmap != null) {
            mFreeCropView.setOriginalBitmap(SFreeCropBitmap);
        }

        mSbBlur = (SeekBar) findViewById(R.id.sb_blur);
        mSbBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is never sent to the view. Before any crop, every change to the bar
                // shows the toast instead.
                if (mFreeCropView.isImageCropped()) {
                    if (progress > 0) {
                        mFreeCropView.setBlur(progress);
                    }
                } else {
                    showToast();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private SeekBar mSbBlur;

    /**
     * The dismiss listener is set before the dialog is shown, so closing the ad opens
     * EraseCropActivity. Without network the dialog is skipped and the same navigation happens at
     * once. In both paths finish() removes this screen.
     */
    private void showAd() {
        mAdDialog.setOnDismissListener((DialogInterface dialog) ->
        {
            startActivity(new Intent(FreeCropActivity.this, EraseCropActivity.class));
            finish();
        });
        if ((new MyUtils(FreeCropActivity.this)).isNetworkAvailable()) {
            mAdDialog.show();
        } else {
            startActivity(new Intent(FreeCropActivity.this, EraseCropActivity.class));
            finish();
        }
    }

    private void showToast() {
        Toast.makeText(FreeCropActivity.this, "Please Crop the Image...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Every tool click hides the blur bar first, and only the blur branch shows it again. The blur
     * and crop branches fall through to the toast when the view reports no crop; unknown ids
     * return silently.
     */
    public void onCropMainCategoryClick(final View v) {
        mSbBlur.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.ll_reset:
                setColorFilterForMainCategory(1);
                mFreeCropView.onResetClick();
                return;

            case R.id.ll_rotate:
                setColorFilterForMainCategory(2);
                mFreeCropView.onRotateClick();
                return;

            case R.id.ll_flip:
                setColorFilterForMainCategory(3);
                mFreeCropView.onFlipClick();
                return;

            case R.id.ll_blur:
                setColorFilterForMainCategory(4);
                if (mFreeCropView.isImageCropped()) {
                    mSbBlur.setVisibility(View.VISIBLE);
                    // If the bar was not already at 40, setProgress also triggers
                    // onProgressChanged, so setBlur(40) may run twice with the same value.
                    mSbBlur.setProgress(40);
                    mFreeCropView.setBlur(40);
                    return;
                }
                break;

            case R.id.ll_crop:
                setColorFilterForMainCategory(5);
                // isImageCropped is checked only after onCropClick, so a crop completed by this
                // very click counts.
                mFreeCropView.onCropClick();
                // show the ad once the image is cropped
                if (mFreeCropView.isImageCropped()) {
                    // The hand-off is stored before showAd because, without network, showAd starts
                    // EraseCropActivity immediately.
                    EraseCropActivity.SEraseBitmap = mFreeCropView.getCroppedBitmap();
                    showAd();
                    return;
                }
                break;

            default:
                return;
        }
        showToast();
    }

    @Override
    public void onImageTouch() {
        // Hides the instruction overlay on the first touch; later touches find it already gone.
        if (mImageInstruction.getVisibility() == View.VISIBLE) {
            mImageInstruction.setVisibility(View.GONE);
        }
    }

    @Override
    public int getVisibilityOfImageInstruction() {
        // Lets the view ask whether the instruction overlay is still showing.
        return mImageInstruction.getVisibility();
    }

    @Override
    public void onCompleted() {
        // Only records RESULT_OK for the caller; it does not finish the activity.
        setResult(RESULT_OK);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation; "No" cancels the dialog and keeps the activity open.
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
