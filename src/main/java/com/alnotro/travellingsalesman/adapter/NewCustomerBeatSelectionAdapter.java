/*
 * Feeds a list of Beats into a spinner, drawing both the closed spinner and each drop-down row
 * with one layout that shows the beat name. getView and getDropDownView both hand off to
 * getCustomView, which inflates simple_spinner_item when no recycled view is given and otherwise
 * refills the recycled one. The beat name is stored as the view's tag, so a recycled view that
 * already shows the same name is returned untouched.
 */
package com.alnotro.travellingsalesman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.Beats;

import java.util.List;

public class NewCustomerBeatSelectionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Beats> mBeats;

    public NewCustomerBeatSelectionAdapter(Context context, List<Beats> beats) {
        this.mBeats = beats;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Yields the number of beats, and 0 for an empty list, so an empty spinner shows no rows.
        return mBeats.size() > 0 ? mBeats.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mBeats.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row position, so an id follows the position and not the beat it holds.
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Holds only the spinner text view; it is never kept on the view, because the view's tag
     * carries the beat name instead, so a new holder looks the text view up again each time a row
     * changes.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView spinnerText;

        public ViewHolder(@NonNull View view) {
            super(view);
            spinnerText = view.findViewById(R.id.spinnerText);
        }
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {
        Beats beats = mBeats.get(position);
        ViewHolder mViewHolder;
        View view = convertView;
        if (null == view) {
            view = inflater.inflate(R.layout.simple_spinner_item, parent, false);
            mViewHolder = new ViewHolder(view);
        } else {
            // reuse the view as it is when it already shows this beat
            String tag = (String) view.getTag();
            if (null != tag && tag.equals(beats.getBeatName())) {
                return view;
            } else {
                mViewHolder = new ViewHolder(view);
            }
        }
        mViewHolder.spinnerText.setText(beats.getBeatName());
        // Tagging with the name is what lets a later call for the same beat skip the setText
        // above; two beats with equal names count as a match.
        view.setTag(beats.getBeatName());
        return view;
    }
}
