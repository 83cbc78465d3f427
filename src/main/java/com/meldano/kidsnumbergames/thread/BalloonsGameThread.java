/*
 * Runs the balloons game's draw loop on its own thread: while the running flag is set, it locks
 * the surface's canvas, has BalloonsGameEngine paint a frame, and posts it. Clearing the flag ends
 * the loop after the current frame.
 */
package com.meldano.kidsnumbergames.thread;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import com.meldano.kidsnumbergames.gameengines.BalloonsGameEngine;

public class BalloonsGameThread extends Thread {
    private final SurfaceHolder holder;
    /**
     * Volatile so a change from another thread is seen by the loop; it starts false, so it must be
     * set before start() or run returns at once.
     */
    private volatile boolean gameIsRunning;
    private Paint paint;
    public BalloonsGameThread(SurfaceHolder holder) {
        this.holder = holder;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.YELLOW);
    }

    @Override
    public void run() {
        super.run();
        Canvas canvas;
        while(gameIsRunning) {
            canvas = holder.lockCanvas(null);
            // lockCanvas gives null while the surface is unavailable; the loop just tries again.
            if(canvas!=null) {
                // Drawing and posting happen under the holder's lock, so other code locking the
                // same holder waits for the whole frame.
                synchronized (holder) {
                    BalloonsGameEngine.drawOnCanvas(canvas);
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    public boolean isGameRunning() {
        return gameIsRunning;
    }

    public void setGameIsRunning(boolean gameIsRunning) {
        this.gameIsRunning = gameIsRunning;
    }
}
