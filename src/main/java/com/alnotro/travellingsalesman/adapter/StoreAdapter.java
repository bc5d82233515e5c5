/*
 * Supplies store names to a spinner, building the closed view and each drop-down row with the same
 * getCustomView. Each row gets its store's name as the view tag. A recycled view whose tag already
 * equals the current store's name is returned unchanged; otherwise it is relabelled and retagged.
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
import com.alnotro.travellingsalesman.model.stores.Stores;

import java.util.List;

public class StoreAdapter extends BaseAdapter {

    private List<Stores> mStores;
    private LayoutInflater inflater;

    public StoreAdapter(Context context, List<Stores> mStores){
        this.mStores=mStores;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Works out to the list size, so an empty list gives 0 rows.
        return (mStores.size()>0)?mStores.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mStores.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index, so it refers to a different store once the list is reordered.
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

    private View getCustomView(int position, View convertView, ViewGroup parent){
        // A ViewHolder is created on each call only to look up spinnerText; the adapter does not
        // keep it.
        View itemView = null;
        Stores stores=mStores.get(position);
        if(convertView == null) {
            itemView = inflater.inflate(R.layout.simple_spinner_item, parent, false);
        } else{
            // Views from this adapter carry a String tag set below, so the cast holds for them;
            // two stores with the same name take this shortcut as if already bound.
            String pojo=(String)convertView.getTag();
            if(pojo!=null && pojo.equals(stores.getStoreName())){
                return  convertView;
            } else {
                itemView = convertView;
            }
        }
        StoreAdapter.ViewHolder holder = new StoreAdapter.ViewHolder(itemView);
        holder.spinnerText.setText(stores.getStoreName());
        itemView.setTag(stores.getStoreName());
        return itemView;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView spinnerText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            spinnerText = itemView.findViewById(R.id.spinnerText);
        }
    }
}
