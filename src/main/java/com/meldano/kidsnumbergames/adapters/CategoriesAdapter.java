/*
 * Shows each Category as an image card in a RecyclerView and reports taps to a
 * CardInteractionListener by adapter position. The list is held by reference and read on every
 * bind and count. releaseResources drops the listener, after which taps do nothing.
 */
package com.meldano.kidsnumbergames.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldano.kidsnumbergames.AppUtil;
import com.meldano.kidsnumbergames.R;
import com.meldano.kidsnumbergames.model.Category;

import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoryViewHolder> {

    /**
     * Kept as passed in, not copied; its order sets both the positions and the item ids.
     */
    private List<Category> allCategories;
    private CardInteractionListener listener;

    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView flashCard;

        CategoryViewHolder(View itemView) {
            super(itemView);

            flashCard = itemView.findViewById(R.id.flash_card);
        }
    }

    public CategoriesAdapter(List<Category> allCategories, CardInteractionListener listener) {
        this.allCategories = allCategories;
        this.listener = listener;

        // Stable ids come from getItemId, which returns the position, so an id stays tied to a
        // card only while the list keeps its order.
        setHasStableIds(true);
    }

    /**
     * Clears the listener so the adapter no longer holds it; the click handler checks for null
     * before calling it.
     */
    public void releaseResources() {
        listener = null;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_card, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryViewHolder holder, int position) {
        AppUtil.loadImage(allCategories.get(position).getImgResourceId(), holder.flashCard, true);
        holder.flashCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is read when the card is tapped, not when it was bound, so it
                    // stays current if items have moved since binding.
                    listener.onCardClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return allCategories.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface CardInteractionListener {
        void onCardClick(int position);
    }
}
