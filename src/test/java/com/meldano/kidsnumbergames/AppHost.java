package com.meldano.kidsnumbergames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * What the device gives the app under Robolectric: sounds that play for SOUND_MS and complete,
 * the assets the loading screen prepares, the clock, touches and the activity that a screen
 * starts.
 */
public final class AppHost {
    /**
     * Every sound reports this length, so idling the looper for SOUND_MS lets a sound complete.
     */
    public static final long SOUND_MS = 500;
    /** Every sound that AppUtil.playASong started, in order. */
    public static final List<DataSource> played = new ArrayList<>();

    private AppHost() {
    }

    /** Sounds play and complete; the loading screen's work (sounds and dictionary) is done. */
    public static Context start() {
        // played is static and shared by every test, so each start empties it.
        played.clear();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            // The sound lasts SOUND_MS and has no preparation delay.
            return new ShadowMediaPlayer.MediaInfo((int) SOUND_MS, 0);
        });
        Context context = RuntimeEnvironment.getApplication();
        // The pool may be kept from an earlier test. clearPlayed below makes a test see only the
        // effects its own screen played.
        AppUtil.prepareAllSmallSounds(context);
        GameUtil.initDictionary(context);
        smallSounds().clearPlayed();
        return context;
    }

    public static DataSource sound(int rawResId) {
        // This must match the form of the data sources recorded in played, or the equals checks in
        // the tests fail.
        return DataSource.toDataSource("android.resource://com.meldano.kidsnumbergames/" + rawResId);
    }

    public static DataSource lastSound() {
        // Null when nothing has played yet.
        return played.isEmpty() ? null : played.get(played.size() - 1);
    }

    public static ShadowSoundPool smallSounds() {
        // Reads AppUtil's private field by name. Renaming it there breaks this.
        return shadowOf((SoundPool) appUtilField("soundPool"));
    }

    /** The player of the sound that AppUtil plays now, or null. */
    public static MediaPlayer player() {
        return (MediaPlayer) appUtilField("mediaPlayer");
    }

    private static Object appUtilField(String name) {
        try {
            Field field = AppUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            // A field that is missing fails the test instead of returning null.
            throw new AssertionError(e);
        }
    }

    /** Names of the drawable an image view shows, as the resources call it. */
    public static String shownImage(ImageView view) {
        // Needs a drawable that was set from a resource id, as AppUtil.loadImage does.
        return RuntimeEnvironment.getApplication().getResources()
                .getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    public static boolean adRequested(String what) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            // A log line tagged "Ads" with the text "<what> requested". For example,
            // adRequested("banner") looks for "banner requested".
            if (item.msg.equals(what + " requested")) return true;
        }
        return false;
    }

    public static void idle(long ms) {
        // Runs the main-looper tasks that fall due within ms, and moves the paused clock on by
        // that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds, for timers and threads that run for real. */
    public static void waitUntil(BooleanSupplier condition) {
        // Gives up after 20 seconds of real time.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            // Runs whatever game or timer threads have posted to the main looper so far.
            shadowOf(Looper.getMainLooper()).idle();
            // not Thread.sleep: the host moves its clock on by the time slept
            LockSupport.parkNanos(20_000_000L);
        }
        // Runs the work posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Views must not keep the event after dispatch, because it is recycled here.
        event.recycle();
    }

    /**
     * The device's surface for a SurfaceView game: its canvas keeps every bitmap drawn on it and
     * counts the frames posted.
     */
    public static class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
        /**
         * Concurrent set and atomic counter, because the game thread writes them while the test
         * thread reads.
         */
        public final Set<Bitmap> drawn = ConcurrentHashMap.newKeySet();
        public final AtomicInteger frames = new AtomicInteger();
        private final SurfaceView view;
        /**
         * Only which bitmaps are drawn is recorded. Other drawing goes to a small 8 by 8 bitmap.
         */
        private final Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add(bitmap);
            }
        };

        /** Creates the surface of a shown game view, as the device does. */
        public Surface(SurfaceView view) {
            this.view = view;
            for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
                // Passes this holder, so the game locks and posts on the recording canvas.
                callback.surfaceCreated(this);
            }
        }

        /** The device destroys the surface when the screen is left. */
        public void destroy() {
            for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceDestroyed(this);
            }
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return canvas;
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Counts the frame and shows nothing.
            frames.incrementAndGet();
        }
    }

    /** Starts, as the device would, the activity that the given one asked for. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the intent, so each follow needs a new start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent means the screen started no activity.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
        }
        // setup runs create, start and resume, as when the screen opens.
        return Robolectric.buildActivity(expected, intent).setup();
    }
}
