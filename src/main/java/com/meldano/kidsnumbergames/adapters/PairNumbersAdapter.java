/*
 * Runs a memory-style pairing game over a RecyclerView of numbered cards. A tap on a closed card
 * starts a pair, completes it when the numeral matches the waiting card, or counts as a miss.
 * Cards that start or complete a pair turn edge-on and fade out. The adapter tracks the waiting
 * card, the last opened index and a count of opened cards, and reports each tap to a
 * CardInteractionListener. resetGame loads the cards.
 */
package com.meldano.kidsnumbergames.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.meldano.kidsnumbergames.R;
import com.meldano.kidsnumbergames.model.FlashCard;

import java.util.ArrayList;
import java.util.List;

public class PairNumbersAdapter extends RecyclerView.Adapter<PairNumbersAdapter.NumbersViewHolder> {

    private static final String TAG = "PairNumbersAdapter";
    /**
     * Starts empty, so the grid has no items until resetGame supplies the cards.
     */
    private List<FlashCard> allCards = new ArrayList<>();
    /**
     * At 90 degrees the card is edge-on, and with alpha at 0 an opened card is hidden.
     */
    private static int FINAL_ROTATION_ANGLE = 90;
    private static final int ANIMATION_DURATION = 500;

    /**
     * Card waiting for its partner; null means the next tap starts a new pair.
     */
    private FlashCard previousCard = null;
    private int previousIndex = 0;
    /**
     * Cards opened since the last reset; the game ends when this equals the list size.
     */
    private int totalOpenedCards = 0;

    private CardInteractionListener listener;

    public interface CardInteractionListener {
        void onCardClick(int index, boolean isCorrectGuess, boolean isAllPairsDone, boolean isFirstCard);
    }

    public void resetGame(List<FlashCard> allCards) {
        this.allCards = allCards;
        this.totalOpenedCards = 0;
        this.previousCard = null;
        // The rebind resets every card's rotation and alpha from its opened flag.
        notifyDataSetChanged();
    }

    public void setListener(CardInteractionListener listener) {
        this.listener = listener;
    }

    public void releaseResources() {
        this.listener = null;
    }

    class NumbersViewHolder extends RecyclerView.ViewHolder {

        CardView card;
        TextView number;

        NumbersViewHolder(View itemView) {
            super(itemView);

            card = itemView.findViewById(R.id.card_view);
            number = itemView.findViewById(R.id.number);
        }
    }

    @NonNull
    @Override
    public NumbersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_pair_number, parent, false);
        return new NumbersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final NumbersViewHolder holder, int position) {
        holder.number.setText(String.valueOf(allCards.get(position).getNumeral()));
        holder.card.setCardBackgroundColor(allCards.get(position).getBgColor());

        // Recycled views may keep a rotation or alpha left by an earlier animation, so both states
        // are set explicitly.
        if(allCards.get(holder.getAdapterPosition()).isOpened()) {
            holder.card.setRotationY(FINAL_ROTATION_ANGLE);
            holder.card.setAlpha(0);
        } else {
            holder.card.setRotationY(0);
            holder.card.setAlpha(1);
        }

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before the next layout pass has no position yet and is ignored.
                if(holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // Tapping an opened card does nothing. With numerals 3,5,3,5: tapping 0 opens it
                // as the first card; tapping 1 compares 5 with 3, so it is a miss and card 0 keeps
                // waiting; tapping 2 matches, opens it and clears the waiting card.
                if(!allCards.get(holder.getAdapterPosition()).isOpened()) {
                    //Card is yet to be opened
                    if(previousCard != null) {
                        if(previousCard.getNumeral() != allCards.get(holder.getAdapterPosition()).getNumeral()) {
                            // Reports the waiting card's index while the wobble plays on the
                            // tapped card. previousCard is kept, so the player can try again for
                            // its partner.
                            incorrectGuess(previousIndex, holder.card);
                        } else {
                            previousCard = null;
                            previousIndex = holder.getAdapterPosition();
                            correctGuess(holder.getAdapterPosition(), holder.card, false);
                        }
                    } else {
                        previousIndex = holder.getAdapterPosition();
                        previousCard = allCards.get(holder.getAdapterPosition());
                        correctGuess(holder.getAdapterPosition(), holder.card, true);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return allCards.size();
    }

    private void correctGuess(final int index, View cardView, final boolean isFirstCard) {
        // The card is marked opened before the animation, so a rebind during the flip shows it
        // hidden and repeated taps on it are ignored.
        allCards.get(index).setOpened(true);
        totalOpenedCards++;

        ObjectAnimator scoreRotateOut = ObjectAnimator.ofFloat(cardView, "rotationY", 0, FINAL_ROTATION_ANGLE);
        ObjectAnimator alphaOut = ObjectAnimator.ofFloat(cardView, "alpha", 1,0);

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(scoreRotateOut).with(alphaOut);
        animSet.setDuration(ANIMATION_DURATION);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.start();

        if(listener != null) {
                boolean isGameOver = false;
                // With four cards, the fourth opening brings the count to 4 and ends the game.
                if(totalOpenedCards == allCards.size()) {
                    isGameOver = true;
                }
                listener.onCardClick(index, true, isGameOver, isFirstCard);
        }
    }

    private void incorrectGuess(final int index, View cardView) {
        // Swings the card 45 degrees each way twice and ends upright, all within 500 ms.
        ObjectAnimator object = ObjectAnimator.ofFloat(cardView, "rotation", 0f, 45f, 0f, -45f, 0f, 45f, 0f, -45f, 0f);
        object.setDuration(ANIMATION_DURATION);
        object.setInterpolator(new AccelerateDecelerateInterpolator());
        object.start();

        if(listener != null) {
            boolean isGameOver = false;
            if(totalOpenedCards == allCards.size()) {
                isGameOver = true;
            }
            listener.onCardClick(index, false, isGameOver, false);
        }
    }
}
