// Stand-in for GPUImage's GPUImageSaturationFilter (jp.co.cyberagent.android.gpuimage.filter),
// a shader of a GL renderer that can't run here. It only keeps its setting.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSaturationFilter extends GPUImageFilter {
    private float mSaturation = 1f;

    public void setSaturation(float saturation) {
        mSaturation = saturation;
    }
}
