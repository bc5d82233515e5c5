/*
 * Fills a RecyclerView with exactly one row inflated from footer_loading; the row carries no data,
 * so binding does nothing.
 */
package com.alnotro.travellingsalesman.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;

/** Shown in a list while its first page loads: a single loading row. */
public class RecyclerProgressBarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated against the parent to get its layout params but not attached, because
        // RecyclerView attaches item views itself. viewType is ignored since there is only one
        // kind of row.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_loading, viewGroup, false);
        return new LoadingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 1, so onBindViewHolder is only ever asked for position 0.
        return 1;
    }

    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
