// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage), a GL renderer that can't run here:
// under Robolectric there is no OpenGL ES 2, so the real one refuses to start. This one keeps the
// image and the filter and hands the image back; it draws nothing and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {

    public enum ScaleType {CENTER_INSIDE, CENTER_CROP}

    private GLSurfaceView mGlSurfaceView;
    private ScaleType mScaleType = ScaleType.CENTER_CROP;
    private Bitmap mBitmap;
    private GPUImageFilter mFilter;

    public GPUImage(Context context) {
        mFilter = new GPUImageFilter();
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        mGlSurfaceView = view;
    }

    /**
     * Like the renderer, a new scale type drops the image, so it must be set before setImage.
     */
    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        mBitmap = null;
    }

    public void setImage(Bitmap bitmap) {
        mBitmap = bitmap;
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
        requestRender();
    }

    /**
     * There is no GL frame to draw, so this only asks the surface view to redraw.
     */
    public void requestRender() {
        if (mGlSurfaceView != null) {
            mGlSurfaceView.invalidate();
        }
    }

    /**
     * Returns a copy of the image, or null when none is set.
     */
    public Bitmap getBitmapWithFilterApplied() {
        if (mBitmap == null) {
            return null;
        }
        return mBitmap.copy(mBitmap.getConfig() != null ? mBitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
    }
}
