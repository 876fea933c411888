package com.telrania.menhandsome;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.menhandsome.model.EffectsAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The filters screen as a user works it: sliders, effects list, save. The GPUImage stand-in draws
 * nothing, so the tests read the filter the screen set and the values it gave that filter.
 */
@RunWith(RobolectricTestRunner.class)
public class FiltersActivityTest {

    private FiltersActivity mActivity;

    @Before
    public void setUp() throws Exception {
        Device.start();
        FinalActivity.SFinalBitmap = null;
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        FiltersActivity.SFiltersBitmap = photo;
        mActivity = Robolectric.buildActivity(FiltersActivity.class).setup().visible().get();
    }

    /** Reads a private field of an object (the stand-in filters have no getters). */
    static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The filter the screen's GPUImage shows now. */
    private Object shown() throws Exception {
        return field(field(mActivity, "mGPUImageView"), "mFilter");
    }

    /** Opens a tab, moves its slider to progress and returns the value set on the tab's filter. */
    private float slide(int tab, int bar, String filter, int progress, String value) throws Exception {
        click(mActivity.findViewById(tab));
        // the last slider's value is baked into the image and not applied again
        assertSame(GPUImageFilter.class, shown().getClass());
        SeekBar seekBar = mActivity.findViewById(bar);
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        seekBar.setProgress(progress);
        assertSame(field(mActivity, filter), shown());
        return (float) field(shown(), value);
    }

    /** Output level of the blue curve's middle point, which tells the 24 curve files apart. */
    static float blueMiddle(Object filter) throws Exception {
        return ((PointF[]) field(filter, "mBlueControlPoints"))[1].y * 255f;
    }

    @Test
    public void slidersEffectAndSave() throws Exception {
        assertEquals(0.6f, slide(R.id.ll_brightness, R.id.sb_bright, "mBrightFilter", 80, "mBrightness"), 1e-4);
        assertEquals(1.6f, slide(R.id.ll_contrast, R.id.sb_contrast, "mContrastFilter", 80, "mContrast"), 1e-4);
        assertEquals(0.4f, slide(R.id.ll_saturation, R.id.sb_saturation, "mSaturationFilter", 20, "mSaturation"), 1e-4);
        assertEquals(0.45f, slide(R.id.ll_vignette, R.id.sb_vignette, "mVignetteFilter", 30, "mVignetteStart"), 1e-4);
        assertEquals(View.GONE, mActivity.findViewById(R.id.sb_bright).getVisibility());

        click(mActivity.findViewById(R.id.ll_effects));
        RecyclerView list = mActivity.findViewById(R.id.rv_effects_filters);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(25, list.getAdapter().getItemCount());
        click(list.findViewHolderForAdapterPosition(2).itemView);
        // item 2 is the second curve, danhuang.acv
        assertEquals(73f, blueMiddle(shown()), 1e-3);

        click(mActivity.findViewById(R.id.ll_save));
        Bitmap result = FinalActivity.SFinalBitmap;
        assertEquals(40, result.getWidth());
        assertEquals(Color.RED, result.getPixel(5, 5));
        assertEquals(FinalActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mActivity.isFinishing());
    }

    /** The floors of brightness and contrast, and the cap of the reversed vignette. */
    @Test
    public void sliderLimits() throws Exception {
        assertEquals(-0.6f, slide(R.id.ll_brightness, R.id.sb_bright, "mBrightFilter", 5, "mBrightness"), 1e-4);
        assertEquals(0.3f, slide(R.id.ll_contrast, R.id.sb_contrast, "mContrastFilter", 0, "mContrast"), 1e-4);
        assertEquals(0.7f, slide(R.id.ll_vignette, R.id.sb_vignette, "mVignetteFilter", 3, "mVignetteStart"), 1e-4);
    }

    /**
     * Every item of the list, laid out at once in a large grid: item 0 is no effect, item p the
     * p-th curve read from its own file.
     */
    @Test
    public void effectsListItems() throws Exception {
        List<GPUImageFilter> picked = new ArrayList<>();
        RecyclerView list = new RecyclerView(mActivity);
        list.setLayoutManager(new GridLayoutManager(mActivity, 5));
        list.setAdapter(new EffectsAdapter(mActivity, picked::add));
        for (int p = 0; p < 25; p++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 2000, 4000);
            click(list.findViewHolderForAdapterPosition(p).itemView);
        }
        assertEquals(25, picked.size());
        assertSame(GPUImageFilter.class, picked.get(0).getClass());
        for (int p = 1; p < 25; p++) {
            assertTrue(picked.get(p) instanceof GPUImageToneCurveFilter);
            assertEquals("item " + p, 68f + 5 * (p - 1), blueMiddle(picked.get(p)), 1e-3);
        }
    }
}
