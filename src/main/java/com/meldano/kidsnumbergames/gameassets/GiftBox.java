package com.meldano.kidsnumbergames.gameassets;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.meldano.kidsnumbergames.GameUtil;

/**
 * Represents a gift box on screen
 */

public class GiftBox {

    private Bitmap closedBoxImg, openedBoxImg, numberImg;
    private int boxX, boxY, digitalNumber, numberImgX, numberImgY;
    private boolean isOpened;
    private RectF rectangle;

    public GiftBox(Resources res, int openedBoxDrawable, int closedBoxDrawable, int boxX, int boxY, int digitalNumber, boolean isOpened) {
        closedBoxImg = BitmapFactory.decodeResource(res, closedBoxDrawable);
        openedBoxImg = BitmapFactory.decodeResource(res, openedBoxDrawable);
        this.boxX = boxX;
        this.boxY = boxY;
        this.digitalNumber = digitalNumber;
        this.isOpened = isOpened;
        // The rectangle stays empty until wrapARectangle is called.
        this.rectangle = new RectF();
    }

    public RectF getRectangle() {
        return rectangle;
    }

    public int getDigitalNumber() {
        return digitalNumber;
    }

    public void setDigitalNumber(int digitalNumber) {
        this.digitalNumber = digitalNumber;
    }

    public void setBoxX(int boxX) {
        this.boxX = boxX;
    }

    public void setBoxY(int boxY) {
        this.boxY = boxY;
    }

    public int getBoxX() {
        return boxX;
    }

    public int getBoxY() {
        return boxY;
    }

    public int getNumberImgX() {
        return numberImgX;
    }

    public int getNumberImgY() {
        return numberImgY;
    }

    public void setNumberImg(Resources res, int drawable) {
        this.numberImg = BitmapFactory.decodeResource(res, drawable);
    }

    public Bitmap getNumberImg() {
        return numberImg;
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
    }

    public boolean isOpened() {
        return isOpened;
    }

    /**
     * Returns the opened or closed box image
     */
    public Bitmap getGiftBoxImg() {
        if (isOpened) {
            return openedBoxImg;
        }
        return closedBoxImg;
    }

    /**
     * Modifies the gift box size to fit the design specification for the game
     *
     * @param deviceWidthPercentage Percentage of the box size from the screen
     */
    public void resizeGiftBoxImg(float deviceWidthPercentage) {
        // The aspect ratio comes from the opened image, and both images are scaled to the same
        // size, so a closed image with a different ratio is stretched.
        float boxDimen = openedBoxImg.getWidth() * 1.0f / openedBoxImg.getHeight();
        // The percentage is out of 100: 20 on a 1080 px screen gives a 216 px wide box.
        float boxWidth = GameUtil.getScreenWidth() * deviceWidthPercentage / 100;
        float boxHeight = boxWidth / boxDimen;

        openedBoxImg = Bitmap.createScaledBitmap(openedBoxImg, (int) boxWidth, (int) boxHeight, false);
        closedBoxImg = Bitmap.createScaledBitmap(closedBoxImg, (int) boxWidth, (int) boxHeight, false);

        // The number image takes the box's width and keeps its own aspect ratio. setNumberImg must
        // be called before this, or numberImg is null.
        float numberImgDimen = numberImg.getWidth() * 1.0f / numberImg.getHeight();
        float numberImgWidth = boxWidth;
        float numberImgHeight = boxWidth / numberImgDimen;
        numberImg = Bitmap.createScaledBitmap(numberImg, (int) numberImgWidth, (int) numberImgHeight, false);
    }

    /**
     * Places the number image in the center of the gift box
     */
    public void centerPositionNumberImg() {
        numberImgX = boxX;
        // 125/400 of the box height is treated as padding and half of it is added, pushing the
        // number down by about 15.6% of the box height. For a 400 px box that is 125 / 2 = 62 px.
        int top = 125;
        // Integer multiplication happens before the division, so the padding is a whole number.
        float padding = openedBoxImg.getHeight() * top / 400;
        numberImgY = boxY + (openedBoxImg.getHeight() / 2 - numberImg.getHeight() / 2) + (int) padding / 2;
    }

    /**
     * Replaces the gift box's previous rectangle with the new one.
     * Used to detect collision for touch event with other objects of the system.
     */
    public void wrapARectangle() {
        rectangle.left = boxX;
        rectangle.top = boxY;
        // Sized from the opened image, which has the same size as the closed one after resizing.
        rectangle.right = rectangle.left + openedBoxImg.getWidth();
        rectangle.bottom = rectangle.top + openedBoxImg.getHeight();
    }
}
