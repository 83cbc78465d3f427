/*
 * Runs a three-card number quiz. initGame fills three cards from GameUtil.getRandomQuizNumbers,
 * picks one entry as the answer and speaks a "touch" prompt followed by that number. Card taps go
 * through onClick to evaluateSelectedAnswer, which compares the tapped number with the answer. A
 * wrong pick shakes the card and replays the prompt; a right pick spins it, cheers and starts a
 * new round on the UI thread 3000 ms later. onDestroy cancels that pending round.
 */
package com.meldano.kidsnumbergames.activities;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.android.gms.ads.AdView;
import com.meldano.kidsnumbergames.AppUtil;
import com.meldano.kidsnumbergames.GameUtil;
import com.meldano.kidsnumbergames.R;
import com.meldano.kidsnumbergames.gameassets.QuizNumber;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class QuizActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "QuizActivity";
    /**
     * Base time in milliseconds: the shake lasts 500, the spin 5 × 500 = 2500, and the next round
     * starts after 6 × 500 = 3000, which leaves 500 ms after the spin ends.
     */
    private static final int ANIMATION_DURATION = 500;
    private AppCompatImageView closeBtn;
    private AppCompatImageView backBtn;
    private AppCompatImageView noAds;
    private CardView cardOne;
    private CardView cardTwo;
    private CardView cardThree;
    private AppCompatImageView numberOne;
    private AppCompatImageView numberTwo;
    private AppCompatImageView numberThree;
    /**
     * Replaced on each initGame; the audio callbacks read it only when they fire, so they speak
     * the answer current at that moment.
     */
    private QuizNumber quizGameAnswer;
    private List<QuizNumber> randomQuizNumbers;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        closeBtn = findViewById(R.id.close_btn);
        backBtn = findViewById(R.id.back_btn);

        cardOne = findViewById(R.id.card_one);
        cardTwo = findViewById(R.id.card_two);
        cardThree = findViewById(R.id.card_three);

        numberOne = findViewById(R.id.number_one);
        numberTwo = findViewById(R.id.number_two);
        numberThree = findViewById(R.id.number_three);

        AdView adView = findViewById(R.id.adView);
        AppUtil.loadBottomBanner(adView);

        backBtn.setVisibility(View.VISIBLE);
        closeBtn.setVisibility(View.GONE);

        initGame();


        backBtn.setOnClickListener(this);

        cardOne.setOnClickListener(this);
        cardTwo.setOnClickListener(this);
        cardThree.setOnClickListener(this);

    }

    private void initGame() {
        // The list must hold at least three entries, because the three cards read indexes 0, 1 and
        // 2.
        randomQuizNumbers = GameUtil.getRandomQuizNumbers();


        // load front image
        AppUtil.loadImage(randomQuizNumbers.get(0).getNumberImgResourceId(), numberOne, true);
        cardOne.setCardBackgroundColor(randomQuizNumbers.get(0).getBgColor());

        AppUtil.loadImage(randomQuizNumbers.get(1).getNumberImgResourceId(), numberTwo, true);
        cardTwo.setCardBackgroundColor(randomQuizNumbers.get(1).getBgColor());

        AppUtil.loadImage(randomQuizNumbers.get(2).getNumberImgResourceId(), numberThree, true);
        cardThree.setCardBackgroundColor(randomQuizNumbers.get(2).getBgColor());


        // pick the answer at random
        Random random = new Random();
        // The index ranges over the whole list, not just the three displayed positions.
        int index = random.nextInt(randomQuizNumbers.size());

        quizGameAnswer = randomQuizNumbers.get(index); // this is the answer


        // The answer is spoken only once the "touch" clip completes, from its completion callback.
        AppUtil.playASong(getApplicationContext(), R.raw.touch, new AppUtil.UtilListener() {
            @Override
            public void onMusicCompleted() {
                AppUtil.playASong(getApplicationContext(), quizGameAnswer.getAudioResId(), null);
            }

        });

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

            // Each card passes its fixed list index, 0 to 2, in the same order initGame loaded the
            // cards.
            case R.id.card_one:
                evaluateSelectedAnswer(0, cardOne);
                break;

            case R.id.card_two:
                evaluateSelectedAnswer(1, cardTwo);
                break;

            case R.id.card_three:
                evaluateSelectedAnswer(2, cardThree);
                break;
        }

    }

    private void evaluateSelectedAnswer(int whichCard, View view) {

        // Compares digital numbers rather than positions, so any card showing the answer's number
        // counts as correct.
        if (randomQuizNumbers.get(whichCard).getDigitalNumber() != quizGameAnswer.getDigitalNumber()) { // wrong number selected

            AppUtil.playASong(getApplicationContext(), R.raw.aooo, new AppUtil.UtilListener() {
                @Override
                public void onMusicCompleted() {
                    AppUtil.playASong(getApplicationContext(), R.raw.touch, new AppUtil.UtilListener() {
                        @Override
                        public void onMusicCompleted() {
                            AppUtil.playASong(getApplicationContext(), quizGameAnswer.getAudioResId(), null);
                        }
                    });
                }

            });

            //animate the shaking of the view

            ObjectAnimator animation = ObjectAnimator.ofFloat(view, "rotation", 0, 45, 0, -45, 0, 45, 0, -45, 0);
            // The nine keyframes swing 0 → 45 → 0 → −45 twice within 500 ms and end at 0, leaving
            // the card upright.
            animation.setDuration(ANIMATION_DURATION);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();

        } else {
            // the correct number was selected, play the animation and congratulate the user, then show the next number
            AppUtil.playCheeringSound();

            //animate with 360degree rotation
            ObjectAnimator animation = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f * 10);
            // Ten full turns (3600 degrees) over 2500 ms end at a multiple of 360, so the card
            // looks upright again; every spin restarts from 0.
            animation.setDuration(ANIMATION_DURATION * 5);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();


            // The cards stay clickable meanwhile: a new correct tap cancels the pending round, so
            // one new round follows and only one Timer is held for onDestroy.
            if(timer != null) timer.cancel();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs off the UI thread, so initGame, which updates views, is
                    // posted back through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // change number to new set of numbers
                            initGame();
                        }
                    });
                }
            }, 6 * ANIMATION_DURATION);

        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling drops any scheduled next round, so initGame does not run after the activity
        // is destroyed.
        if(timer != null) timer.cancel();
        super.onDestroy();
    }
}
