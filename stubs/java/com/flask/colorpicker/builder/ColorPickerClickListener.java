/*
 * Stand-in for com.flask.colorpicker.builder.ColorPickerClickListener of the QuadFlask colour
 * picker library, which no registry here serves: what the positive button of the colour dialog
 * hands the chosen colour to.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
