/*
 * Lets the user outline part of the static SCropBitmap with a lasso drawn in a SomeView, then cuts
 * that region out and hands it to EraseCropActivity. The caller must set SCropBitmap before
 * launching, or the activity closes at once. The crop button proceeds only when the static
 * lassoClosed flag is true. It runs CreateCropImage, which builds the cut-out from SomeView.points
 * off the UI thread, stores it in EraseCropActivity.SEraseBitmap and then navigates, showing an
 * interstitial dialog first when the network is up. Rotate and flip clear any finished lasso
 * before acting, reset always clears it, and each button highlights itself through setButtonColor.
 */
package com.telrania.menhandsome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.telrania.menhandsome.Dialogs.AdDialog;
import com.telrania.menhandsome.utils.MyUtils;
import com.telrania.menhandsome.view.SomeView;

public class CropActivity extends Activity {
    /**
     * Static, so its value outlives any one instance of this activity. Crop, reset, rotate and
     * flip set it to false here, and it must be true for the crop button to start a crop.
     */
    public static boolean lassoClosed=false;
    private ProgressDialog progressDialog;
    public SomeView cropView;
    /**
     * Input image shared through a static field. FlipHorizontally replaces it, so later crops and
     * flips use the flipped pixels.
     */
    public static Bitmap SCropBitmap;
    public ImageView help,crop_button,resetbtn,rotatebtn,flipbtn;
    public int activeColor,deactiveColor;
    public TextView resettxt,rotatetxt,fliptxt,croptxt;
    private AdDialog mAdDialog;
    /**
     * Rotation step for the crop view, cycling from 1 to 4 and back to 0; multiplied by 90 to get
     * degrees.
     */
    public int count=0;
    /**
     * Cut-out written by FinalImage on the background thread and read in onPostExecute.
     */
    public Bitmap eraseResult;

    private void FlipHorizontally(Bitmap temp)
    {
        int w = temp.getWidth();
        int h = temp.getHeight();

        Matrix matrix = new Matrix();
        // A scale of -1 on x mirrors across x = 0, and createBitmap shifts the mirrored bounds
        // back to start at 0, so in a 100-wide image pixel 0 lands at 99. Flipping twice restores
        // the original.
        matrix.preScale(-1, 1);
        SCropBitmap= Bitmap.createBitmap(temp, 0, 0, w, h, matrix, true);
        // The view gets the newly mirrored bitmap, not the one passed in.
        cropView.setImageBitmap(SCropBitmap);
    }

    /**
     * Builds a transparent bitmap the size of SCropBitmap and fills the lasso polygon with a
     * blurred paint to make a soft-edged alpha mask. It then draws SCropBitmap with SRC_IN so only
     * pixels under the mask survive. Points are used directly as bitmap coordinates.
     */
    private void FinalImage() {
        eraseResult = Bitmap.createBitmap(SCropBitmap.getWidth(), SCropBitmap.getHeight(),
                SCropBitmap.getConfig());
        Canvas Errasercanvas = new Canvas(eraseResult);

        Paint EraserPaint = new Paint();
        // A 20-pixel normal blur feathers the mask edge, so the cut-out fades out instead of
        // ending on a hard line.
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(20.0F, BlurMaskFilter.Blur.NORMAL);
        EraserPaint.setMaskFilter(blurMaskFilter);
        EraserPaint.setAntiAlias(true);

        Path evePath = new Path();

        // With no points the path stays empty and nothing is drawn, so SRC_IN then leaves the
        // whole result transparent.
        if (!SomeView.points.isEmpty()) evePath.moveTo(SomeView.points.get(0).x, SomeView.points.get(0).y);
        for (int j = 0; j < SomeView.points.size() ; j++)
        {
            evePath.lineTo(SomeView.points.get(j).x, SomeView.points.get(j).y);
        }
        // The default fill style fills the path, which closes the polygon back to the first point.
        Errasercanvas.drawPath(evePath, EraserPaint);
        PorterDuffXfermode srcIn = new
                PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        // The Xfermode is set only after the mask is drawn. If it were set earlier, the mask
        // itself would be drawn with SRC_IN onto empty pixels and produce nothing.
        EraserPaint.setXfermode(srcIn);

        Errasercanvas.drawBitmap(SCropBitmap,0,0,EraserPaint);
    }

