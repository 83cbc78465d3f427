/*
 * Runs the matching game's draw loop: each pass locks the canvas, has MatchingGameEngine paint a
 * frame and posts it, until the running flag is cleared.
 */
package com.meldano.kidsnumbergames.thread;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.meldano.kidsnumbergames.gameengines.MatchingGameEngine;

public class MatchingGameThread extends Thread{
    private final SurfaceHolder holder;
    private volatile boolean gameIsRunning;

    public MatchingGameThread(SurfaceHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        Canvas canvas;
        // The flag starts false, so setGameIsRunning(true) must come before start() or no frame is
        // drawn.
        while (isGameIsRunning()) {
            canvas = holder.lockCanvas(null);
            if (canvas != null) {
                // Under the holder's lock, so code locking the same holder waits for the frame to
                // post.
                synchronized (holder) {
                    MatchingGameEngine.drawOnCanvas(canvas);
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    public boolean isGameIsRunning() {
        return gameIsRunning;
    }

    public void setGameIsRunning(boolean gameIsRunning) {
        this.gameIsRunning = gameIsRunning;
    }
}
