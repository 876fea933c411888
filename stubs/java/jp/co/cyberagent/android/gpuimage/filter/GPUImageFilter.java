// Stand-in for GPUImage's GPUImageFilter (jp.co.cyberagent.android.gpuimage.filter), the shader
// program of a GL renderer that can't run here. It only keeps the shader sources it is given.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
    private final String mVertexShader;
    private final String mFragmentShader;

    /**
     * A pass-through filter with no shaders of its own.
     */
    public GPUImageFilter() {
        this(null, null);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
    }
}
