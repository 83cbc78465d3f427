/*
 * Builds ViewPager pages for FlashCards, each with an image, a name and a coloured card, and plays
 * the card's audio on a click. A TouchableView on each page forwards touch events: pressing
 * shrinks the image, and releasing, clicking or cancelling grows it back. Both scale animations
 * write their current value to one adapter-wide field, so growing continues from wherever the last
 * animation left off.
 */
package com.meldano.kidsnumbergames.adapters;

import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.meldano.kidsnumbergames.AppUtil;
import com.meldano.kidsnumbergames.R;
import com.meldano.kidsnumbergames.customviews.TouchableView;
import com.meldano.kidsnumbergames.model.FlashCard;

import java.util.List;

public class FlashCardAdapter extends PagerAdapter {

    private List<FlashCard> allFlashCard;
    /**
     * Length in milliseconds of each shrink or grow animation.
     */
    private static int SCALE_DURATION = 100;
    /**
     * Last scale written by either animator, shared by all pages; scaleUp starts from it. It
     * begins at 0.5, the value scaleDown ends on.
     */
    private float lastScaleValue = 0.5f;

    public FlashCardAdapter(List<FlashCard> allFlashCard) {
        this.allFlashCard = allFlashCard;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.flash_card, container, false);

        final AppCompatImageView img = view.findViewById(R.id.flash_card_img);
        TextView nameText = view.findViewById(R.id.item_name);
        TouchableView touchable = view.findViewById(R.id.flash_card);
        CardView cardView = view.findViewById(R.id.card_view);

        // position is final so the listeners below can fetch this page's card when they fire.
        AppUtil.loadImage(allFlashCard.get(position).getImg(), img, false);
        nameText.setText(allFlashCard.get(position).getName());
        cardView.setCardBackgroundColor(allFlashCard.get(position).getBgColor());

        touchable.setCustomEventsListener(new TouchableView.ViewEventsListener() {
            @Override
            public void onTouchDown() {
                scaleDown(img);
            }

            @Override
            public void onTouchUp() {
                scaleUp(img);
            }

            @Override
            public void onClick() {
                scaleUp(img);
                // A click also counts as a release, so the image grows back and then the card's
                // audio is played using the container's context.
                AppUtil.playASong(container.getContext(), allFlashCard.get(position).getAudio(), null);
            }

            @Override
            public void onCancel() {
                scaleUp(img);
            }
        });

        // The pager expects instantiateItem to add the page itself; the page view is also returned
        // as the key object.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the View returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return allFlashCard.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A plain identity check is enough because instantiateItem returns the page view as its
        // own key.
        return view.equals(object);
    }

    private void scaleDown(final AppCompatImageView img) {
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.5f);
        animator.setDuration(SCALE_DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                img.setScaleX((float) valueAnimator.getAnimatedValue());
                img.setScaleY((float) valueAnimator.getAnimatedValue());
                lastScaleValue = (float) valueAnimator.getAnimatedValue();
            }
        });
        animator.start();
    }

    private void scaleUp(final AppCompatImageView img) {
        // Starts from lastScaleValue, not 0.5. If the press ends 40 ms into the 100 ms shrink, the
        // eased scale is about 0.83, and growing from there avoids a jump.
        ValueAnimator animator = ValueAnimator.ofFloat(lastScaleValue, 1.0f);
        animator.setDuration(SCALE_DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                img.setScaleX((float) valueAnimator.getAnimatedValue());
                img.setScaleY((float) valueAnimator.getAnimatedValue());
                lastScaleValue = (float) valueAnimator.getAnimatedValue();
            }
        });
        animator.start();
    }

}
