/*
 * Splash screen that prepares game assets in the background while a progress bar fills, then opens
 * MainActivity. PrepareGameAsync reports back through onFinish, which sets allAssetsLoaded. A
 * Timer ticks every 200 ms and adds 10 to progress. Progress climbs freely to 90 and moves on only
 * after loading has succeeded. For example, ticks at 0, 200 … 1600 ms reach 90; the first tick
 * after a successful onFinish makes it 100 and starts the menu.
 */
package com.meldano.kidsnumbergames.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.meldano.kidsnumbergames.AppUtil;
import com.meldano.kidsnumbergames.R;
import com.meldano.kidsnumbergames.asynctasks.PrepareGameAsync;
import com.meldano.kidsnumbergames.customviews.ProgressBar;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends AppCompatActivity implements PrepareGameAsync.AsyncTaskListener {
    private Timer progressTimer;
    private ProgressBar progressBar;
    private int progress = 0;
    private PrepareGameAsync assetLoader;
    /**
     * Written by onFinish and read on the timer thread; while it is false the bar stops at 90.
     */
    private boolean allAssetsLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        progressBar = findViewById(R.id.progress_bar);

        // Start loading assets
        assetLoader = new PrepareGameAsync(getApplicationContext());
        assetLoader.setListener(this);
        // Loading starts before the timer so the two run side by side.
        assetLoader.execute();

        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // If onFinish reports false, progress stays at 90 and the menu is never opened.
                if (progress < 90) {
                    progress += 10;
                } else if (allAssetsLoaded) {
                    progress += 10;
                }

                progressBar.setProgress(progress);

                // The timer is cancelled before the menu is started, so reaching 100 opens
                // MainActivity only once.
                if (progress >= 100) {
                    progressTimer.cancel();
                    startTheGame();
                }
            }
        }, 0, 200);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtil.hideSystemUI(this);
    }

    private void startTheGame() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onFinish(boolean result) {
        // Stores the loader's result as it is, so a failed load keeps the bar held at 90.
        allAssetsLoaded = result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed screen opens no menu.
        progressTimer.cancel();
        // The loader is released when the screen is destroyed, whether or not loading has
        // finished.
        if (assetLoader != null) {
            assetLoader.releaseResources();
        }
    }
}
