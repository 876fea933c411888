/*
 * A dialog that shows the dialog_ad layout and dismisses itself as soon as it is attached to a
 * window. Its load, destroy, onCreate and cancel hooks add nothing, and the ad unit id argument is
 * not stored.
 */
package com.telrania.menhandsome.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.telrania.menhandsome.R;

public class AdDialog extends Dialog implements Dialog.OnCancelListener{
    public AdDialog(Context context, String adUnitId) {
        super(context);
        setContentView(R.layout.dialog_ad);
    }

    public void destroyAds() {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void loadAds() {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        dismiss();

    }
}
