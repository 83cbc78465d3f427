/*
 * Plays one full round of PairNumbersActivity under Robolectric. The test groups the grid's 18
 * cards by the number printed on each, then taps them. A first tap opens a card and speaks its
 * number. A tap on a different number leaves that card closed, plays a short sequence of sounds
 * and speaks the first number again. Each completed pair earns one of three compliments, and
 * clearing the board plays cheering and deals a new board of closed cards.
 */
package com.meldano.kidsnumbergames.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meldano.kidsnumbergames.AppHost;
import com.meldano.kidsnumbergames.AppUtil;
import com.meldano.kidsnumbergames.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PairNumbersActivityTest {

    @After
    public void stopSound() {
        // Stops whatever song a screen started, so it does not carry into the next test.
        AppUtil.stopASong();
    }

    /**
     * Number n reads entry n - 1 of numbers_audio, so 3 reads index 2. Wrapping the id in
     * AppHost.sound makes it comparable with AppHost.lastSound().
     */
    private static Object numberSound(int number) {
        return AppHost.sound(RuntimeEnvironment.getApplication().getResources()
                .obtainTypedArray(R.array.numbers_audio).getResourceId(number - 1, 0));
    }

    /**
     * Parses each card's number TextView; non-numeric text throws NumberFormatException.
     * LinkedHashMap keeps grid order, so the first key is the first card's number. Only children
     * attached to the RecyclerView are read, not every adapter item.
     */
    private static Map<Integer, List<View>> cardsByNumber(RecyclerView grid) {
        Map<Integer, List<View>> cards = new LinkedHashMap<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            int number = Integer.parseInt(((TextView) card.findViewById(R.id.number)).getText().toString());
            cards.computeIfAbsent(number, n -> new ArrayList<>()).add(card);
        }
        return cards;
    }

    @Test
    public void cardsOpenInPairsAFullBoardCheersAndDealsAnew() {
        AppHost.start();
        PairNumbersActivity screen = Robolectric.buildActivity(PairNumbersActivity.class).setup().get();
        assertEquals(AppHost.sound(R.raw.touch_matching_pairs), AppHost.lastSound());
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        assertEquals(6, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // A span of 6 and 18 attached cards means three full rows; the next lines expect these to
        // be 9 numbers with exactly two cards each.
        assertEquals(18, grid.getChildCount());
        Map<Integer, List<View>> cards = cardsByNumber(grid);
        assertEquals(9, cards.size());
        for (List<View> twins : cards.values()) assertEquals(2, twins.size());

        List<Integer> numbers = new ArrayList<>(cards.keySet());
        // Map keys are distinct, so first and other are two different numbers.
        int first = numbers.get(0), other = numbers.get(1);
        cards.get(first).get(0).performClick();
        assertEquals(numberSound(first), AppHost.lastSound());
        AppHost.idle(20);
        // An opened card reads alpha 0 once 20 ms of idle time have passed.
        assertEquals("opened", 0f, cards.get(first).get(0).getAlpha(), 0f);

        // A different number while first is still open does not open: alpha stays 1. Instead aooo,
        // then touch, then first's number play one sound length apart.
        cards.get(other).get(0).performClick();
        assertEquals(1f, cards.get(other).get(0).getAlpha(), 0f);
        assertEquals(AppHost.sound(R.raw.aooo), AppHost.lastSound());
        AppHost.idle(AppHost.SOUND_MS);
        assertEquals(AppHost.sound(R.raw.touch), AppHost.lastSound());
        AppHost.idle(AppHost.SOUND_MS);
        assertEquals(numberSound(first), AppHost.lastSound());

        List<?> compliments = Arrays.asList(AppHost.sound(R.raw.great), AppHost.sound(R.raw.well_done),
                AppHost.sound(R.raw.excellent));
        cards.get(first).get(1).performClick();
        // This tap completes the pair only if the open first card kept waiting through the
        // mismatch.
        assertTrue("the first card still waited for its twin", compliments.contains(AppHost.lastSound()));
        // Pairs the remaining eight numbers (keys 1 to 8). After the ninth pair the board is full,
        // which is when cheering must have played.
        for (int number : numbers.subList(1, 9)) {
            cards.get(number).get(0).performClick();
            cards.get(number).get(1).performClick();
            assertTrue(compliments.contains(AppHost.lastSound()));
        }
        assertTrue(AppHost.smallSounds().wasResourcePlayed(R.raw.cheering));

        // A new deal shows every card closed at alpha 1; it still holds 9 numbers.
        AppHost.waitUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) if (grid.getChildAt(i).getAlpha() != 1f) return false;
            return true;
        });
        assertEquals(9, cardsByNumber(grid).size());
    }
}
