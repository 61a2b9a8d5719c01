/*
 * A clickable image for a sector menu, built only through create, which sets the image and
 * rotation and scales the image to fit.
 */
package com.belnerel.sport.view.menu;

import android.content.Context;
import android.widget.ImageView;

/**
 * One round image button of a SectorMenuButton.
 */
public class SectorMenuItem extends ImageView {

    /**
     * Private, so every item is made through create with its image and settings applied.
     */
    private SectorMenuItem(Context context) {
        super(context);
    }

    /** An item showing imageRes, turned by rotation degrees. */
    public static SectorMenuItem create(Context context, int imageRes, float rotation) {
        SectorMenuItem item = new SectorMenuItem(context);
        item.setImageResource(imageRes);
        item.setRotation(rotation);
        item.setScaleType(ScaleType.FIT_CENTER);
        item.setClickable(true);
        return item;
    }
}
