package com.telrania.menhandsome.model;

import a3.ImageFilter;

/**
 * Called with the chosen filter, including the pass-through no-effect one.
 */
public interface EffectClickListener {
    void onEffectClicked(ImageFilter filter);
}
