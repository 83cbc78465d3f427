package com.meldano.kidsnumbergames.gameassets;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meldano.kidsnumbergames.GameUtil;
import com.meldano.kidsnumbergames.R;

/**
 *
 * Represents a number graphic that can be traced by touch drawing.
 *
 */
public class TraceNumber {
  private Bitmap numberBitmap;

  /** The x position of this number */
  private int posX;

  /** The y position of this number */
  private int posY;

  /** Keeps track of how much left margin is reserved for the option buttons */
  private int leftMargin;

  private int numberResId;
  /**
   * startingIndex is accepted but not stored or used.
   */
  public TraceNumber(int startingIndex,
                     Resources resources,
                     int numberDrawableResId) {
    this.numberResId = numberDrawableResId;
    // The decoded bitmap is replaced by a scaled copy below, so only the scaled size is ever
    // exposed.
    numberBitmap = BitmapFactory.decodeResource(resources, numberDrawableResId);
    leftMargin = resources.getDimensionPixelOffset(
        R.dimen.drawing_canvas_side_options);
    // Scale factor for phones; a 400 px wide source becomes 140 px here and 200 px on a tablet.
    float multiplier = 0.35f;
    boolean isTablet = resources.getBoolean(R.bool.is_tablet);
    if (isTablet) {
      multiplier = 0.5f;
    }

    /** Scale the bitmap down, less so on tablets */
    numberBitmap = Bitmap.createScaledBitmap(numberBitmap,
        (int)(numberBitmap.getWidth() * multiplier),
        (int)(numberBitmap.getHeight() * multiplier), false);
  }

  public Bitmap getNumberBitmap() {
    return numberBitmap;
  }

  /**
   * Must be called before getPosX or getPosY give a centered value; until then both are zero.
   */
  public void centerPositionBitmap() {
    // Centers within the screen, then shifts left by the reserved option margin, so posX can go
    // negative when the bitmap is wider than the screen minus twice the margin.
    posX = GameUtil.getScreenWidth() / 2 - (numberBitmap.getWidth() / 2)
        - leftMargin;
    posY = GameUtil.getScreenHeight() / 2 - (numberBitmap.getHeight() / 2);
  }

  public int getPosX() {
    return posX;
  }
  public int getPosY() {
    return posY;
  }

  public int getNumberResId() {
    return numberResId;
  }
}
