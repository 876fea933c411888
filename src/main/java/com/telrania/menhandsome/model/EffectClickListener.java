/*
 * Callback receiving the GPU image filter chosen in the effects list.
 */
package com.telrania.menhandsome.model;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public interface EffectClickListener {
    void onEffectClicked(GPUImageFilter filter);
}
