package com.meldano.kidsnumbergames;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Sounds, images, screen and ads helpers shared by every screen.
 */
public class AppUtil {
    /**
     * A second back press within this many milliseconds leaves the app.
     */
    private static final long EXIT_INTERVAL = 2000;
    /**
     * Null whenever no long sound is playing. AppHost reads this field and soundPool by name, so
     * renaming either breaks the tests.
     */
    private static MediaPlayer mediaPlayer;
    private static SoundPool soundPool;
    private static int tapSound, cheeringSound, balloonBurstSound, failSound, screenshotSound, waterDropSound;
    /**
     * 0 means there is no first press waiting for a second one.
     */
    private static long lastBackPressTime = 0;

    public interface UtilListener {
        void onMusicCompleted();
    }

    /**
     * Plays one sound at a time: the sound playing before is stopped first.
     */
    public static void playASong(Context context, int rawResId, final UtilListener listener) {
        // The old player is released before the new one is created, so two long sounds never
        // overlap.
        stopASong();
        mediaPlayer = MediaPlayer.create(context, rawResId);
        // create returns null when the sound cannot be prepared. Then nothing plays and the
        // listener is never called.
        if (mediaPlayer == null) return;
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The listener may be null when the caller does not need to know about completion.
                if (listener != null) listener.onMusicCompleted();
            }
        });
        mediaPlayer.start();
    }

    public static void loopASong() {
        // Only the sound playing now loops. The next playASong creates a new player that does not
        // loop.
        if (mediaPlayer != null) mediaPlayer.setLooping(true);
    }

    public static void stopASong() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Cleared so that a later stopASong or loopASong does nothing.
            mediaPlayer = null;
        }
    }

    /**
     * Loads the short effects into a SoundPool; later calls keep the loaded pool.
     */
    public static void prepareAllSmallSounds(Context context) {
        // Keeps the first pool, so the sound ids stored below stay valid across screens.
        if (soundPool != null) return;
        // At most 5 effects sound at the same time.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        tapSound = soundPool.load(context, R.raw.tap, 1);
        cheeringSound = soundPool.load(context, R.raw.cheering, 1);
        balloonBurstSound = soundPool.load(context, R.raw.balloon_burst, 1);
        failSound = soundPool.load(context, R.raw.fail, 1);
        screenshotSound = soundPool.load(context, R.raw.camera, 1);
        waterDropSound = soundPool.load(context, R.raw.water_drop, 1);
    }

    /**
     * prepareAllSmallSounds must have run first, because soundPool is null until then.
     */
    private static void playSmallSound(int soundId) {
        // Full volume on both channels, priority 1, no loop, normal rate.
        soundPool.play(soundId, 1, 1, 1, 0, 1);
    }

    public static void playTapSound() {
        playSmallSound(tapSound);
    }

    public static void playCheeringSound() {
        playSmallSound(cheeringSound);
    }

    public static void playBalloonBurstSound() {
        playSmallSound(balloonBurstSound);
    }

    public static void playFailSound() {
        playSmallSound(failSound);
    }

    public static void playScreenshotSound() {
        playSmallSound(screenshotSound);
    }

    public static void playWaterDropSound() {
        playSmallSound(waterDropSound);
    }

    /**
     * Shows the drawable in the view. Small cards and icons pass fitInView to see the whole image
     * inside the view; the large flash card image keeps the scale type of its layout.
     */
    public static void loadImage(int drawableResId, ImageView imageView, boolean fitInView) {
        // With fitInView false the scale type is left as it is, including a FIT_CENTER set earlier
        // on the same view.
        if (fitInView) imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(drawableResId);
    }

    /**
     * Immersive full screen: the status and navigation bars stay hidden until swiped in.
     */
    public static void hideSystemUI(Activity activity) {
        // With the sticky flag, bars that are swiped in hide again by themselves.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * True only when this back press comes within EXIT_INTERVAL of the one before it.
     */
    public static boolean shouldExitApp() {
        long now = SystemClock.elapsedRealtime();
        // The first press ever never exits. Example: presses at 10000 ms and 11500 ms are 1500
        // apart, under 2000, so the app exits. Presses at 10000 and 13000 only ask again.
        boolean exit = lastBackPressTime > 0 && now - lastBackPressTime < EXIT_INTERVAL;
        // After an exit the stamp resets, so the next press starts over. A late press becomes the
        // new first press.
        lastBackPressTime = exit ? 0 : now;
        return exit;
    }

    public static void loadBottomBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void loadInterstitialAd(Activity activity) {
        new InterstitialAd(activity).loadAd(new AdRequest.Builder().build());
    }
}
