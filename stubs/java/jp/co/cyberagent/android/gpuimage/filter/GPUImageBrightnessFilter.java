// Stand-in for GPUImage's GPUImageBrightnessFilter (jp.co.cyberagent.android.gpuimage.filter),
// a shader of a GL renderer that can't run here. It only keeps its setting.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float mBrightness = 0f;

    public void setBrightness(float brightness) {
        mBrightness = brightness;
    }
}
