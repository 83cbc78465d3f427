/*
 * Drives the balloon-popping screen under Robolectric. Each test opens the screen with a gameLevel
 * extra and waits until GameUtil's shared list holds ten balloons. It then checks the numbers
 * dealt, their layout, the sounds and, through an AppHost.Surface, whether the game thread draws.
 * Touches go to the centre of a balloon's rectangle, and the test reads balloon state straight
 * from the shared list. The @After hook destroys any surface left and stops the song, so one
 * test's thread and player don't carry into the next.
 */
package com.meldano.kidsnumbergames.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.meldano.kidsnumbergames.AppHost;
import com.meldano.kidsnumbergames.AppUtil;
import com.meldano.kidsnumbergames.GameUtil;
import com.meldano.kidsnumbergames.R;
import com.meldano.kidsnumbergames.customviews.BalloonsPopGameView;
import com.meldano.kidsnumbergames.gameassets.Balloon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class BalloonsPopActivityTest {
    private ActivityController<BalloonsPopActivity> controller;
    private BalloonsPopGameView game;
    private AppHost.Surface surface;

    /**
     * The balloon list is static, so it is cleared first; otherwise ten balloons from a previous
     * test would satisfy the wait at once. The game view is the container's first child. The wait
     * is needed because setup() returns before the list holds ten balloons.
     */
    private void open(int level) {
        AppHost.start();
        GameUtil.getGeneratedFixedBalloons().clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BalloonsPopActivity.class).putExtra("gameLevel", level);
        controller = Robolectric.buildActivity(BalloonsPopActivity.class, intent).setup();
        game = (BalloonsPopGameView) ((FrameLayout) controller.get().findViewById(R.id.balloons_game_container)).getChildAt(0);
        AppHost.waitUntil(() -> GameUtil.getGeneratedFixedBalloons().size() == 10);
    }

    @After
    public void leave() {
        // The field is null once a test has destroyed its own surface, which avoids destroying the
        // surface twice.
        if (surface != null) surface.destroy();
        AppUtil.stopASong();
    }

    /**
     * A TreeSet makes the comparison ignore deal order, and a repeated number would shrink the
     * set, so it fails the equality.
     */
    private static Set<Integer> numbers() {
        Set<Integer> numbers = new TreeSet<>();
        for (Balloon balloon : GameUtil.getGeneratedFixedBalloons()) numbers.add(balloon.getNumeralNumber());
        return numbers;
    }

    /**
     * Searches the current list by numeral, so after a new deal this returns the new Balloon
     * object for that number.
     */
    private Balloon balloon(int number) {
        for (Balloon balloon : GameUtil.getGeneratedFixedBalloons()) {
            if (balloon.getNumeralNumber() == number) return balloon;
        }
        throw new AssertionError("no balloon " + number);
    }

    private void touch(Balloon balloon) {
        // Only ACTION_DOWN is sent; the test expects both pops and rejections from that event
        // alone.
        AppHost.touch(game, MotionEvent.ACTION_DOWN, balloon.getRectangle().centerX(), balloon.getRectangle().centerY());
    }

    @Test
    public void levelTwoPopsElevenToTwentyInOrderAndDealsAgain() {
        open(2);
        assertEquals(AppHost.sound(R.raw.touch_numbers_in_order), AppHost.lastSound());
        Set<Integer> expected = new TreeSet<>();
        for (int n = 11; n <= 20; n++) expected.add(n);
        assertEquals(expected, numbers());

        // Handing the view a surface lets it draw. The wait requires that the background and
        // balloon 20's body and number bitmaps have all reached the canvas.
        surface = new AppHost.Surface(game);
        AppHost.waitUntil(() -> surface.drawn.contains(GameUtil.getBalloonsGameBg().getBitmap())
                && surface.drawn.contains(balloon(20).getBalloonBitmap())
                && surface.drawn.contains(balloon(20).getNumberBitmap()));

        // 12 is not the smallest balloon left, since 11 is, so the touch must play the fail effect
        // and leave balloon 12 shown. The hint to touch the smallest number is expected to play
        // afterwards.
        touch(balloon(12));
        assertTrue(AppHost.smallSounds().wasResourcePlayed(R.raw.fail));
        assertTrue(balloon(12).isBalloonVisible());
        AppHost.waitUntil(() -> AppHost.sound(R.raw.touch_smallest_number).equals(AppHost.lastSound()));

        // Snapshot of the first deal's objects, used later to show that the next deal made new
        // Balloon instances.
        List<Balloon> first = new ArrayList<>(GameUtil.getGeneratedFixedBalloons());
        for (int n = 11; n <= 20; n++) {
            Balloon balloon = balloon(n);
            touch(balloon);
            // numbers_audio is indexed from zero, so number n is spoken by entry n - 1; for
            // example, touching 11 plays entry 10.
            assertEquals(AppHost.sound(RuntimeEnvironment.getApplication().getResources()
                    .obtainTypedArray(R.array.numbers_audio).getResourceId(n - 1, 0)), AppHost.lastSound());
            // Waits for each balloon because it turns invisible only after popping, not at the
            // touch.
            AppHost.waitUntil(() -> !balloon.isBalloonVisible());
        }
        // Ten burst effects, one for each balloon, and a cheer after the last.
        assertEquals(10, AppHost.smallSounds().getResourcePlaybacks(R.raw.balloon_burst).size());
        assertTrue(AppHost.smallSounds().wasResourcePlayed(R.raw.cheering));

        // The in-order instruction playing again marks the new deal. The new deal holds the same
        // numbers 11 to 20, but its first balloon is not one of the old objects.
        AppHost.waitUntil(() -> AppHost.sound(R.raw.touch_numbers_in_order).equals(AppHost.lastSound()));
        assertEquals(expected, numbers());
        assertFalse(first.contains(GameUtil.getGeneratedFixedBalloons().get(0)));
        touch(balloon(11));
        // Popping 11 again shows that the order restarts with the new deal instead of going on
        // past 20.
        assertTrue("the order starts again at 11", balloon(11).isPopping());

        // Frames are counted before a real 100 ms pause; a higher count afterwards proves the draw
        // thread outlived the redeal.
        int drawn = surface.frames.get();
        LockSupport.parkNanos(100_000_000L);
        assertTrue("the game thread still draws after the new deal", surface.frames.get() > drawn);

        // After the activity is paused, stopped and destroyed and the surface is destroyed, no
        // frame may be posted during the next real 200 ms.
        controller.pause().stop().destroy();
        surface.destroy();
        int frames = surface.frames.get();
        LockSupport.parkNanos(200_000_000L);
        assertEquals("the game thread has stopped", frames, surface.frames.get());
        // Cleared so the @After hook does not destroy this surface a second time.
        surface = null;
    }

    @Test
    public void levelOneDealsOneToTenInTwoRowsOfFive() {
        open(1);
        Set<Integer> expected = new TreeSet<>();
        for (int n = 1; n <= 10; n++) expected.add(n);
        assertEquals(expected, numbers());
        // Level 1 deals 1 to 10. Five distinct x positions and five balloons above half the screen
        // height make two rows of five.
        Set<Integer> columns = new TreeSet<>();
        int top = 0;
        for (Balloon balloon : GameUtil.getGeneratedFixedBalloons()) {
            columns.add(balloon.getBalloonXPos());
            if (balloon.getBalloonYPos() < GameUtil.getScreenHeight() / 2) top++;
        }
        assertEquals(5, columns.size());
        assertEquals(5, top);
    }
}
