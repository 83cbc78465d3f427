/*
 * Hosts the matching game, in which numbers are dragged to boxes. A MatchingGameView is built with
 * the application context and added to the game container. Spoken instructions play once the
 * screen is created. Only the back button is shown, and it leaves with a fade.
 */
package com.meldano.kidsnumbergames.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.meldano.kidsnumbergames.AppUtil;
import com.meldano.kidsnumbergames.R;
import com.meldano.kidsnumbergames.customviews.MatchingGameView;

public class MatchingGameActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "MatchingGameActivity";

    private AppCompatImageView closeBtn, backBtn, noAds;
    /**
     * The layout container that receives the game view at runtime.
     */
    private FrameLayout gameContainer;
    private MatchingGameView matchingGameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matching_game);

        closeBtn = findViewById(R.id.close_btn);
        backBtn = findViewById(R.id.back_btn);
        gameContainer = findViewById(R.id.game_container);

        AdView bannerView = findViewById(R.id.adView);
        AppUtil.loadBottomBanner(bannerView);

        matchingGameView = new MatchingGameView(getApplicationContext());
        // The view is added to the container once, when the screen is created.
        gameContainer.addView(matchingGameView);

        backBtn.setVisibility(View.VISIBLE);
        // The back button replaces the close button on this screen.
        closeBtn.setVisibility(View.GONE);

        backBtn.setOnClickListener(this);

        // Playing drag number to box sound
        AppUtil.playASong(getApplicationContext(), R.raw.drag_number_to_box, null);
    }

    @Override
    protected void onResume() {
        AppUtil.hideSystemUI(this);
        // Called on every resume so the system bars are hidden again after returning to the
        // screen.
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed so the fade animates the screen closing.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        // The tap sound plays for every clicked view, before the switch decides the action.
        AppUtil.playTapSound();
        switch (v.getId()) {
            case R.id.no_ads_btn:
                Log.d(TAG, "onClick: no ads");
                break;
            case R.id.back_btn:
                onBackPressed();
                break;
        }
    }
}
