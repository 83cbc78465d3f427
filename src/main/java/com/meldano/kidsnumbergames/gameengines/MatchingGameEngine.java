/*
 * Draws one frame of the matching game: the background, then each gift box with its number while
 * the box is unopened, then every number not yet guessed right on a rounded, filled backing. Each
 * step paints over the one before, so the order sets what shows on top. All state comes from lists
 * held by GameUtil. A render thread calls it once per frame.
 */
package com.meldano.kidsnumbergames.gameengines;

import android.graphics.Canvas;

import com.meldano.kidsnumbergames.GameUtil;
import com.meldano.kidsnumbergames.gameassets.GiftBox;

public class MatchingGameEngine {

    public static void drawOnCanvas(Canvas c) {

        // Nothing, boxes included, is drawn until a background exists.
        if (GameUtil.getMatchingGameBg() == null) return;
        c.drawBitmap(GameUtil.getMatchingGameBg().getBitmap(), 0, 0, null);
        for (int i = 0; i < GameUtil.getMatchingGameGiftBoxes().size(); i++) {
            GiftBox giftBox = GameUtil.getMatchingGameGiftBoxes().get(i);
            // A box with no image is skipped, but its number may still be drawn below.
            if (giftBox.getGiftBoxImg() != null) {
                c.drawBitmap(giftBox.getGiftBoxImg(), giftBox.getBoxX(), giftBox.getBoxY(), null);
            }
            // Once a box is opened its number is no longer drawn, even if the image is set.
            if (!giftBox.isOpened() && giftBox.getNumberImg() != null)
                c.drawBitmap(giftBox.getNumberImg(), giftBox.getNumberImgX(), giftBox.getNumberImgY(), null);
        }

        // Numbers drawn after the boxes so they sit on top; correctly guessed ones are hidden.
        // The view removes matched numbers on the UI thread, so the loop holds the list meanwhile.
        synchronized (GameUtil.getSequencedMatchingGameMatchingNumbers()) {
            for (int i = 0; i < GameUtil.getSequencedMatchingGameMatchingNumbers().size(); i++) {
                // For each number left, the rounded rectangle is drawn first and the number bitmap
                // second, so the digit shows on its backing; the same radius is used on both axes.
                if(!GameUtil.getSequencedMatchingGameMatchingNumbers().get(i).isRightGuess()) {
                    c.drawRoundRect(GameUtil.getSequencedMatchingGameMatchingNumbers().get(i).getRect(),
                            GameUtil.getSequencedMatchingGameMatchingNumbers().get(i).getBorderRadius(),
                            GameUtil.getSequencedMatchingGameMatchingNumbers().get(i).getBorderRadius(),
                            GameUtil.getSequencedMatchingGameMatchingNumbers().get(i).getPaint());
                    c.drawBitmap(GameUtil.getSequencedMatchingGameMatchingNumbers().get(i).getNumberImg(),
                            GameUtil.getSequencedMatchingGameMatchingNumbers().get(i).getX(),
                            GameUtil.getSequencedMatchingGameMatchingNumbers().get(i).getY(), null);
                }
            }
        }
    }
}
