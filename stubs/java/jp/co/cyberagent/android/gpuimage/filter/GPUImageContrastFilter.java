// Stand-in for GPUImage's GPUImageContrastFilter (jp.co.cyberagent.android.gpuimage.filter),
// a shader of a GL renderer that can't run here. It only keeps its setting.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float mContrast = 1f;

    public void setContrast(float contrast) {
        mContrast = contrast;
    }
}
