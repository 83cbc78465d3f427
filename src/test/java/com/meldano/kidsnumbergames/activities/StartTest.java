/*
 * Starts the app the way the manifest's launcher entry does. It checks that the loading activity
 * keeps no history and waits until loading starts the next activity. It then follows into
 * MainActivity, checks its 8 category cards and prints the image name of each card laid out plus
 * the music button. The second test shows that a PrepareGameAsync built with a null context
 * reports false to its listener.
 */
package com.meldano.kidsnumbergames.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.meldano.kidsnumbergames.AppHost;
import com.meldano.kidsnumbergames.R;
import com.meldano.kidsnumbergames.asynctasks.PrepareGameAsync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The start: the launcher from the manifest loads the assets and opens the menu. This run is also
 * the app's start command (see README); it prints what the menu shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLoadsAssetsAndOpensTheMenu() throws Exception {
        AppHost.start();
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the activity marked as main launcher in the manifest. The call returns null
        // when there is none, hence the check.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityInfo info = context.getPackageManager().getActivityInfo(launch.getComponent(), PackageManager.GET_META_DATA);
        // A non-zero bitwise AND means FLAG_NO_HISTORY is set, so the loading screen is dropped
        // from the back stack.
        assertNotEquals("the loading screen does not come back", 0, info.flags & ActivityInfo.FLAG_NO_HISTORY);

        Activity loading = Robolectric.buildActivity(launcher, launch).setup().get();
        // The loading screen requests the menu only when its work is done, so the test waits for
        // that request.
        AppHost.waitUntil(() -> shadowOf(loading).peekNextStartedActivity() != null);
        ActivityController<MainActivity> menu = AppHost.follow(loading, MainActivity.class);

        RecyclerView cards = menu.get().findViewById(R.id.categories);
        // The adapter holds 8 items, but the loop below covers only the children laid out on
        // screen, which can be fewer.
        assertEquals(8, cards.getAdapter().getItemCount());
        StringBuilder shown = new StringBuilder("Started at " + launcher.getSimpleName() + "; " + menu.get().getLocalClassName()
                + " shows " + cards.getAdapter().getItemCount() + " cards, on screen:");
        for (int i = 0; i < cards.getChildCount(); i++) {
            ImageView card = cards.getChildAt(i).findViewById(R.id.flash_card);
            // Recovers the drawable's resource id; getResourceEntryName then gives its bare name,
            // without package or type.
            int image = shadowOf(card.getDrawable()).getCreatedFromResId();
            shown.append("\n  card ").append(i).append(": ").append(context.getResources().getResourceEntryName(image));
        }
        ImageView music = menu.get().findViewById(R.id.music_btn);
        shown.append("\n  music button: ")
                .append(context.getResources().getResourceEntryName(shadowOf(music.getDrawable()).getCreatedFromResId()));
        System.out.println(shown);
        // The menu is expected to start the background music as soon as it opens.
        assertEquals(AppHost.sound(R.raw.background_music), AppHost.lastSound());
    }

    @Test
    public void aLoaderWhoseContextIsGoneReportsFailure() {
        // Stays null until the listener fires; the wait below polls it.
        AtomicReference<Boolean> result = new AtomicReference<>();
        // a weak reference to null reads as one whose context was collected
        PrepareGameAsync loader = new PrepareGameAsync(null);
        loader.setListener(result::set);
        // The result arrives through the listener, not from execute, so the test waits for it.
        loader.execute();
        AppHost.waitUntil(() -> result.get() != null);
        assertFalse(result.get());
    }
}
