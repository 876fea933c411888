// Stand-in for GPUImage's GPUImageToneCurveFilter (jp.co.cyberagent.android.gpuimage.filter), a
// shader of a GL renderer that can't run here. It reads a curve file and keeps its points.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.PointF;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {
    // Until a file is read every curve is the identity line.
    private PointF[] mRgbCompositeControlPoints = {new PointF(0f, 0f), new PointF(1f, 1f)};
    private PointF[] mRedControlPoints = mRgbCompositeControlPoints;
    private PointF[] mGreenControlPoints = mRgbCompositeControlPoints;
    private PointF[] mBlueControlPoints = mRgbCompositeControlPoints;

    /**
     * Reads an .acv curve file: big-endian 16-bit values, a version, the number of curves
     * (composite, red, green, blue, maybe more), then per curve a point count followed by that many
     * (output, input) pairs from 0 to 255. Points are kept as (input, output) scaled to 0..1. A file
     * that cannot be read, or holds fewer than four curves, leaves the curves as they were.
     */
    public void setFromCurveFileInputStream(InputStream input) {
        try {
            DataInputStream in = new DataInputStream(input);
            in.readShort(); // version
            int curveCount = in.readShort();
            if (curveCount < 4) {
                throw new IOException("curve file holds " + curveCount + " curves, needs 4");
            }
            PointF[][] curves = new PointF[4][];
            for (int i = 0; i < 4; i++) {
                int pointCount = in.readShort();
                curves[i] = new PointF[pointCount];
                for (int j = 0; j < pointCount; j++) {
                    float outputLevel = in.readShort() / 255f;
                    float inputLevel = in.readShort() / 255f;
                    curves[i][j] = new PointF(inputLevel, outputLevel);
                }
            }
            mRgbCompositeControlPoints = curves[0];
            mRedControlPoints = curves[1];
            mGreenControlPoints = curves[2];
            mBlueControlPoints = curves[3];
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
