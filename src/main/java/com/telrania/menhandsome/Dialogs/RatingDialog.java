package com.telrania.menhandsome.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.telrania.menhandsome.R;
import com.telrania.menhandsome.utils.MyUtils;

/**
 * Asks the user to rate the app. "Rate now" opens the app's Play Store page (the store app, else
 * the web page); "Later" just closes. Either button closes the dialog.
 */
public class RatingDialog extends Dialog {

    public RatingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rating);

        findViewById(R.id.btn_rate_rating).setOnClickListener(v -> {
            new MyUtils(context).openPlayStore(context.getPackageName());
            dismiss();
        });
        findViewById(R.id.btn_later_rating).setOnClickListener(v -> dismiss());
    }
}
