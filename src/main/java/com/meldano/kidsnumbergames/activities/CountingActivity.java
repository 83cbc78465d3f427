/*
 * Reads the number cards aloud one after another while a seven-column grid shows them. Pressing
 * play walks currentSongIndex through the cards. For each card, playAudio highlights it through
 * the adapter and plays its clip. When the clip finishes, the next card is scheduled one second
 * later on a fresh Timer. Pause cancels that timer and stops the sound but keeps the index, so the
 * next play carries on from it. Finishing the list or leaving the screen resets playback so the
 * next play starts at the first card.
 */
package com.meldano.kidsnumbergames.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.meldano.kidsnumbergames.AppUtil;
import com.meldano.kidsnumbergames.GameUtil;
import com.meldano.kidsnumbergames.R;
import com.meldano.kidsnumbergames.adapters.CountingAdapter;
import com.meldano.kidsnumbergames.model.FlashCard;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CountingActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "CountingActivity";

    private AppCompatImageView closeBtn, backBtn, noAds, playBtn, pauseBtn;
    private Timer readTimer;
    /**
     * Index into allNumbers of the card being read. It is set to 0 on a fresh start and advanced
     * in onMusicCompleted.
     */
    private int currentSongIndex;
    private CountingAdapter adapter;
    private List<FlashCard> allNumbers;
    /**
     * Tells a resume after pause apart from a fresh start. It becomes true only on pause and false
     * when the list ends or the screen pauses.
     */
    private boolean isPaused = false;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counting);

        closeBtn = findViewById(R.id.close_btn);
        backBtn = findViewById(R.id.back_btn);
        noAds = findViewById(R.id.no_ads_btn);
        playBtn = findViewById(R.id.play_btn);
        pauseBtn = findViewById(R.id.pause_btn);
        recyclerView = findViewById(R.id.numbers_recycler_view);

        AdView bannerView = findViewById(R.id.adView);
        AppUtil.loadBottomBanner(bannerView);

        allNumbers = GameUtil.getNumbersFlashCards();
        adapter = new CountingAdapter(allNumbers);
        // Seven columns, so cards fill rows of seven from left to right and then wrap.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 7, GridLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        backBtn.setVisibility(View.VISIBLE);
        playBtn.setVisibility(View.VISIBLE);
        pauseBtn.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);

        backBtn.setOnClickListener(this);
        noAds.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        pauseBtn.setOnClickListener(this);

        // Playing touch play sound
        AppUtil.playASong(getApplicationContext(), R.raw.touch_play_button, null);
    }

    @Override
    public void onClick(View v) {
        AppUtil.playTapSound();
        switch (v.getId()) {
            case R.id.no_ads_btn:
                Log.d(TAG, "onClick: no ads");
                break;
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.play_btn:
                playBtn.setVisibility(View.GONE);
                pauseBtn.setVisibility(View.VISIBLE);
                // After a pause the index is left as it was, so playAudio continues from that
                // card. Pausing during the one-second gap has already advanced the index, so
                // reading resumes at the next card.
                if (isPaused) {
                    playAudio();
                } else {
                    currentSongIndex = 0;
                    playAudio();
                }
                break;
            case R.id.pause_btn:
                playBtn.setVisibility(View.VISIBLE);
                pauseBtn.setVisibility(View.GONE);
                // readTimer stays null until the first clip has finished, so pausing during the
                // first card has no timer to cancel.
                if (readTimer != null) {
                    readTimer.cancel();
                }
                AppUtil.stopASong();

                isPaused = true;
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtil.hideSystemUI(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Each call reads one card; the completion listener drives the chain by calling playAudio
     * again until the index passes the last card.
     */
    private void playAudio() {
        adapter.animate(currentSongIndex);
        AppUtil.playASong(getApplicationContext(), allNumbers.get(currentSongIndex).getAudio(), new AppUtil.UtilListener() {
            @Override
            public void onMusicCompleted() {
                // With N cards, finishing card N-1 makes the index N, which fails the check and
                // ends the run.
                currentSongIndex += 1;
                if (currentSongIndex < allNumbers.size()) {
                    // A new Timer is made for each step because a cancelled java.util.Timer cannot
                    // schedule further tasks.
                    readTimer = new Timer();
                    readTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // TimerTask runs on the timer's own thread, so the call is sent back
                            // to the UI thread before the adapter and the views are touched.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    playAudio();
                                }
                            });
                        }
                    }, 1000);
                } else {
                    // The whole list has been read: clearing isPaused makes the next press of play
                    // start again from the first card.
                    isPaused = false;
                    playBtn.setVisibility(View.VISIBLE);
                    pauseBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Cancelling the timer first stops a pending step from starting a new clip after the sound
        // is stopped.
        if (readTimer != null) {
            readTimer.cancel();
        }
        AppUtil.stopASong();
        // Leaving the screen forgets the paused position; the play button shows again and the
        // next play restarts from the first card.
        isPaused = false;
        playBtn.setVisibility(View.VISIBLE);
        pauseBtn.setVisibility(View.GONE);
        super.onPause();
    }
}
