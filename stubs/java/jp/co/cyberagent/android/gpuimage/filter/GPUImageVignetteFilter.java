// Stand-in for GPUImage's GPUImageVignetteFilter (jp.co.cyberagent.android.gpuimage.filter), a
// shader of a GL renderer that can't run here. It only keeps its settings.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {
    private final PointF mVignetteCenter;
    private final float[] mVignetteColor;
    private float mVignetteStart;
    private final float mVignetteEnd;

    public GPUImageVignetteFilter(PointF vignetteCenter, float[] vignetteColor, float vignetteStart,
                                  float vignetteEnd) {
        mVignetteCenter = vignetteCenter;
        mVignetteColor = vignetteColor;
        mVignetteStart = vignetteStart;
        mVignetteEnd = vignetteEnd;
    }

    public void setVignetteStart(float vignetteStart) {
        mVignetteStart = vignetteStart;
    }
}
