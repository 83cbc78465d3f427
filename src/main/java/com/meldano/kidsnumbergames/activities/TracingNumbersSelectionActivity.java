/*
 * Lists the traceable numbers in a two-column grid and opens TracingActivity for the one picked.
 * onCreate runs GameUtil.initTracingGame before reading GameUtil.getTraceNumbers() for the
 * adapter. The adapter reports taps through onNumberClick, whose index becomes the "index" extra
 * that TracingActivity reads.
 */
package com.meldano.kidsnumbergames.activities;

import android.content.Intent;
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
import com.meldano.kidsnumbergames.adapters.TracingNumberSelectorAdapter;
import com.meldano.kidsnumbergames.gameassets.TraceNumber;

import java.util.List;

public class TracingNumbersSelectionActivity extends AppCompatActivity implements View.OnClickListener, TracingNumberSelectorAdapter.ListInteractionListener {

    private static final String TAG = "TracingNumbersSelection";

    // Widgets
    private AppCompatImageView backBtn;
    private AppCompatImageView closeBtn;
    private AppCompatImageView noAds;

    private RecyclerView recyclerView;

    // Data
    private List<TraceNumber> allTraceNumbers;
    private TracingNumberSelectorAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracing_numbers_selection);

        // Initialize the tracing game
        GameUtil.initTracingGame(getApplicationContext(), 1);

        // Get the widgets
        backBtn = findViewById(R.id.back_btn);
        closeBtn = findViewById(R.id.close_btn);
        noAds = findViewById(R.id.no_ads_btn);
        recyclerView = findViewById(R.id.numbers_recycler_view);

        //Load the bottom banner
        AdView bottomBanner = findViewById(R.id.adView);
        AppUtil.loadBottomBanner(bottomBanner);

        // Get traceable numbers and set the recycler view
        allTraceNumbers = GameUtil.getTraceNumbers();
        adapter = new TracingNumberSelectorAdapter(allTraceNumbers);
        // Two columns, vertical scrolling, not reversed.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.hasFixedSize();
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // Set the proper ui and add the listeners
        backBtn.setVisibility(View.VISIBLE);
        closeBtn.setVisibility(View.GONE);

        backBtn.setOnClickListener(this);
        noAds.setOnClickListener(this);

        // From here on, taps on grid items arrive in onNumberClick.
        adapter.setListener(this);
    }

    @Override
    protected void onResume() {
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
        AppUtil.playTapSound();
        switch (v.getId())
        {
            case R.id.back_btn:{
                onBackPressed();
                break;
            }
            case R.id.no_ads_btn:{
                // A no-ads tap only writes a debug log entry.
                Log.d(TAG, "onClick: no ads");
                break;
            }
        }
    }

    /**
     * Plays the tap sound and opens tracing for the reported index. This screen stays open, so
     * back from tracing returns here, while tracing's home button finishes it through
     * finishAffinity.
     */
    @Override
    public void onNumberClick(int index) {
        AppUtil.playTapSound();
        Intent intent = new Intent(TracingNumbersSelectionActivity.this, TracingActivity.class);
        intent.putExtra("index", index);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
