package com.telrania.menhandsome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.telrania.menhandsome.Dialogs.AdDialog;
import com.telrania.menhandsome.utils.MyUtils;
import com.telrania.menhandsome.view.EraseView;

/**
 * Eraser screen: the user rubs out parts of SEraseBitmap with the finger. Opened for a sticker
 * (EditKActivity's StickerEraseMode) it hands the result back in EditKActivity's StickerBitmap;
 * otherwise the result goes on to the background screen in BGActivity.SEdit2Bitmap.
 */
public class EraseCropActivity extends Activity {
    /**
     * Set by the calling screen before it starts this one; it is not changed here.
     */
    public static Bitmap SEraseBitmap;

    private EraseView mEraseView;
    private AdDialog mAdDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase_crop);

        mAdDialog = new AdDialog(this, getString(R.string.admob_full_id));
        mAdDialog.setCancelable(false);

        mEraseView = findViewById(R.id.erase_view);
        if (SEraseBitmap != null) {
            mEraseView.setBitmap(SEraseBitmap);
        } else {
            Toast.makeText(EraseCropActivity.this, "Unknown Error Please Try Again", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        findViewById(R.id.button_erase_undo).setOnClickListener(v -> mEraseView.undo());
        findViewById(R.id.button_erase_done).setOnClickListener(v -> {
            Bitmap result = mEraseView.getBitmap();
            if (EditKActivity.Companion.getStickerEraseMode()) {
                // Same pixel size as the sticker's bitmap, so the sticker keeps its size.
                EditKActivity.Companion.setStickerBitmap(result);
                setResult(RESULT_OK);
                finish();
            } else {
                BGActivity.SEdit2Bitmap = result;
                showAd();
            }
        });
    }

    /**
     * With an ad, the background screen opens only when the dialog is dismissed, so the listener
     * is attached before show. Offline, the ad is skipped.
     */
    private void showAd() {
        mAdDialog.setOnDismissListener(dialogInterface -> {
            startActivity(new Intent(EraseCropActivity.this, BGActivity.class));
            finish();
        });
        if (new MyUtils(this).isNetworkAvailable()) {
            mAdDialog.show();
        } else {
            startActivity(new Intent(EraseCropActivity.this, BGActivity.class));
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdDialog != null) {
            mAdDialog.destroyAds();
        }
    }
}
