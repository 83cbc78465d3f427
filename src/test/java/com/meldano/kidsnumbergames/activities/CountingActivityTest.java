/*
 * Checks the counting screen: the opening instruction, a twenty-card grid in seven columns, and
 * the play and pause buttons that read the numbers aloud one after another. Each faked sound
 * completes after SOUND_MS, so idling the looper by that much lets reading move to the next card.
 * @Before opens a fresh screen for each test, and @After stops any player still running.
 */
package com.meldano.kidsnumbergames.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.meldano.kidsnumbergames.AppHost;
import com.meldano.kidsnumbergames.AppUtil;
import com.meldano.kidsnumbergames.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CountingActivityTest {
    private ActivityController<CountingActivity> controller;
    private CountingActivity screen;
    private View play, pause;

    @Before
    public void open() {
        AppHost.start();
        controller = Robolectric.buildActivity(CountingActivity.class).setup();
        screen = controller.get();
        play = screen.findViewById(R.id.play_btn);
        pause = screen.findViewById(R.id.pause_btn);
    }

    @After
    public void stopSound() {
        AppUtil.stopASong();
    }

    @Test
    public void playReadsTheNumbersInTurnPauseResumesAndTheEndResets() throws Exception {
        assertEquals(AppHost.sound(R.raw.touch_play_button), AppHost.lastSound());
        RecyclerView grid = screen.findViewById(R.id.numbers_recycler_view);
        assertEquals(20, grid.getAdapter().getItemCount());
        assertEquals(7, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("white_1", AppHost.shownImage((ImageView) first.findViewById(R.id.number_img)));
        // Card 0 shows the white digit one and takes colour 0 of bg_colors.
        assertEquals(screen.getResources().obtainTypedArray(R.array.bg_colors).getColor(0, 0),
                ((CardView) first).getCardBackgroundColor().getDefaultColor());

        // Play hides itself, shows pause and starts reading at card one.
        play.performClick();
        assertEquals(AppHost.sound(R.raw.one), AppHost.lastSound());
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(View.VISIBLE, pause.getVisibility());
        pause.performClick();
        // Pause must release the player, not just pause it, so no player remains in AppUtil.
        assertNull(AppHost.player());
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        // Resuming reads card one again from its start rather than skipping to the next card.
        assertEquals("play goes on at the same card", AppHost.sound(R.raw.one), AppHost.lastSound());
        AppHost.idle(AppHost.SOUND_MS);
        // Card two's sound may start only after the completion is handled, so the test waits for
        // it instead of asserting at once.
        AppHost.waitUntil(() -> AppHost.sound(R.raw.two).equals(AppHost.lastSound()));

        // from the last card on
        pause.performClick();
        // currentSongIndex is private. Setting it to 19, the last of twenty zero-based cards,
        // makes play start at twenty.
        Field index = CountingActivity.class.getDeclaredField("currentSongIndex");
        index.setAccessible(true);
        index.setInt(screen, 19);
        play.performClick();
        assertEquals(AppHost.sound(R.raw.twenty), AppHost.lastSound());
        // Once the last sound completes, only the play button is shown, and the next play starts
        // again at card one.
        AppHost.idle(AppHost.SOUND_MS);
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());
        play.performClick();
        assertEquals(AppHost.sound(R.raw.one), AppHost.lastSound());
    }

    @Test
    public void leavingTheScreenStopsTheReading() throws Exception {
        play.performClick();
        AppHost.idle(AppHost.SOUND_MS);
        // Counts the sounds started so far. A reading that carried on after the pause would add to
        // this count.
        int soundsSoFar = AppHost.played.size();
        controller.pause();
        assertNull(AppHost.player());
        // Thread.sleep also moves the host clock on by 1.5 s, so idle(0) then runs any delayed
        // step that became due.
        Thread.sleep(1500);
        AppHost.idle(0);
        assertEquals(soundsSoFar, AppHost.played.size());
    }
}
