/*
 * Tests the menu screen: its eight game cards and the activity and level each one opens, the music
 * toggle stored in AppSharedPrefs, the rate and more-apps choosers, the two-press exit, and when
 * ads are requested. Ad requests are checked through log lines tagged Ads, so ShadowLog is cleared
 * before any check that must see only new requests. @Before gives each test a fresh menu, and
 * @After stops the background music the menu starts.
 */
package com.meldano.kidsnumbergames.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.meldano.kidsnumbergames.AppHost;
import com.meldano.kidsnumbergames.AppSharedPrefs;
import com.meldano.kidsnumbergames.AppUtil;
import com.meldano.kidsnumbergames.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Context context;
    private ActivityController<MainActivity> menu;

    @Before
    public void openMenu() {
        context = AppHost.start();
        menu = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void stopSound() {
        AppUtil.stopASong();
    }

    @Test
    public void eachCardShowsAndOpensItsGameWithABanner() {
        // Image names, target activities and levels are listed in card order. Both balloon cards
        // open the same activity and differ only by gameLevel, 1 or 2; every other card reads as
        // 0.
        String[] images = {"category_flash_cards", "category_counting", "category_balloons_1", "category_pairs",
                "category_matching", "category_balloons_2", "category_quiz", "category_tracing"};
        @SuppressWarnings("unchecked")
        Class<? extends Activity>[] games = (Class<? extends Activity>[]) new Class<?>[] {FlashCardsActivity.class, CountingActivity.class, BalloonsPopActivity.class,
                PairNumbersActivity.class, MatchingGameActivity.class, BalloonsPopActivity.class, QuizActivity.class,
                TracingNumbersSelectionActivity.class};
        int[] levels = {0, 0, 1, 0, 0, 2, 0, 0};
        RecyclerView cards = menu.get().findViewById(R.id.categories);
        assertEquals(8, cards.getAdapter().getItemCount());
        for (int i = 0; i < 8; i++) {
            // Scrolling and idling make sure the card's view holder exists before it is looked up.
            cards.scrollToPosition(i);
            AppHost.idle(0);
            ImageView card = cards.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.flash_card);
            assertEquals(images[i], AppHost.shownImage(card));
            card.performClick();
            // peek leaves the intent queued, so follow can take it next and start that activity.
            Intent intent = shadowOf(menu.get()).peekNextStartedActivity();
            assertEquals(games[i].getName(), intent.getComponent().getClassName());
            assertEquals(levels[i], intent.getIntExtra("gameLevel", 0));
            // Clearing the log means any banner request found comes from the game just started,
            // not from the menu.
            ShadowLog.clear();
            AppHost.follow(menu.get(), games[i]);
            assertTrue("banner on " + games[i].getSimpleName(), AppHost.adRequested("banner"));
        }
        assertTrue(AppHost.smallSounds().wasResourcePlayed(R.raw.tap));
    }

    @Test
    public void musicButtonTogglesStoredSettingIconAndMusic() {
        ImageView music = menu.get().findViewById(R.id.music_btn);
        // While music plays the icon is music_off, showing what a press will do.
        assertEquals("music_off", AppHost.shownImage(music));
        assertEquals(AppHost.sound(R.raw.background_music), AppHost.lastSound());
        assertTrue(AppHost.player().isPlaying() && AppHost.player().isLooping());

        music.performClick();
        // The read defaults to true, so getting false proves the press stored false.
        assertFalse(new AppSharedPrefs(context).getBoolean(AppSharedPrefs.CAN_PLAY_MUSIC, true));
        assertEquals("music_on", AppHost.shownImage(music));
        assertNull(AppHost.player());

        // A menu built again with the setting off must show music_on and start no sound; played is
        // emptied first so that nothing is left over.
        menu.pause().stop().destroy();
        AppHost.played.clear();
        menu = Robolectric.buildActivity(MainActivity.class).setup();
        music = menu.get().findViewById(R.id.music_btn);
        assertEquals("music_on", AppHost.shownImage(music));
        assertTrue(AppHost.played.isEmpty());

        music.performClick();
        // The read defaults to false here, so getting true proves the stored value.
        assertTrue(new AppSharedPrefs(context).getBoolean(AppSharedPrefs.CAN_PLAY_MUSIC, false));
        assertEquals("music_off", AppHost.shownImage(music));
        assertTrue(AppHost.player().isPlaying() && AppHost.player().isLooping());
    }

    @Test
    public void rateAndMoreAppsOpenChoosersForStoreLinks() {
        menu.get().findViewById(R.id.rate_app).performClick();
        // getNextStartedActivity removes the intent it returns, so the second click's chooser is
        // read on its own.
        Intent chooser = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(context.getString(R.string.open_with), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent store = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.meldano.kidsnumbergames",
                store.getDataString());

        menu.get().findViewById(R.id.more_apps).performClick();
        chooser = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        store = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
    }

    @Test
    public void leavingNeedsASecondPressSoonAfterTheFirst() {
        // Moves the clock ten seconds on, so the elapsed clock is well above zero before the first
        // press.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        menu.get().findViewById(R.id.close_btn).performClick();
        assertEquals(context.getString(R.string.back_pressed_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.get().isFinishing());

        // a press long after the first one asks again
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        // Reset so the toast read next comes from this press and not from the close button.
        ShadowToast.reset();
        menu.get().onBackPressed();
        assertEquals(context.getString(R.string.back_pressed_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.get().isFinishing());

        // 500 ms after the previous press is soon enough, so this press finishes the menu.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        menu.get().onBackPressed();
        assertTrue(menu.get().isFinishing());
    }

    @Test
    public void interstitialOnlyWhenTheMenuComesBackAfterMoreThanAMinute() throws Exception {
        // Opening requests the banner. The log is then cleared so only later requests count.
        assertTrue(AppHost.adRequested("banner"));
        ShadowLog.clear();
        menu.pause();
        // 30 s since the last resume is under a minute, so no interstitial may be requested.
        lastResumedAgo(30_000);
        menu.resume();
        assertFalse(AppHost.adRequested("interstitial"));

        menu.pause();
        // 61 s is just over a minute, so the interstitial is requested.
        lastResumedAgo(61_000);
        menu.resume();
        assertTrue(AppHost.adRequested("interstitial"));
    }

    /** The menu stamps its resumes with the wall clock, which the host cannot move: this backdates the stamp. */
    private void lastResumedAgo(long ms) throws ReflectiveOperationException {
        // The private stamp is set against System.currentTimeMillis, so the gap the menu sees on
        // resume is about ms.
        Field field = MainActivity.class.getDeclaredField("lastTimeActivityResumed");
        field.setAccessible(true);
        field.setLong(menu.get(), System.currentTimeMillis() - ms);
    }
}
