package com.pridario.cleanmaster.batterysaver.data;

import android.graphics.drawable.Drawable;

/**
 * A grid cell: an app icon and the package name it belongs to.
 */
public class Item {

    private Drawable image;
    private String title;

    public Item(Drawable image, String title) {
        this.image = image;
        this.title = title;
    }

    public Drawable getImage() {
        return image;
    }
}
