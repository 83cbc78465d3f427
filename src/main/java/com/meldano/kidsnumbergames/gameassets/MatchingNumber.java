/*
 * Holds one number tile for the matching game: its decoded image, its current position, a starting
 * position and a fill paint for its rounded background. Callers resize the image with resizeImg
 * and move it with setX/setY. They then call wrapARectangle to rebuild the hit rectangle from the
 * current position and image size, because setX/setY alone never touch the rectangle.
 * originalX/originalY keep the constructor's position unless their setters change it.
 */
package com.meldano.kidsnumbergames.gameassets;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.RectF;

import com.meldano.kidsnumbergames.GameUtil;

/**
 * Represents a number object in the number matching game
 */

public class MatchingNumber {

    private Bitmap numberImg;
    private int digitalNumber;
    private int x, y;
    private int originalX, originalY;
    private RectF square;
    private float borderRadius;
    private boolean isRightGuess;
    private Paint paint;
    private float rectangleWidth, rectangleHeight;
    private int itemIndex;

    public MatchingNumber(int itemIndex, int x, int y, Resources res, int drawable, int bgColor, float borderRadius) {
        this.itemIndex = itemIndex;
        // The number shown is the zero-based index plus one, so index 0 gives 1.
        this.digitalNumber = itemIndex + 1;
        this.x = x;
        this.y = y;
        this.originalX = x;
        this.originalY = y;
        numberImg = BitmapFactory.decodeResource(res, drawable);
        this.borderRadius = borderRadius;
        // Starts true; only setRightGuess changes it.
        isRightGuess = true;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);

        // Stays empty until wrapARectangle runs; getRect hands out this same instance, so holders
        // see later updates.
        square = new RectF();
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public Bitmap getNumberImg() {
        return numberImg;
    }

    public int getDigitalNumber() {
        return digitalNumber;
    }

    public boolean isRightGuess() {
        return isRightGuess;
    }

    public void setRightGuess(boolean rightGuess) {
        isRightGuess = rightGuess;
    }

    public RectF getRect() {
        return square;
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public Paint getPaint() {
        return paint;
    }

    public int getOriginalX() {
        return originalX;
    }

    public void setOriginalX(int originalX) {
        this.originalX = originalX;
    }

    public int getOriginalY() {
        return originalY;
    }

    public void setOriginalY(int originalY) {
        this.originalY = originalY;
    }

    public float getRectangleWidth() {
        return rectangleWidth;
    }

    public float getRectangleHeight() {
        return rectangleHeight;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    /**
     * Modifies the number image size to fit the design specification for the game
     *
     * @param deviceWidthPercentage Percentage of the image size from the screen
     */
    public void resizeImg(float deviceWidthPercentage) {
        // Keeps the aspect ratio. For example, a 1080-pixel-wide screen at 20 percent gives width
        // 216, so a 200x300 image (ratio about 0.667) becomes 216x324.
        float ratio = numberImg.getWidth() * 1.0f / numberImg.getHeight();
        float width = GameUtil.getScreenWidth() * deviceWidthPercentage / 100;
        float height = width / ratio;
        numberImg = Bitmap.createScaledBitmap(numberImg, (int) width, (int) height, false);
    }

    /**
     * Replaces the number image's previous rectangle with the new one.
     * Used to detect collision for touch event with other objects of the system.
     */
    public void wrapARectangle() {
        square.left = x;
        square.top = y;
        // Sizes come from the current image, so call this after resizeImg or the rectangle keeps
        // the unscaled size.
        rectangleWidth = numberImg.getWidth();
        rectangleHeight = numberImg.getHeight();
        square.right = square.left + rectangleWidth;
        square.bottom = square.top + rectangleHeight;
    }
}
