/*
 * Reports its bounds as its intrinsic size once bounds have been set, and the wrapped drawable's
 * own size before that.
 */
package com.exlusoft.otoreport.library;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * Wraps an icon so that the size given with setBounds is its intrinsic size too, which
 * TextView.setCompoundDrawablesWithIntrinsicBounds then keeps.
 */
public class IconDrawable extends DrawableWrapper {

    public IconDrawable(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getIntrinsicWidth() {
        // Empty bounds, with zero width or height, count as not yet set; e.g. bounds 0,0,48,48
        // give an intrinsic width of 48.
        return getBounds().isEmpty() ? super.getIntrinsicWidth() : getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().isEmpty() ? super.getIntrinsicHeight() : getBounds().height();
    }
}
