/*
 * Runs a memory pairs game on a six-column grid of number cards. shuffleNumbers builds an
 * eighteen-card board of nine distinct numbers, each appearing twice, and hands it to
 * PairNumbersAdapter. The adapter reports each tap back through onCardClick, with flags for a
 * match, a first card and a completed board. onCardClick picks the audio feedback and, on
 * completion, reshuffles after 700 ms; onDestroy releases the adapter and cancels that timer.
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
import com.meldano.kidsnumbergames.adapters.PairNumbersAdapter;
import com.meldano.kidsnumbergames.model.FlashCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PairNumbersActivity extends AppCompatActivity implements View.OnClickListener, PairNumbersAdapter.CardInteractionListener {

    private static final String TAG = "PairNumbersActivity";
    private AppCompatImageView closeBtn;
    private AppCompatImageView backBtn;
    private RecyclerView recyclerView;
    private AppCompatImageView noAds;
    /**
     * Cleared and refilled on each shuffle; onCardClick reads card audio from it by the position
     * the adapter reports.
     */
    private List<FlashCard> allCards = new ArrayList<>();
    private PairNumbersAdapter adapter;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair_numbers);

        closeBtn = findViewById(R.id.close_btn);
        backBtn = findViewById(R.id.back_btn);
        recyclerView = findViewById(R.id.recycler_view);
        AdView adView = findViewById(R.id.adView);


        AppUtil.loadBottomBanner(adView); // show ads


        AppUtil.hideSystemUI(this);

        backBtn.setVisibility(View.VISIBLE);
        closeBtn.setVisibility(View.GONE);


        // The adapter must exist before shuffleNumbers, because that method ends by calling
        // adapter.resetGame.
        adapter = new PairNumbersAdapter();
        adapter.setListener(this);

        shuffleNumbers();

        // initialize the grid layout manager
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 6, RecyclerView.VERTICAL, false);

        // Six columns on an eighteen-card board give three rows.
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        backBtn.setOnClickListener(this);

        // play touchmatchingPairs audio
        AppUtil.playASong(getApplicationContext(), R.raw.touch_matching_pairs, null);
    }


    /**
     * Picks nine random number cards, adds a copy of each to form pairs, shuffles them and resets the game
     */
    private void shuffleNumbers() {

        allCards.clear();

        // Works on a copy, so removing picked cards leaves the source list intact. Each pick is
        // removed, which keeps the nine numbers distinct. The source must hold at least nine
        // cards, or nextInt eventually receives zero and throws.
        List<FlashCard> currentFlashcard = new ArrayList<>(GameUtil.getNumbersFlashCards());
        Random random = new Random();
        int index = 0;
        for (int i = 1; i <= 9; i++) {
            index = random.nextInt(currentFlashcard.size());

            allCards.add(new FlashCard(currentFlashcard.get(index).getName(),
                    currentFlashcard.get(index).getNumeral(),
                    currentFlashcard.get(index).getImg(),
                    currentFlashcard.get(index).getAudio(),
                    currentFlashcard.get(index).getBgColor(),
                    currentFlashcard.get(index).isOpened(),
                    0));

            currentFlashcard.remove(index);
        }
        currentFlashcard.clear();
        // n is read once, before the loop, so only the nine originals are duplicated (9 + 9 = 18).
        // Reading the size on every pass would keep growing the list.
        for (int i = 0, n = allCards.size(); i < n; i++) {
            allCards.add(new FlashCard(allCards.get(i).getName(),
                    allCards.get(i).getNumeral(),
                    allCards.get(i).getImg(),
                    allCards.get(i).getAudio(),
                    allCards.get(i).getBgColor(),
                    allCards.get(i).isOpened(),
                    0));
        }
        // Shuffling after duplication scatters the two copies of each number across the grid.
        Collections.shuffle(allCards);
        adapter.resetGame(allCards);
    }


    @Override
    public void onClick(View view) {
        AppUtil.playTapSound();
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;

            case R.id.no_ads_btn:
                Log.d(TAG, "onClick: no ads");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    @Override
    public void onCardClick(final int position, boolean isMatch,  boolean isComplete, boolean isFirstCard) {

        // Timer runs its task on a background thread, so the reshuffle is posted to the UI thread
        // before it touches the adapter.
        if(isComplete) {
            AppUtil.playCheeringSound();

            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // reset the game
                            shuffleNumbers();
                        }
                    });
                }
            }, 700L);
        }



        if(isMatch) // match found
        {
            // On a match, the first card of a pair speaks its number and the second card earns a
            // compliment.
            if (isFirstCard) {
                // play the audio of the flashcard
                AppUtil.playASong(getApplicationContext(), allCards.get(position).getAudio(), null);
            } else {
                GameUtil.complimentTheUser(getApplicationContext()); // compliment the user
            }
        }else { // wrong item selected

            // Chains three clips, each started from the previous clip's completion callback: the
            // error sound, the "touch" prompt, then the tapped card's own audio.
            AppUtil.playASong(getApplicationContext(), R.raw.aooo, new AppUtil.UtilListener() {
                @Override
                public void onMusicCompleted() {
                    AppUtil.playASong(getApplicationContext(), R.raw.touch, new AppUtil.UtilListener() {
                        @Override
                        public void onMusicCompleted() {
                            AppUtil.playASong(getApplicationContext(), allCards.get(position).getAudio(), null);
                        }
                    });
                }
            });
        }
    }


    @Override
    protected void onResume() {
        AppUtil.hideSystemUI(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        // The null checks cover teardown that happens before an adapter or a timer was ever
        // created.
        if(adapter != null) adapter.releaseResources();

        if(timer != null) timer.cancel();

        super.onDestroy();
    }
}
