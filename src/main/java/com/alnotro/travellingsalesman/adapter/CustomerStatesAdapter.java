/*
 * Feeds a list of customer states to a spinner-style AdapterView. The selected view and each
 * drop-down entry are drawn from the same single-text layout. Each view is tagged with the state
 * text it shows, so a recycled view already showing the requested state is returned untouched.
 */
package com.alnotro.travellingsalesman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.customers.CustomerStates;

import java.util.List;

public class CustomerStatesAdapter extends BaseAdapter {
    private List<CustomerStates> mStatesList;
    private LayoutInflater inflater;

    public CustomerStatesAdapter(Context context, List<CustomerStates> typesList) {
        mStatesList = typesList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mStatesList.size() > 0 ? mStatesList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mStatesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the position, not the state, if the list is
        // reordered.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The closed spinner and its drop-down share one layout and one way of filling it.
        return getCustomView(position, convertView, viewGroup);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup viewGroup) {
        return getCustomView(position, convertView, viewGroup);
    }

    private View getCustomView(int position, View view, ViewGroup parent) {
        CustomerStates customerStates = mStatesList.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.simple_spinner_item, parent, false);
        } else {
            // The tag holds the state text last written into this view. A match with the requested
            // position's state means nothing needs redrawing.
            String tag = (String) view.getTag();
            if (tag != null && tag.equals(customerStates.getState())) {
                return view;
            }
        }

        // A new holder is built on each call only to look up the text view. It is not kept on the
        // view, because the tag slot holds the state text instead.
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.spinnerText.setText(customerStates.getState());
        view.setTag(customerStates.getState());
        return view;
    }

    /**
     * Used only for the findViewById lookup of the spinner text.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView spinnerText;

        public ViewHolder(View itemView) {
            super(itemView);
            spinnerText = itemView.findViewById(R.id.spinnerText);
        }
    }
}
