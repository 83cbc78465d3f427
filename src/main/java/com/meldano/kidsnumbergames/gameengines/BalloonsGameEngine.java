/*
 * Draws one frame of the balloons game onto the canvas it is given: the background at the origin
 * first, then each visible balloon at its own position, with its number bitmap on top when that is
 * visible too. A render thread calls it once per frame. Frames stay blank until GameUtil holds a
 * background.
 */
package com.meldano.kidsnumbergames.gameengines;

import android.graphics.Canvas;

import com.meldano.kidsnumbergames.GameUtil;
import com.meldano.kidsnumbergames.gameassets.Balloon;

public class BalloonsGameEngine {
    private static final String TAG = "BalloonsGameEngine";

    public static void drawOnCanvas(Canvas c) {
        // With no background, no balloons are drawn either, and the caller posts the canvas as it
        // was locked.
        if(GameUtil.getBalloonsGameBg()==null ) {
            return;
        }
        c.drawBitmap(GameUtil.getBalloonsGameBg().getBitmap(), 0,0,null);
        // Held while drawing, as a new deal swaps the balloons on another thread.
        synchronized (GameUtil.getGeneratedFixedBalloons()) {
            for (int i = 0; i < GameUtil.getGeneratedFixedBalloons().size(); i++) {
                Balloon balloon = GameUtil.getGeneratedFixedBalloons().get(i);
                if(balloon.isBalloonVisible()) {
                    c.drawBitmap(balloon.getBalloonBitmap(), balloon.getBalloonXPos(), balloon.getBalloonYPos(),null);
                    // A number is only ever drawn inside a visible balloon, and after it, so it
                    // sits on the balloon.
                    if (balloon.isNumberVisible()) {
                        c.drawBitmap(balloon.getNumberBitmap(), balloon.getNumberBitmapXPos(), balloon.getNumberBitmapYPos(),null);
                    }
                }
            }
        }
    }
}
