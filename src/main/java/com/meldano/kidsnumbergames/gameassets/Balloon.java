package com.meldano.kidsnumbergames.gameassets;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Represents the balloon images and positions on the canvas
 */

public class Balloon {

    /**
     * The number image is half the balloon's size: a 200 by 300 balloon carries a 100 by 150
     * number.
     */
    private static final float NUMBER_DIMENSION_PERCENTAGE = 0.5f;
    private List<Bitmap> balloonsBitmap;
    private Bitmap numberBitmap;
    private int width;
    private int height;
    private int balloonXPos;
    private int balloonYPos;
    private int numberBitmapXPos;
    private int numberBitmapYPos;
    private int audioResId;
    private RectF rectangle;
    private boolean isPopping, animationScheduled, isNumberVisible, isBalloonVisible;
    private int balloonIndex = 0, numeralNumber;
    private Timer timer;
    /**
     * Milliseconds between pop frames; with 5 frames the pop takes about 250 ms.
     */
    private final int ANIMATION_TIME = 50;

    public Balloon(int balloonXPos, int balloonYPos, int width, int height, int numeralNumber, int audioResId) {
        balloonsBitmap = new ArrayList<>();
        this.balloonXPos = balloonXPos;
        this.balloonYPos = balloonYPos;
        this.width = width;
        this.height = height;
        // The rectangle stays empty until a position setter calls wrapRectangle; positions passed
        // to the constructor are not wrapped.
        this.rectangle = new RectF();
        isPopping = false;
        animationScheduled = false;
        isNumberVisible = true;
        isBalloonVisible = true;
        this.numeralNumber = numeralNumber;
        this.audioResId = audioResId;
    }

    /**
     * Append a balloon bitmap to the list
     */
    public void addBalloonsBitmap(Resources res, int drawable) {
        Bitmap originalBitmap = BitmapFactory.decodeResource(res, drawable);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, width, height, false);
        //adding image to the list of bitmaps for the animation
        balloonsBitmap.add(scaledBitmap);
    }

    /**
     * Set the number image
     */
    public void addNumberBitmap(Resources res, int drawable) {
        Bitmap originalBitmap = BitmapFactory.decodeResource(res, drawable);
        numberBitmap = Bitmap.createScaledBitmap(originalBitmap,
                (int) (width * NUMBER_DIMENSION_PERCENTAGE),
                (int) (height * NUMBER_DIMENSION_PERCENTAGE), false);
    }

    public void setBalloonXPos(int balloonXPos) {
        this.balloonXPos = balloonXPos;
        wrapRectangle();
    }

    public void setBalloonYPos(int balloonYPos) {
        this.balloonYPos = balloonYPos;
        wrapRectangle();
    }

    public int getNumberBitmapXPos() {
        return numberBitmapXPos;
    }

    /**
     * Sets the number X position on the balloon image
     *
     * @param margin Margin from reference point
     */
    public void setNumberBitmapXPos(int margin) {
        // Centers the number horizontally: with balloonXPos 100, width 200, number width 100 and
        // margin 0, the number's x is 150. This must run after addNumberBitmap, or numberBitmap is
        // null.
        numberBitmapXPos = balloonXPos + (width / 2) - (numberBitmap.getWidth() / 2) + margin;
    }

    public int getNumberBitmapYPos() {
        return numberBitmapYPos;
    }

    /**
     * Sets the number Y position on the balloon image
     *
     * @param margin Margin from reference point
     */
    public void setNumberBitmapYPos(int margin) {
        numberBitmapYPos = balloonYPos + (height / 2) - (numberBitmap.getHeight() / 2) + margin;
    }

    public int getBalloonXPos() {
        return balloonXPos;
    }

    public int getBalloonYPos() {
        return balloonYPos;
    }

    /**
     * Replaces the balloon's previous rectangle with the new one.
     * Used to detect collision for touch event with other objects of the system.
     */
    private void wrapRectangle() {
        rectangle.left = balloonXPos;
        rectangle.top = balloonYPos;
        rectangle.right = rectangle.left + width;
        rectangle.bottom = rectangle.top + height;
    }

    public RectF getRectangle() {
        return rectangle;
    }

    /**
     * Method to animate the balloon when it has been touched
     */
    public synchronized Bitmap getBalloonBitmap() {
        // Called on every frame. The first call after setPopping(true) starts a timer that
        // advances a frame every ANIMATION_TIME ms; when it passes the last frame it hides the
        // balloon and resets the index.
        if (isPopping) {
            if (!animationScheduled) {
                timer = new Timer();
                animationScheduled = true;
                isNumberVisible = false;
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread; it holds the balloon, as the draw thread
                        // does, so an increment and its reset are seen together.
                        synchronized (Balloon.this) {
                            balloonIndex++;
                            if (balloonIndex > balloonsBitmap.size() - 1) {
                                balloonIndex = 0;
                                animationScheduled = false;
                                isPopping = false;
                                isBalloonVisible = false;
                                timer.cancel();
                            }
                        }
                    }
                }, 0, ANIMATION_TIME);
            }
        } else {
            // A balloon that is not popping always shows its first frame.
            balloonIndex = 0;
        }

        // Keeps the index inside the frames; with no frames at all, get() below throws.
        if (balloonIndex == balloonsBitmap.size()) {
            balloonIndex = balloonsBitmap.size() - 1;
        }
        return balloonsBitmap.get(balloonIndex);
    }

    public Bitmap getNumberBitmap() {
        return numberBitmap;
    }

    /**
     * Returns the audio resource id used for the number of the balloon
     */
    public int getAudioResId() {
        return audioResId;
    }

    /**
     * Returns the balloon number
     */
    public int getNumeralNumber() {
        return numeralNumber;
    }

    /**
     * Gets whether the balloon is popping or not
     */
    public boolean isPopping() {
        return isPopping;
    }

    /**
     * Sets whether the balloon is popping (TRUE) or not (FALSE)
     */
    public synchronized void setPopping(boolean popping) {
        isPopping = popping;
    }

    /**
     * Returns whether the number on the balloon is visible or not
     */
    public boolean isNumberVisible() {
        return isNumberVisible;
    }

    /**
     * Returns whether the balloon is visible or not
     */
    public boolean isBalloonVisible() {
        return isBalloonVisible;
    }

    /**
     * Sets whether the number on the balloon is visible or not
     */
    public void setNumberVisible(boolean numberVisible) {
        isNumberVisible = numberVisible;
    }

    /**
     * Sets whether the balloon is visible or not
     */
    public void setBalloonVisible(boolean balloonVisible) {
        isBalloonVisible = balloonVisible;
    }
}
