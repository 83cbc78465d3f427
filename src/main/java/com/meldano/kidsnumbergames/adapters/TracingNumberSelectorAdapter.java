/*
 * Lists TraceNumbers as square images in a RecyclerView and reports the tapped position to a
 * ListInteractionListener set through setListener. Taps are ignored until setListener is called
 * and again after releaseResources.
 */
package com.meldano.kidsnumbergames.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldano.kidsnumbergames.AppUtil;
import com.meldano.kidsnumbergames.R;
import com.meldano.kidsnumbergames.customviews.SquareImageView;
import com.meldano.kidsnumbergames.gameassets.TraceNumber;

import java.util.List;

public class TracingNumberSelectorAdapter extends RecyclerView.Adapter<TracingNumberSelectorAdapter.NumberViewHolder> {

    /**
     * Held by reference; positions and item ids follow its order.
     */
    private List<TraceNumber> allTraceNumbers;
    private ListInteractionListener listener;

    public TracingNumberSelectorAdapter(List<TraceNumber> allTraceNumbers) {
        this.allTraceNumbers = allTraceNumbers;
        // getItemId returns the position, so ids stay tied to items only while the list order is
        // unchanged.
        setHasStableIds(true);
    }

    public interface ListInteractionListener {
        void onNumberClick(int index);
    }

    public void setListener(ListInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the listener so the adapter stops holding it; clicks check for null before calling it.
     */
    public void releaseResources() {
        this.listener = null;
    }

    class NumberViewHolder extends RecyclerView.ViewHolder {

        SquareImageView image;

        NumberViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.tracing_img);
        }
    }

    @NonNull
    @Override
    public NumberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_number_selector, parent, false);
        return new NumberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final NumberViewHolder holder, int position) {
        // The image resource comes from the TraceNumber at the bound position.
        AppUtil.loadImage(allTraceNumbers.get(position).getNumberResId(), holder.image, true);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    // The position is read when the image is tapped, so it reflects any moves
                    // since this holder was bound.
                    listener.onNumberClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return allTraceNumbers.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
