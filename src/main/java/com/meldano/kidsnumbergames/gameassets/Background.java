/*
 * Loads a drawable as a game background and stretches it to the screen size that GameUtil reports.
 * The decoded width and height are kept apart from the scaled bitmap's size.
 */
package com.meldano.kidsnumbergames.gameassets;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meldano.kidsnumbergames.GameUtil;

/**
 * Represents a background image for a game level
 */

public class Background {

    private Bitmap bitmap;
    private int originalWidth, originalHeight;

    public Background(Resources res, int drawable) {
        bitmap = BitmapFactory.decodeResource(res, drawable);
        // Read before scaleImage replaces the bitmap, so these hold the decoded size.
        originalWidth = bitmap.getWidth();
        originalHeight = bitmap.getHeight();
        scaleImage();
    }

    /**
     * Reports the scaled size, which is the screen width read when the constructor ran.
     */
    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Scales an image to fit the display size of the game
     */
    private void scaleImage() {
        // Width and height are set separately, so the aspect ratio is not kept; filtering is off.
        bitmap = Bitmap.createScaledBitmap(bitmap, GameUtil.getScreenWidth(), GameUtil.getScreenHeight(), false);
    }
}
