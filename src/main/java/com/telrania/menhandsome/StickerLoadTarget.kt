/*
 * Picasso target that hands a loaded bitmap to the editing activity as a sticker, tagged with the
 * activity's mId as a string; the failure and placeholder callbacks do nothing.
 */
package com.telrania.menhandsome

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class StickerLoadTarget(private val activity: EditKActivity) : Target {
    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {

    }

    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
        activity.addSticker(bitmap, activity.mId.toString())
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

    }

}
