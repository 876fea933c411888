package com.telrania.menhandsome;

import a3.b0_2;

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

import o3.d_2;
import o3.f_2;

/**
 * Filters are shown on SEffectBitmap through the GL surface. Done stores the result in
 * FinalActivity.SFinalBitmap.
 */
public final class EffectActivity extends AppCompatActivity implements EffectClickListener {
    /**
     * Must be set before this activity starts. getSEffectBitmap ends in throw null when it is
     * null, which aborts onCreate.
     */
    public static Bitmap SEffectBitmap;
    public static final Companion Companion = new Companion(null);
    private ImageButton done;
    private EffectsAdapter effectsAdapter;
    private GLSurfaceView glSurfaceView;
    private AdDialog mAdDialog;
    private jp.co.cyberagent.android.gpuimage.a_2 mGPUImage;
    private RecyclerView rvEffect;

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setIcon(R.mipmap.ic_launcher);
        builder
                .setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        (dialog, id) -> {
                            f_2.d(this, "this$0");
                            finish();
                        }).setNegativeButton("No", (dialog, id) -> dialog.cancel())
                .create();
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);

        View findViewById = findViewById(R.id.ib_done);
        f_2.c(findViewById, "findViewById(R.id.ib_done)");
        this.done = (ImageButton) findViewById;
        View findViewById2 = findViewById(R.id.effectsrecycler);
        f_2.c(findViewById2, "findViewById(R.id.effectsrecycler)");
        this.rvEffect = (RecyclerView) findViewById2;
        View findViewById3 = findViewById(R.id.surfaceView);
        f_2.c(findViewById3, "findViewById(R.id.surfaceView)");
        this.glSurfaceView = (GLSurfaceView) findViewById3;
        // This activity is passed as the click listener, so taps in the list arrive at
        // onEffectClicked.
        this.effectsAdapter = new EffectsAdapter(this, this);
        RecyclerView recyclerView = this.rvEffect;
        EffectsAdapter effectsAdapter = null;
        if (recyclerView != null) {
            // Orientation 0 is horizontal, so the effects list scrolls sideways.
            recyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
            RecyclerView recyclerView2 = this.rvEffect;
            if (recyclerView2 != null) {
                if (this.effectsAdapter != null) {
                    effectsAdapter = this.effectsAdapter;
                } else {
                    f_2.m("effectsAdapter");
                }
                recyclerView2.setAdapter(effectsAdapter);
                RecyclerView.g_2 adapter = this.effectsAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    // The field is non-null right after construction. Each later null branch sets
                    // the local to null, so the next call on it would throw.
                    this.mGPUImage = new jp.co.cyberagent.android.gpuimage.a_2(this);
                    jp.co.cyberagent.android.gpuimage.a_2 gpuImage = this.mGPUImage;
                    if (gpuImage == null) {
                        f_2.m("mGPUImage");
                        gpuImage = null;
                    }
                    gpuImage.o((GLSurfaceView) findViewById(R.id.surfaceView));
                    jp.co.cyberagent.android.gpuimage.a_2 gpuImage2 = this.mGPUImage;
                    if (gpuImage2 == null) {
                        f_2.m("mGPUImage");
                        gpuImage2 = null;
                    }
                    gpuImage2.t(jp.co.cyberagent.android.gpuimage.a_2.e_2.CENTER_INSIDE);
                    jp.co.cyberagent.android.gpuimage.a_2 gpuImage3 = this.mGPUImage;
                    if (gpuImage3 == null) {
                        f_2.m("mGPUImage");
                        gpuImage3 = null;
                    }
                    // The order of calls on mGPUImage is the surface view, then CENTER_INSIDE,
                    // then the source bitmap.
                    gpuImage3.p(Companion.getSEffectBitmap());
                    this.mAdDialog = new AdDialog(this, getString(R.string.admob_full_id));
                    ImageButton imageButton = this.done;
                    if (imageButton != null) {
                        imageButton.setOnClickListener(view -> {
                            f_2.d(this, "this$0");
                            jp.co.cyberagent.android.gpuimage.a_2 gpuImage4 = this.mGPUImage;
                            if (gpuImage4 == null) {
                                f_2.m("mGPUImage");
                                gpuImage4 = null;
                            }
                            // The result is stored before the ad dialog opens, so it is ready when
                            // FinalActivity starts.
                            FinalActivity.SFinalBitmap = gpuImage4.h();
                            Dialog dialog = this.mAdDialog;
                            if (dialog != null) {
                                dialog.show();
                                Dialog dialog2 = this.mAdDialog;
                                if (dialog2 != null) {
                                    // FinalActivity opens only when the ad dialog is dismissed.
                                    dialog2.setOnDismissListener(dialogInterface -> {
                                        f_2.d(this, "this$0");
                                        startActivity(new Intent(this, FinalActivity.class));
                                        finish();
                                    });
                                } else {
                                    f_2.m("mAdDialog");
                                    throw null;
                                }
                            } else {
                                f_2.m("mAdDialog");
                                throw null;
                            }
                        });
                        // Normal setup leaves here. The lines after the outer if run only when
                        // rvEffect is null.
                        return;
                    } else {
                        f_2.m("done");
                        throw null;
                    }
                } else {
                    f_2.m("effectsAdapter");
                    throw null;
                }
            } else {
                f_2.m("rvEffect");
                throw null;
            }
        }
        f_2.m("rvEffect");
        throw null;
    }

    /**
     * Detaching the adapter makes the RecyclerView drop its reference to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RecyclerView recyclerView = this.rvEffect;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        } else {
            f_2.m("rvEffect");
            throw null;
        }
    }

    /**
     * A null filter is ignored and the current one stays in place.
     */
    @Override
    public void onEffectClicked(b0_2 filter) {
        if (filter != null) {
            jp.co.cyberagent.android.gpuimage.a_2 gpuImage = this.mGPUImage;
            if (gpuImage == null) {
                f_2.m("mGPUImage");
                gpuImage = null;
            }
            gpuImage.n(filter);
        }
    }

    /**
     * Static-style access to SEffectBitmap. The constructor taking d_2 only delegates to the
     * private one, and the field above passes null.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(d_2 marker) {
            this();
        }

        public final Bitmap getSEffectBitmap() {
            Bitmap bitmap = EffectActivity.SEffectBitmap;
            if (bitmap != null) {
                return bitmap;
            }
            f_2.m("SEffectBitmap");
            throw null;
        }

        public final void setSEffectBitmap(Bitmap bitmap) {
            f_2.d(bitmap, "<set-?>");
            EffectActivity.SEffectBitmap = bitmap;
        }
    }

    public void _$_clearFindViewByIdCache() {
    }
}
