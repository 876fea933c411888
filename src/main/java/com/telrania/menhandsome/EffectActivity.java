/*
 * Previews the static SEffectBitmap in a GLSurfaceView through GPUImage and lets the user pick a
 * filter from a horizontal EffectsAdapter list, which calls back into onEffectClicked to apply it.
 * The done button renders the image with the current filter into FinalActivity.SFinalBitmap and
 * shows an interstitial dialog. FinalActivity opens once that dialog is dismissed. SEffectBitmap
 * must be set before launch, because the Companion getter throws when it is null. Fields are
 * checked with Intrinsics helpers, which throw UninitializedPropertyAccessException naming the
 * field when it is null.
 */
package com.telrania.menhandsome;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.menhandsome.Dialogs.AdDialog;
import com.telrania.menhandsome.model.EffectClickListener;
import com.telrania.menhandsome.model.EffectsAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EffectActivity extends AppCompatActivity implements EffectClickListener {
    /**
     * Input image, read during setup through Companion.getSEffectBitmap, which throws when the
     * field is null.
     */
    public static Bitmap SEffectBitmap;
    public static final Companion Companion = new Companion(null);
    private ImageButton done;
    private EffectsAdapter effectsAdapter;
    private GLSurfaceView glSurfaceView;
    private AdDialog mAdDialog;
    private GPUImage mGPUImage;
    private RecyclerView rvEffect;

    @Override
    public void onBackPressed() {
        // Back or an outside tap cannot dismiss this dialog, so the user must answer; Yes finishes
        // the activity and No only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setIcon(R.mipmap.ic_launcher);
        builder
                .setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        (dialog, id) -> {
                            finish();
                        }).setNegativeButton("No", (dialog, id) -> dialog.cancel())
                .create();
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);

        View doneButton = findViewById(R.id.ib_done);
        // Throws with this message when the layout has no view with this id, so each field below
        // starts non-null.
        Intrinsics.checkNotNullExpressionValue(doneButton, "findViewById(R.id.ib_done)");
        this.done = (ImageButton) doneButton;
        View effectsList = findViewById(R.id.effectsrecycler);
        Intrinsics.checkNotNullExpressionValue(effectsList, "findViewById(R.id.effectsrecycler)");
        this.rvEffect = (RecyclerView) effectsList;
        View surfaceView = findViewById(R.id.surfaceView);
        Intrinsics.checkNotNullExpressionValue(surfaceView, "findViewById(R.id.surfaceView)");
        this.glSurfaceView = (GLSurfaceView) surfaceView;
        // The activity is passed twice: once as the context and once as the EffectClickListener
        // that receives filter taps.
        this.effectsAdapter = new EffectsAdapter(this, this);
        RecyclerView recyclerView = this.rvEffect;
        // Local holder for the adapter; it is set from the field below before being attached.
        EffectsAdapter effectsAdapter = null;
        if (recyclerView != null) {
            // The effects list scrolls sideways.
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            RecyclerView recyclerView2 = this.rvEffect;
            if (recyclerView2 != null) {
                if (this.effectsAdapter != null) {
                    effectsAdapter = this.effectsAdapter;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("effectsAdapter");
                }
                recyclerView2.setAdapter(effectsAdapter);
                RecyclerView.Adapter adapter = this.effectsAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    // The field is non-null right after construction, so these null branches never run.
                    this.mGPUImage = new GPUImage(this);
                    GPUImage gpuImage = this.mGPUImage;
                    if (gpuImage == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mGPUImage");
                    }
                    // Ties rendering to the surface view, so the image and filter set afterwards
                    // are drawn there.
                    gpuImage.setGLSurfaceView((GLSurfaceView) findViewById(R.id.surfaceView));
                    GPUImage gpuImage2 = this.mGPUImage;
                    if (gpuImage2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mGPUImage");
                    }
                    // CENTER_INSIDE scales the whole image to fit within the surface without
                    // cropping any of it.
                    gpuImage2.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
                    GPUImage gpuImage3 = this.mGPUImage;
                    if (gpuImage3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mGPUImage");
                    }
                    // Throws here if SEffectBitmap was not set before the activity started.
                    gpuImage3.setImage(Companion.getSEffectBitmap());
                    this.mAdDialog = new AdDialog(this, getString(R.string.admob_full_id));
                    ImageButton imageButton = this.done;
                    if (imageButton != null) {
                        // The filtered bitmap is captured on tap, before the ad, so FinalActivity
                        // gets the filter chosen at that moment.
                        imageButton.setOnClickListener(view -> {
                            GPUImage gpuImage4 = this.mGPUImage;
                            if (gpuImage4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mGPUImage");
                            }
                            // Renders the current image with the current filter into a new bitmap.
                            FinalActivity.SFinalBitmap = gpuImage4.getBitmapWithFilterApplied();
                            Dialog dialog = this.mAdDialog;
                            if (dialog != null) {
                                dialog.show();
                                Dialog dialog2 = this.mAdDialog;
                                if (dialog2 != null) {
                                    // The listener is added right after show, and only dismissal
                                    // of this dialog opens FinalActivity and closes this screen.
                                    dialog2.setOnDismissListener(dialogInterface -> {
                                        startActivity(new Intent(this, FinalActivity.class));
                                        finish();
                                    });
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mAdDialog");
                                    // Never reached, because the call above always throws.
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mAdDialog");
                                throw null;
                            }
                        });
                        // Ends setup here, so the throwing lines below run only when a field is
                        // null.
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("done");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("effectsAdapter");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("rvEffect");
                throw null;
            }
        }
        // Reached only when rvEffect is null, which the not-null check on the found view above
        // rules out.
        Intrinsics.throwUninitializedPropertyAccessException("rvEffect");
        throw null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter drops the list's reference to it as the activity is destroyed.
        RecyclerView recyclerView = this.rvEffect;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("rvEffect");
            throw null;
        }
    }

    @Override
    public void onEffectClicked(GPUImageFilter filter) {
        if (filter != null) {
            GPUImage gpuImage = this.mGPUImage;
            if (gpuImage == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mGPUImage");
            }
            gpuImage.setFilter(filter);
        }
    }

    /**
     * Static-style access to SEffectBitmap. The constructor taking DefaultConstructorMarker only
     * delegates to the private one, and the field above passes null.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the static bitmap, or throws UninitializedPropertyAccessException when it was
         * never set.
         */
        public final Bitmap getSEffectBitmap() {
            Bitmap bitmap = EffectActivity.SEffectBitmap;
            if (bitmap != null) {
                return bitmap;
            }
            Intrinsics.throwUninitializedPropertyAccessException("SEffectBitmap");
            throw null;
        }

        /**
         * Throws when bitmap is null, then stores it in the shared static field that the getter
         * and onCreate read.
         */
        public final void setSEffectBitmap(Bitmap bitmap) {
            Intrinsics.checkNotNullParameter(bitmap, "<set-?>");
            EffectActivity.SEffectBitmap = bitmap;
        }
    }
}
