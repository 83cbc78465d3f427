/*
 * Plays one round of QuizActivity. The test finds which number from 1 to 10 the spoken prompt
 * names. It then reads the three cards' images, named yellow_N, and checks each background against
 * colour N. A wrong tap plays aooo, then touch, then asks the same number again. A right tap
 * cheers and spins the card. A second tap during that celebration must not deal a second round.
 */
package com.meldano.kidsnumbergames.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.widget.ImageView;

import com.meldano.kidsnumbergames.AppHost;
import com.meldano.kidsnumbergames.AppUtil;
import com.meldano.kidsnumbergames.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    @After
    public void stopSound() {
        // Stops the song after each test, so none carries over.
        AppUtil.stopASong();
    }

    @Test
    public void theSpokenNumbersCardCheersSpinsAndDealsANewRound() {
        AppHost.start();
        Resources res = RuntimeEnvironment.getApplication().getResources();
        QuizActivity screen = Robolectric.buildActivity(QuizActivity.class).setup().get();
        assertEquals(AppHost.sound(R.raw.touch), AppHost.lastSound());
        AppHost.idle(AppHost.SOUND_MS);
        int answer = 0;
        // Compares the last sound with each of the ten number clips. If none matches, answer stays
        // 0 and the next assertion fails.
        for (int n = 1; n <= 10; n++) {
            if (AppHost.sound(res.obtainTypedArray(R.array.numbers_audio).getResourceId(n - 1, 0)).equals(AppHost.lastSound())) answer = n;
        }
        assertTrue("a number is asked", answer > 0);

        int[] cards = {R.id.card_one, R.id.card_two, R.id.card_three};
        int[] images = {R.id.number_one, R.id.number_two, R.id.number_three};
        Set<String> shown = new HashSet<>();
        CardView right = null, wrong = null;
        for (int i = 0; i < 3; i++) {
            CardView card = screen.findViewById(cards[i]);
            String image = AppHost.shownImage((ImageView) screen.findViewById(images[i]));
            // An image named yellow_7 gives 7; any other name pattern makes parseInt throw.
            int number = Integer.parseInt(image.substring("yellow_".length()));
            shown.add(image);
            // Number N must sit on bg_colors entry N - 1, so 7 reads index 6.
            assertEquals(res.obtainTypedArray(R.array.bg_colors).getColor(number - 1, 0),
                    card.getCardBackgroundColor().getDefaultColor());
            // If no card shows the answer, right stays null and the tap below throws. With two
            // wrong cards, wrong keeps the last one.
            if (number == answer) right = card;
            else wrong = card;
        }
        assertEquals("three different numbers", 3, shown.size());

        Object asked = AppHost.lastSound();
        wrong.performClick();
        assertEquals(AppHost.sound(R.raw.aooo), AppHost.lastSound());
        AppHost.idle(AppHost.SOUND_MS);
        assertEquals(AppHost.sound(R.raw.touch), AppHost.lastSound());
        AppHost.idle(AppHost.SOUND_MS);
        assertEquals(asked, AppHost.lastSound());

        // Marks where the played list stands, so only sounds after the right tap are counted.
        int before = AppHost.played.size();
        right.performClick();
        assertTrue(AppHost.smallSounds().wasResourcePlayed(R.raw.cheering));
        AppHost.idle(0);
        // 3600 degrees is ten full turns.
        assertEquals("spun", 3600f, right.getRotation(), 0f);
        right.performClick();
        // The touch sound marks the new round being dealt.
        AppHost.waitUntil(() -> AppHost.sound(R.raw.touch).equals(AppHost.lastSound()));
        long dealt = System.nanoTime();
        // Waits another half second (500,000,000 ns), so a second deal from the extra tap would
        // have had time to play its own touch.
        AppHost.waitUntil(() -> System.nanoTime() - dealt > 500_000_000L);
        assertEquals("a second tap deals no second round", 1,
                Collections.frequency(AppHost.played.subList(before, AppHost.played.size()), AppHost.sound(R.raw.touch)));
    }
}
