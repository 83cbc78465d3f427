/*
 * Home menu that lists game categories in a horizontal RecyclerView and routes card taps to each
 * game screen. onCardClick picks the target by card position. The header buttons toggle background
 * music, open store pages and exit. The music setting, kept through GameUtil, is checked on every
 * resume to choose the icon and start looping music, and onPause stops the sound. On resume, an
 * interstitial ad is requested when more than a minute has passed since the previous resume.
 * Leaving with back requires AppUtil.shouldExitApp to agree.
 */
package com.meldano.kidsnumbergames.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.android.gms.ads.AdView;
import com.meldano.kidsnumbergames.AppUtil;
import com.meldano.kidsnumbergames.GameUtil;
import com.meldano.kidsnumbergames.R;
import com.meldano.kidsnumbergames.adapters.CategoriesAdapter;
import com.meldano.kidsnumbergames.model.Category;

import java.util.List;

public class MainActivity extends AppCompatActivity implements CategoriesAdapter.CardInteractionListener, View.OnClickListener {
    private static final String TAG = "MainActivity";
    /**
     * One minute in milliseconds, 60000, compared against the time between resumes.
     */
    private static final long INTERSTITIAL_AD_THRESHOLD_TIME = 1000 * 60;
    private static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";
    private static final String PLAY_STORE_MORE_APPS_URL = "https://play.google.com/store/apps/developer?id=Sample+Dev+Studio";

    private AppCompatImageView closeBtn, musicBtn, moreApps, rateApp;
    private CategoriesAdapter adapter;
    /**
     * Filled when the activity object is constructed, before onCreate, and handed to the adapter
     * there.
     */
    private List<Category> allCategories = GameUtil.getAllCategories();
    private RecyclerView categoriesRecyclerView;
    /**
     * Holds 0 until the first resume, so the first appearance of the menu never shows an
     * interstitial.
     */
    private long lastTimeActivityResumed = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        categoriesRecyclerView = findViewById(R.id.categories);
        closeBtn = findViewById(R.id.close_btn);
        musicBtn = findViewById(R.id.music_btn);
        moreApps = findViewById(R.id.more_apps);
        rateApp = findViewById(R.id.rate_app);

        AdView bannerView = findViewById(R.id.adView);
        AppUtil.loadBottomBanner(bannerView);

        adapter = new CategoriesAdapter(allCategories, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        categoriesRecyclerView.setHasFixedSize(true);
        categoriesRecyclerView.setAdapter(adapter);
        categoriesRecyclerView.setLayoutManager(layoutManager);

        musicBtn.setVisibility(View.VISIBLE);
        moreApps.setVisibility(View.VISIBLE);

        // Apply more apps animation
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_animation);
        moreApps.setAnimation(animation);

        closeBtn.setOnClickListener(this);
        musicBtn.setOnClickListener(this);
        moreApps.setOnClickListener(this);
        rateApp.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        if (GameUtil.canPlayMusic(getApplicationContext())) {
            // When music is allowed the button shows music_off, the action a tap will take, and
            // the background track starts looping.
            AppUtil.loadImage(R.drawable.music_off, musicBtn, true);
            AppUtil.playASong(getApplicationContext(), R.raw.background_music, null);
            AppUtil.loopASong();
        } else {
            AppUtil.loadImage(R.drawable.music_on, musicBtn, true);
        }

        AppUtil.hideSystemUI(this);

        // Show an interstitial ad when more than a minute passed since the last resume
        if (lastTimeActivityResumed > 0) {
            long pausedTime = System.currentTimeMillis() - lastTimeActivityResumed;
            if (pausedTime > INTERSTITIAL_AD_THRESHOLD_TIME) {
                AppUtil.loadInterstitialAd(this);
            }
        }
        // Updated on every resume, whether or not an ad was requested.
        lastTimeActivityResumed = System.currentTimeMillis();

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back exits only when shouldExitApp returns true; otherwise a message is shown and the
        // screen stays.
        if (!AppUtil.shouldExitApp()) {
            AppUtil.showToast(getApplicationContext(), getString(R.string.back_pressed_msg));
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The adapter's resources are released before the activity is torn down.
        if (adapter != null) {
            adapter.releaseResources();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stops whatever is playing whenever the menu leaves the foreground; onResume restarts it
        // if music is on.
        AppUtil.stopASong();
        super.onPause();
    }

    @Override
    public void onCardClick(int position) {
        AppUtil.playTapSound();

        Intent intent;
        // Position 1 opens counting, 2 balloons at level 1, 3 pair numbers, 4 matching, 5 balloons
        // at level 2, 6 quiz and 7 tracing; position 0 or any other value opens flash cards.
        switch (position) {
            case 1:
                intent = new Intent(this, CountingActivity.class);
                break;
            case 2:
                intent = new Intent(this, BalloonsPopActivity.class);
                intent.putExtra("gameLevel", 1);
                break;
            case 3:
                intent = new Intent(this, PairNumbersActivity.class);
                break;
            case 4:
                intent = new Intent(this, MatchingGameActivity.class);
                break;
            case 5:
                intent = new Intent(this, BalloonsPopActivity.class);
                intent.putExtra("gameLevel", 2);
                break;
            case 6:
                intent = new Intent(this, QuizActivity.class);
                break;
            case 7:
                intent = new Intent(this, TracingNumbersSelectionActivity.class);
                break;
            // FlashCard
            default:
                intent = new Intent(this, FlashCardsActivity.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        AppUtil.playTapSound();
        switch (v.getId()) {
            case R.id.close_btn:
                onBackPressed();
                break;
            case R.id.music_btn:
                // The new setting is saved through GameUtil, so the next onResume makes the same
                // choice of icon and music.
                if (GameUtil.canPlayMusic(getApplicationContext())) {
                    GameUtil.turnOffMusic(getApplicationContext());
                    AppUtil.loadImage(R.drawable.music_on, musicBtn, true);
                    AppUtil.stopASong();
                } else {
                    GameUtil.turnOnMusic(getApplicationContext());
                    AppUtil.loadImage(R.drawable.music_off, musicBtn, true);
                    AppUtil.playASong(getApplicationContext(), R.raw.background_music, null);
                    AppUtil.loopASong();
                }
                break;
            case R.id.more_apps:
                downloadMoreApps();
                break;
            case R.id.rate_app:
                rateThisApp();
                break;
        }
    }

    private void rateThisApp() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The app's own package name is appended to build the store listing address for this app.
        intent.setData(Uri.parse(PLAY_STORE_URL + getPackageName()));
        // A chooser lets the user pick which installed app opens the link.
        startActivity(Intent.createChooser(intent, getString(R.string.open_with)));
    }

    private void downloadMoreApps() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(PLAY_STORE_MORE_APPS_URL));
        startActivity(Intent.createChooser(intent, getString(R.string.open_with)));
    }
}