    /**
     * Runs FinalImage off the UI thread, between showing a progress dialog and handing the result
     * to the next screen.
     */
    @SuppressLint("StaticFieldLeak")
    public class CreateCropImage extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground; the dialog is indeterminate and is
            // dismissed in onPostExecute.
            progressDialog = ProgressDialog.show(CropActivity.this, "", "Loading...", true);
        }

        @Override
        public Void doInBackground(Void... voids) {
            FinalImage();
            return null;
        }


        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();
            // Stored before showAd because showAd starts EraseCropActivity, which reads this
            // field.
            EraseCropActivity.SEraseBitmap=eraseResult;
            showAd();
        }

    }

    /**
     * Coming back to this screen shows the help overlay again and clears any drawn lasso.
     */
    @Override
    public void onRestart() {
        help.setVisibility(View.VISIBLE);
        cropView.resetView();
        super.onRestart();
    }

    /**
     * Resets every button and label to deactiveColor, then highlights one: 1 is crop, 2 reset, 3
     * rotate and 4 flip. Any other mode leaves all of them inactive.
     */
    private void setButtonColor(int mode) {
        resetbtn.setColorFilter(deactiveColor);
        crop_button.setColorFilter(deactiveColor);
        flipbtn.setColorFilter(deactiveColor);
        rotatebtn.setColorFilter(deactiveColor);
        resettxt.setTextColor(deactiveColor);
        croptxt.setTextColor(deactiveColor);
        fliptxt.setTextColor(deactiveColor);
        rotatetxt.setTextColor(deactiveColor);
        switch (mode) {
            case 1:
                crop_button.setColorFilter(activeColor);
                croptxt.setTextColor(activeColor);
                break;
            case 2:
                resetbtn.setColorFilter(activeColor);
                resettxt.setTextColor(activeColor);
                break;
            case 3:
                rotatebtn.setColorFilter(activeColor);
                rotatetxt.setTextColor(activeColor);
                break;
            case 4:
                flipbtn.setColorFilter(activeColor);
                fliptxt.setTextColor(activeColor);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        help = findViewById(R.id.help);
        crop_button = findViewById(R.id.cropButton);
        resetbtn = findViewById(R.id.resetbtn);
        rotatebtn = findViewById(R.id.rotatebtn);
        flipbtn = findViewById(R.id.flipbtn);
        activeColor =  getResources().getColor(R.color.blue);
        deactiveColor =  getResources().getColor(R.color.black);

        mAdDialog = new AdDialog(this, getString(R.string.admob_full_id));
        mAdDialog.setCancelable(false);

        resettxt = findViewById(R.id.resettxt);
        rotatetxt = findViewById(R.id.rotatetxt);
        fliptxt = findViewById(R.id.fliptxt);
        croptxt = findViewById(R.id.croptxt);

        cropView = (SomeView) findViewById(R.id.imagecrop);
        // Without an input bitmap there is nothing to crop, so the user is told and the activity
        // closes.
        if (SCropBitmap != null)
            cropView.setImageBitmap(SCropBitmap);
        else
        {
            Toast.makeText(CropActivity.this, "Unknown Error Please Try Again", Toast.LENGTH_SHORT).show();
            finish();
        }
        crop_button.setOnClickListener(view -> {
            if (lassoClosed) {
                // Cleared before starting the task, so a second tap shows the hint instead of
                // launching another crop until lassoClosed is true again.
                lassoClosed = false;
                new CreateCropImage().execute();
            }
            else
                Toast.makeText(CropActivity.this, "Please Draw on Image to Crop", Toast.LENGTH_SHORT).show();
            setButtonColor(1);
        });

        resetbtn.setOnClickListener(view -> {
            cropView.resetView();
            lassoClosed = false;
            setButtonColor(2);
        });

        rotatebtn.setOnClickListener(view -> {
            // Any finished lasso is cleared before rotating, so the crop button needs a new one
            // afterwards.
            if (lassoClosed) {
                cropView.resetView();
                lassoClosed = false;
            }
            // Taps give 90, 180, 270 and then 360 degrees. At 4 the count returns to 0, so the
            // next tap gives 90 again and count stays below 5. Only the view is rotated;
            // SCropBitmap keeps its orientation.
            count++;
            if (count < 5) {
                cropView.setRotation(count * 90);
                if (count == 4)
                    count = 0;
            }
            setButtonColor(3);
        });

        flipbtn.setOnClickListener(view -> {
            // Flipping changes the pixels under the lasso, so a finished lasso is discarded and
            // must be drawn again.
            if (lassoClosed) {
                cropView.resetView();
                lassoClosed = false;
            }
            FlipHorizontally(SCropBitmap);
            setButtonColor(4);
        });

        // Tapping the help overlay hides it until onRestart shows it again.
        help.setOnClickListener(view -> help.setVisibility(View.GONE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad resources held by the dialog when the activity goes away.
        if (mAdDialog != null) {
            mAdDialog.destroyAds();
        }
    }

    /**
     * The dismiss listener is attached before show, so closing the ad opens EraseCropActivity and
     * finishes this one. With no network the dialog is skipped and the same navigation happens at
     * once.
     */
    private void showAd() {
        mAdDialog.setOnDismissListener(dialogInterface -> {
            startActivity(new Intent(CropActivity.this,EraseCropActivity.class));
            finish();
        });
        if (new MyUtils(this).isNetworkAvailable()) {
            mAdDialog.show();
        } else {
            startActivity(new Intent(CropActivity.this,EraseCropActivity.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving. Back or an outside tap cannot dismiss the dialog, Yes finishes the
        // activity and No only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(CropActivity.this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Exit");
        builder.setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, id) -> finish())
                .setNegativeButton("No", (dialog, id) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.show();
    }
}
