/*
 * Plays one round of the drag-the-number game. Four consecutive numbers are dealt with a gift box
 * each. A wrong drop snaps the card back, and each right drop opens its box, removes the card and
 * respaces the rest, until a new set is dealt. Dealing runs on its own thread and the game thread
 * draws onto an AppHost.Surface, so the test waits on GameUtil's shared lists and the surface's
 * counters rather than on the looper alone. @After destroys the surface and stops any song.
 */
package com.meldano.kidsnumbergames.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.meldano.kidsnumbergames.AppHost;
import com.meldano.kidsnumbergames.AppUtil;
import com.meldano.kidsnumbergames.GameUtil;
import com.meldano.kidsnumbergames.R;
import com.meldano.kidsnumbergames.customviews.MatchingGameView;
import com.meldano.kidsnumbergames.gameassets.GiftBox;
import com.meldano.kidsnumbergames.gameassets.MatchingNumber;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class MatchingGameActivityTest {
    private MatchingGameView game;
    private AppHost.Surface surface;

    @After
    public void leave() {
        if (surface != null) surface.destroy();
        AppUtil.stopASong();
    }

    /** The deal runs on its own thread: waits for a new list of four laid-out numbers. */
    private static void waitForDealAfter(List<MatchingNumber> before) {
        AppHost.waitUntil(() -> {
            List<MatchingNumber> now = GameUtil.getSequencedMatchingGameMatchingNumbers();
            // A list that is the same object as before, null, or not four long is not a fresh deal
            // yet; a card already guessed right marks an old list.
            if (now == before || now == null || now.size() != 4) return false;
            for (MatchingNumber card : now) if (card.isRightGuess()) return false;
            return true;
        });
        // A further real 300 ms passes before the test reads boxes and positions.
        LockSupport.parkNanos(300_000_000L);
    }

    /**
     * With same true this finds the box holding the number, with false any other box; no match
     * fails the test.
     */
    private static GiftBox box(int number, boolean same) {
        for (GiftBox box : GameUtil.getMatchingGameGiftBoxes()) {
            if ((box.getDigitalNumber() == number) == same) return box;
        }
        throw new AssertionError();
    }

    /**
     * Only DOWN and UP are sent, with no MOVE, so the card is dropped where UP lands.
     */
    private void drag(MatchingNumber card, float toX, float toY) {
        AppHost.touch(game, MotionEvent.ACTION_DOWN, card.getRect().centerX(), card.getRect().centerY());
        AppHost.touch(game, MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void dragEachNumberOntoItsBoxThenANewSetIsDealt() {
        AppHost.start();
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Taken before opening, so the wait ignores a list left by an earlier deal.
        List<MatchingNumber> before = GameUtil.getSequencedMatchingGameMatchingNumbers();
        MatchingGameActivity screen = Robolectric.buildActivity(MatchingGameActivity.class).setup().get();
        assertEquals(AppHost.sound(R.raw.drag_number_to_box), AppHost.lastSound());
        game = (MatchingGameView) ((FrameLayout) screen.findViewById(R.id.game_container)).getChildAt(0);
        waitForDealAfter(before);

        List<MatchingNumber> cards = new ArrayList<>(GameUtil.getSequencedMatchingGameMatchingNumbers());
        TreeSet<Integer> numbers = new TreeSet<>();
        TreeSet<Integer> boxNumbers = new TreeSet<>();
        for (MatchingNumber card : cards) numbers.add(card.getDigitalNumber());
        for (GiftBox box : GameUtil.getMatchingGameGiftBoxes()) boxNumbers.add(box.getDigitalNumber());
        assertEquals(4, numbers.size());
        // Four distinct numbers that span 3 are consecutive, for example 5 to 8.
        assertEquals("consecutive", 3, numbers.last() - numbers.first());
        assertEquals(numbers, boxNumbers);

        surface = new AppHost.Surface(game);
        AppHost.waitUntil(() -> {
            if (!surface.drawn.contains(GameUtil.getMatchingGameBg().getBitmap())) return false;
            for (GiftBox box : GameUtil.getMatchingGameGiftBoxes()) {
                if (!surface.drawn.contains(box.getGiftBoxImg()) || !surface.drawn.contains(box.getNumberImg())) return false;
            }
            for (MatchingNumber card : cards) if (!surface.drawn.contains(card.getNumberImg())) return false;
            return true;
        });

        MatchingNumber card = cards.get(0);
        int x = card.getX(), y = card.getY();
        AppHost.touch(game, MotionEvent.ACTION_DOWN, card.getRect().centerX(), card.getRect().centerY());
        // Picking up a card dims it to alpha 150 and speaks the numbers_audio entry at the card's
        // item index.
        assertEquals(150, card.getPaint().getAlpha());
        assertEquals(AppHost.sound(res.obtainTypedArray(R.array.numbers_audio).getResourceId(card.getItemIndex(), 0)),
                AppHost.lastSound());
        AppHost.touch(game, MotionEvent.ACTION_MOVE, 100, 150);
        // MOVE centres the card on the finger, within one pixel.
        assertEquals(100, card.getRect().centerX(), 1);
        assertEquals(150, card.getRect().centerY(), 1);
        GiftBox wrong = box(card.getDigitalNumber(), false);
        // A drop on another number's box must play fail, restore alpha 255, return the card to x
        // and y, and leave the box shut.
        AppHost.touch(game, MotionEvent.ACTION_UP, wrong.getRectangle().centerX(), wrong.getRectangle().centerY());
        assertTrue(AppHost.smallSounds().wasResourcePlayed(R.raw.fail));
        assertEquals(255, card.getPaint().getAlpha());
        assertEquals(x, card.getX());
        assertEquals(y, card.getY());
        assertFalse(wrong.isOpened());

        // Any of these three praise sounds may play for a right drop.
        List<?> compliments = Arrays.asList(AppHost.sound(R.raw.great), AppHost.sound(R.raw.well_done),
                AppHost.sound(R.raw.excellent));
        for (int matched = 1; matched <= 4; matched++) {
            card = cards.get(matched - 1);
            GiftBox right = box(card.getDigitalNumber(), true);
            drag(card, right.getRectangle().centerX(), right.getRectangle().centerY());
            assertTrue(compliments.contains(AppHost.lastSound()));
            assertTrue(right.isOpened());
            List<MatchingNumber> left = GameUtil.getSequencedMatchingGameMatchingNumbers();
            assertFalse(left.contains(card));
            assertEquals(4 - matched, left.size());
            for (int i = 0; i < left.size(); i++) {
                // The screen width is split into equal slots with each card centred in its own.
                // For example, a width of 1200 with 3 cards left gives slot 400, so card i sits at
                // 200 minus half its width plus 400 times i.
                int slot = GameUtil.getScreenWidth() / left.size();
                assertEquals("spaced anew", slot / 2 - left.get(i).getNumberImg().getWidth() / 2 + slot * i, left.get(i).getX());
            }
        }
        // Kept to prove the next deal installs a different list object.
        List<MatchingNumber> finished = GameUtil.getSequencedMatchingGameMatchingNumbers();
        assertTrue(AppHost.smallSounds().wasResourcePlayed(R.raw.cheering));
        // The game thread must keep drawing between rounds.
        int frames = surface.frames.get();
        LockSupport.parkNanos(100_000_000L);
        assertTrue("the game thread still draws", surface.frames.get() > frames);

        waitForDealAfter(finished);
        assertNotSame(finished, GameUtil.getSequencedMatchingGameMatchingNumbers());
        // After the new deal every box is shut again.
        for (GiftBox box : GameUtil.getMatchingGameGiftBoxes()) assertFalse(box.isOpened());
    }
}
