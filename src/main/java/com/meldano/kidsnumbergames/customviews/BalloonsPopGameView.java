/*
 * A surface view for a game in which the child taps balloons in rising numeral order. Building it
 * with a level sets the starting count and starts balloon setup on a separate thread. Creating the
 * surface starts a drawing thread, and destroying the surface stops that thread and joins it. Each
 * tap checks every visible balloon under the finger against previousPoppedNumber + 1. Once every
 * balloon is popped, the count resets and new balloons are made after a cheering delay.
 */
package com.meldano.kidsnumbergames.customviews;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.meldano.kidsnumbergames.AppUtil;
import com.meldano.kidsnumbergames.GameUtil;
import com.meldano.kidsnumbergames.R;
import com.meldano.kidsnumbergames.gameassets.Balloon;
import com.meldano.kidsnumbergames.thread.BalloonsGameThread;

import java.util.Timer;
import java.util.TimerTask;

public class BalloonsPopGameView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = BalloonsPopGameView.class.getSimpleName();
    /**
     * Delay in milliseconds between the cheering sound and the start of the new round.
     */
    private static final int CHEERING_TIME = 2000;
    private int gameLevel = 1;
    /**
     * Numeral of the last correct pop; the next balloon popped must show this number plus one.
     */
    private int previousPoppedNumber = 0;
    private BalloonsGameThread gameThread;
    /**
     * Correct pops this round; the round ends when this equals the size of the balloon list.
     */
    private int totalPoppedBalloons = 0;

    public BalloonsPopGameView(Context context, int gameLevel){
        super(context);
        this.gameLevel = gameLevel;
        evaluatePreviousPoppedNumber(gameLevel);
        initView(context);
    }

    /**
     * Only the level constructor registers the surface callback and starts setup; the
     * attribute-based constructors do neither.
     */
    public BalloonsPopGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BalloonsPopGameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BalloonsPopGameView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Level 1 counts from 1 and any other level from 11, so at level 2 the first correct tap is
     * the balloon showing 11.
     */
    private void evaluatePreviousPoppedNumber(int gameLevel){
        if(gameLevel == 1) previousPoppedNumber = 0;
        else previousPoppedNumber = 10;
    }

    private void initView(final Context ctx) {
        getHolder().addCallback(this);
        setFocusable(true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the constructor returns without waiting for it.
                GameUtil.initBalloonsGame(ctx, gameLevel);
            }
        }).start();
    }

    /**
     * Also resets the expected numeral, so a call mid-round restarts the order from the level's
     * start while totalPoppedBalloons keeps its count.
     */
    public void setGameLevel(int gameLevel){
        this.gameLevel = gameLevel;
        evaluatePreviousPoppedNumber(gameLevel);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new thread each time the surface is created, since a Java thread cannot be started
        // twice.
        gameThread = new BalloonsGameThread(holder);
        gameThread.setGameIsRunning(true);
        gameThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Join is retried until it finishes without interruption, so the drawing thread has
        // stopped before the surface goes away; nothing is joined if the thread no longer reports
        // running.
        boolean retry = true;
        if (gameThread.isGameRunning()) {
            gameThread.setGameIsRunning(false);
            while (retry) {
                try {
                    gameThread.join();
                    retry = false;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();

                // No break, so every visible balloon under the touch point is tested.
                for(int i = 0; i < GameUtil.getGeneratedFixedBalloons().size(); i++){
                    Balloon balloon = GameUtil.getGeneratedFixedBalloons().get(i);
                    if(balloon.isBalloonVisible() && balloon.getRectangle().contains(x, y)){
                        // Example: after 3 is popped, only a balloon showing 4 counts. Tapping 5
                        // plays the fail sound and, 1000 ms later, a spoken hint.
                        if(previousPoppedNumber + 1 == balloon.getNumeralNumber()){
                            AppUtil.playBalloonBurstSound();
                            AppUtil.playASong(getContext(), balloon.getAudioResId(), null);
                            balloon.setPopping(true);
                            previousPoppedNumber = balloon.getNumeralNumber();
                            totalPoppedBalloons++;
                        }else{
                            AppUtil.playFailSound();
                            // Made on the touch-handling thread, so the hint posted from the Timer
                            // thread plays back on that thread.
                            final Handler handler = new Handler();
                            final Timer timer = new Timer();
                            timer.schedule(
                                    new TimerTask() {
                                        @Override
                                        public void run() {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AppUtil.playASong(getContext(), R.raw.touch_smallest_number, null);
                                                }
                                            });
                                            // its one task is done: end the timer's thread
                                            timer.cancel();
                                        }
                                    },
                                    1000
                            );
                        }
                    }
                }

                // With ten balloons, ten correct taps end the round. The count and the expected
                // numeral reset before the delay, so taps during the cheer start again from the
                // level's first numeral.
                if(totalPoppedBalloons == GameUtil.getGeneratedFixedBalloons().size()){
                    AppUtil.playCheeringSound();
                    totalPoppedBalloons = 0;
                    evaluatePreviousPoppedNumber(gameLevel);
                    final Handler h = new Handler();
                    Timer timer = new Timer();
                    timer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    // Balloons are regenerated on the Timer's thread; only the
                                    // spoken prompt goes back through the Handler.
                                    GameUtil.generateFixedBalloons(getContext(), gameLevel);
                                    h.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppUtil.playASong(getContext(), R.raw.touch_numbers_in_order, null);
                                        }
                                    });
                                }
                            },
                            CHEERING_TIME
                    );

                }
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting the finger counts as a click, so the standard click handling, including
                // accessibility, runs.
                performClick();
                return true;

            default:
                return false;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
