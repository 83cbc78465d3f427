/*
 * A surface view for a drag-and-drop game: the child drags a number onto the gift box holding the
 * same digital number. Each constructor registers the surface callback and starts game setup on a
 * separate thread. Creating the surface starts a drawing thread, and destroying the surface stops
 * that thread and joins it. A touch picks an item from the sequenced list in GameUtil, which then
 * follows the finger. On release the item is either matched, removed and the rest rearranged, or
 * sent back to its place. When the list empties, a new game starts after a cheering delay.
 */
package com.meldano.kidsnumbergames.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.meldano.kidsnumbergames.AppUtil;
import com.meldano.kidsnumbergames.GameUtil;
import com.meldano.kidsnumbergames.gameassets.MatchingNumber;
import com.meldano.kidsnumbergames.model.FlashCard;
import com.meldano.kidsnumbergames.thread.MatchingGameThread;

import java.util.Timer;
import java.util.TimerTask;

public class MatchingGameView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "MatchingGameView";
    private MatchingGameThread gameThread;
    /**
     * Alpha of the item while it is held; it is set back to 255 (opaque) on release or cancel.
     */
    private static final int TRANSPARENT_ALPHA = 150;
    /**
     * Item under the finger between down and up, or null when nothing is held; move, up and cancel
     * each check it first.
     */
    private MatchingNumber draggedItem;
    /**
     * Position of draggedItem in the sequenced list, used to remove it after a match.
     */
    private int draggedItemIndex;
    private static final int CHEERING_TIME = 2000;

    public MatchingGameView(Context context) {
        super(context);
        initView();
    }

    public MatchingGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MatchingGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MatchingGameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView(){
        getHolder().addCallback(this);
        setFocusable(true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; onTouchEvent ignores touches while the sequenced list
                // is still null.
                GameUtil.initMatchingNumbersGame(getContext());
            }
        }).start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new thread each time the surface is created, since a Java thread cannot be started
        // twice.
        gameThread = new MatchingGameThread(holder);
        gameThread.setGameIsRunning(true);
        gameThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Join is retried until it finishes without interruption, and only while the thread still
        // reports running.
        boolean retry = true;
        if(gameThread.isGameIsRunning()){
            gameThread.setGameIsRunning(false);
            while (retry){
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
    public boolean onTouchEvent(MotionEvent event) {

        // Until setup has built the list, touches are not consumed.
        if(GameUtil.getSequencedMatchingGameMatchingNumbers() == null) return false;

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();

                for(int i = 0; i < GameUtil.getSequencedMatchingGameMatchingNumbers().size(); i++){
                    // Matched items are skipped. The first unmatched item under the finger is
                    // taken and the loop stops, so where items overlap the lowest index wins.
                    if(GameUtil.getSequencedMatchingGameMatchingNumbers().get(i).getRect().contains(x, y) &&
                            !GameUtil.getSequencedMatchingGameMatchingNumbers().get(i).isRightGuess()){
                        draggedItemIndex = i;
                        draggedItem =
                                GameUtil.getSequencedMatchingGameMatchingNumbers().get(draggedItemIndex);
                        draggedItem.getPaint().setAlpha(TRANSPARENT_ALPHA);
                        // The item's own index picks the flash card whose audio names it.
                        FlashCard card = GameUtil.getNumbersFlashCards().get(draggedItem.getItemIndex());
                        AppUtil.playASong(getContext(), card.getAudio(), null);
                        dragItem(x, y);
                        break;
                    }
                }
                // Down is consumed even when no item is hit, so the move and up events of the
                // gesture still arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Reuses the x and y declared in the down case, which stay in scope across the
                // whole switch.
                x = event.getX();
                y = event.getY();
                if(draggedItem != null) {
                    dragItem(x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                x = event.getX();
                y = event.getY();

                if(draggedItem != null){
                    draggedItem.getPaint().setAlpha(255);
                    //see if it match with the gift box
                    for(int i = 0; i < GameUtil.getMatchingGameGiftBoxes().size(); i++){
                        // Both must hold: the release point lies inside the box, and the box's
                        // number equals the item's.
                        if(GameUtil.getMatchingGameGiftBoxes().get(i).getRectangle().contains(x, y) &&
                                GameUtil.getMatchingGameGiftBoxes().get(i).getDigitalNumber() == draggedItem.getDigitalNumber()){
                            //compliment the user
                            GameUtil.complimentTheUser(getContext());
                            GameUtil.getMatchingGameGiftBoxes().get(i).setOpened(true);
                            draggedItem.setRightGuess(true);
                            // Cleared first; the list entry is then removed by its saved index
                            // rather than through this reference.
                            draggedItem = null;
                            // Held against the game thread, which draws from this list.
                            synchronized (GameUtil.getSequencedMatchingGameMatchingNumbers()) {
                                GameUtil.getSequencedMatchingGameMatchingNumbers().remove(draggedItemIndex);
                                // Removal and rearranging of the remaining items happen under the
                                // same lock, and removal must come first because rearranging uses
                                // the shortened list.
                                GameUtil.arrangeSequencedMatchingGameNumbers(getContext());
                            }

                            // The last match empties the list. The cheering sound plays at once,
                            // and the next game starts on the Timer thread after CHEERING_TIME ms.
                            if(GameUtil.getSequencedMatchingGameMatchingNumbers().size() == 0){
                                final Timer timer = new Timer();
                                timer.schedule(
                                        new TimerTask() {
                                            @Override
                                            public void run() {
                                                GameUtil.startMatchingNumbersGame(getContext());
                                                // its one task is done: end the timer's thread
                                                timer.cancel();
                                            }
                                        },
                                        CHEERING_TIME
                                );
                                AppUtil.playCheeringSound();
                            }
                            return true;
                        }
                    }
                    // Reached when no box matched: the item goes back to its place with the fail
                    // sound.
                    returnToOriginal();
                    draggedItem = null;
                }
                performClick();
                return true;
            // Cancel also sends the item back, and returnToOriginal plays the fail sound here too.
            case MotionEvent.ACTION_CANCEL:
                if(draggedItem != null) {
                    draggedItem.getPaint().setAlpha(255);
                    returnToOriginal();
                    draggedItem = null;
                }
                return true;
            default:
                return false;
        }

    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Restores the saved position and rebuilds the hit rectangle, so later touches test the item
     * where it is drawn; draggedItem must be non-null.
     */
    private void returnToOriginal(){
        AppUtil.playFailSound();
        draggedItem.setX(draggedItem.getOriginalX());
        draggedItem.setY(draggedItem.getOriginalY());
        draggedItem.wrapARectangle();
    }

    /**
     * Centres the item on the finger: a 100 by 80 item touched at (300, 200) moves to (250, 160),
     * and its rectangle is rebuilt to follow.
     */
    private void dragItem(float x, float y){
        draggedItem.setX((int) (x - draggedItem.getRectangleWidth()/2f));
        draggedItem.setY((int) (y - draggedItem.getRectangleHeight()/2f));
        draggedItem.wrapARectangle();
    }
}
