/*
 * Shows the number flash cards in a ViewPager. Wide side padding lets neighbouring cards peek in
 * at both edges. The cards come from GameUtil, the same list the counting screen uses. Only the
 * back button is shown, and it leaves with a fade.
 */
package com.meldano.kidsnumbergames.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.meldano.kidsnumbergames.AppUtil;
import com.meldano.kidsnumbergames.GameUtil;
import com.meldano.kidsnumbergames.R;
import com.meldano.kidsnumbergames.adapters.FlashCardAdapter;

public class FlashCardsActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "FlashCardsActivity";

    private AppCompatImageView closeBtn, backBtn, noAds;
    private ViewPager viewPager;
    private FlashCardAdapter flashCardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flash_cards);

        viewPager = findViewById(R.id.view_pager);
        backBtn = findViewById(R.id.back_btn);
        closeBtn = findViewById(R.id.close_btn);
        noAds = findViewById(R.id.no_ads_btn);

        AdView bannerView = findViewById(R.id.adView);
        AppUtil.loadBottomBanner(bannerView);

        backBtn.setVisibility(View.VISIBLE);
        closeBtn.setVisibility(View.GONE);

        // The adapter takes the card list once, when the screen is created.
        flashCardAdapter = new FlashCardAdapter(GameUtil.getNumbersFlashCards());
        viewPager.setAdapter(flashCardAdapter);
        // With clipping to padding off, the pages next to the current one are drawn inside the
        // padding instead of being cut off.
        viewPager.setClipToPadding(false);
        // These values are pixels: 350 on each side narrows the current page and leaves room for
        // the peeking neighbours.
        viewPager.setPadding(350, 0, 350, 0);
        // 50 pixels of gap separate adjacent cards.
        viewPager.setPageMargin(50);

        backBtn.setOnClickListener(this);
        noAds.setOnClickListener(this);

        // Play flash card instructions
        AppUtil.playASong(getApplicationContext(), R.raw.touch_flash_card, null);
    }

    @Override
    protected void onResume() {
        // Called on every resume so the system bars are hidden again after returning to the
        // screen.
        AppUtil.hideSystemUI(this);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        // The tap sound plays for any clicked view before the switch chooses what to do.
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
