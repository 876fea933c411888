package com.telrania.menhandsome.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.telrania.menhandsome.R;

/**
 * A modal "downloading" notice shown while a download runs. Unlike AdDialog it stays on screen
 * until its caller dismisses it.
 */
public class NativeAdDownloadDialog extends Dialog {

    public NativeAdDownloadDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_download);
        setCanceledOnTouchOutside(false);
    }
}
