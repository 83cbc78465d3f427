/*
 * Hosts the balloon-popping game and shows only the back button. It reads a level from the
 * launching intent, builds a BalloonsPopGameView for that level and places it in the game
 * container. MainActivity sends level 1 or 2. The back button leaves with a fade transition.
 */
package com.meldano.kidsnumbergames.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.meldano.kidsnumbergames.AppUtil;
import com.meldano.kidsnumbergames.R;
import com.meldano.kidsnumbergames.customviews.BalloonsPopGameView;

public class BalloonsPopActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "BalloonsPopActivity";

    private AppCompatImageView closeBtn, backBtn, noAds;
    /**
     * Stays 1 when the launching intent carries no "gameLevel" extra.
     */
    private int gameLevel = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balloons_pop);

        closeBtn = findViewById(R.id.close_btn);
        backBtn = findViewById(R.id.back_btn);

        AdView bannerView = findViewById(R.id.adView);
        AppUtil.loadBottomBanner(bannerView);

        if (getIntent() != null) {
            Intent intent = getIntent();
            // getIntExtra returns the default of 1 when the extra is absent, so the view always
            // receives a level.
            gameLevel = intent.getIntExtra("gameLevel", 1);
        }

        FrameLayout container = findViewById(R.id.balloons_game_container);
        // The level must be read before this line because the game view takes it only once, when
        // it is built.
        container.addView(new BalloonsPopGameView(getApplicationContext(), gameLevel));

        backBtn.setVisibility(View.VISIBLE);
        closeBtn.setVisibility(View.GONE);

        backBtn.setOnClickListener(this);

        // Playing touch number in order sound
        AppUtil.playASong(getApplicationContext(), R.raw.touch_numbers_in_order, null);
    }

    @Override
    protected void onResume() {
        // Called on every resume so the system bars are hidden again after the user comes back to
        // the screen.
        AppUtil.hideSystemUI(this);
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
        // The tap sound plays for every clicked view before the switch picks an action.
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
