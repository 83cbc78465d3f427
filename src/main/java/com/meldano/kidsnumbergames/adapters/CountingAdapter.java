/*
 * Shows FlashCards in a RecyclerView as coloured cards with a white number image, and can play a
 * shrink-and-grow pulse on one of them. animate stores the chosen index and forces a full rebind,
 * and onBindViewHolder starts the pulse when it binds that index.
 */
package com.meldano.kidsnumbergames.adapters;

import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldano.kidsnumbergames.AppUtil;
import com.meldano.kidsnumbergames.R;
import com.meldano.kidsnumbergames.model.FlashCard;

import java.util.List;

public class CountingAdapter extends RecyclerView.Adapter<CountingAdapter.NumberHolder> {

    private List<FlashCard> allNumbers;
    /**
     * Index of the card to pulse. The starting value matches no position in a list of fewer than
     * 100000 items, so nothing pulses until animate is called.
     */
    private int indexToAnimate = 99999;

    public CountingAdapter(List<FlashCard> allNumbers) {
        this.allNumbers = allNumbers;

        setHasStableIds(true);
    }

    class NumberHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        AppCompatImageView numberImg;

        NumberHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.card_view);
            numberImg = itemView.findViewById(R.id.number_img);
        }
    }

    public void animate(int index) {
        this.indexToAnimate = index;
        // The full rebind is what starts the pulse. The index is not cleared afterwards, so any
        // later rebind of that position pulses it again.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NumberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_counting_number, parent, false);
        return new NumberHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NumberHolder holder, int index) {
        holder.cardView.setCardBackgroundColor(allNumbers.get(index).getBgColor());
        AppUtil.loadImage(allNumbers.get(index).getWhiteNumberImgResId(), holder.numberImg,true);
        // Both axes run the same 800 ms keyframes, 1.0 to 0.3 and back to 1.0, so the card shrinks
        // evenly to 30 percent of its size and returns.
        if(indexToAnimate == index) {
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(holder.cardView, "scaleX", 1.0f, 0.3f, 1.0f);
            scaleXAnimator.setDuration(800);
            scaleXAnimator.start();

            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(holder.cardView, "scaleY", 1.0f, 0.3f, 1.0f);
            scaleYAnimator.setDuration(800);
            scaleYAnimator.start();
        }
    }

    @Override
    public int getItemCount() {
        return allNumbers.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
