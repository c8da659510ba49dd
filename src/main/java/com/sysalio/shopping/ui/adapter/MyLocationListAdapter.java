/*
 * Shows a list of Locationsfather entries as ListView rows with one name per row. The adapter
 * starts with an empty list of its own, and callers fill or replace the public _locationsfathers
 * field. getView inflates a row once, keeps its text view in a LocationViewHolder stored as the
 * row's tag, and on reuse only rewrites the text.
 */
package com.sysalio.shopping.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysalio.shopping.R;
import com.sysalio.shopping.modle.bean.Locationsfather;

import java.util.ArrayList;

public class MyLocationListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    /**
     * Public and replaceable; if it is set to null, getCount reports zero.
     */
    public ArrayList<Locationsfather> _locationsfathers;

    public MyLocationListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        _locationsfathers = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return _locationsfathers == null ? 0 : _locationsfathers.size();
    }

    @Override
    public Object getItem(int position) {
        return _locationsfathers == null ? 0 : _locationsfathers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return _locationsfathers == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LocationViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_address_info, null);
            holder = new LocationViewHolder(this);
            holder.tv_loaction_father = (TextView) convertView.findViewById(R.id.tv_loaction_father);

            convertView.setTag(holder);
        } else {
            holder = (LocationViewHolder) convertView.getTag();
        }
        // Rewritten on every bind because a recycled row still shows the previous entry's name.
        holder.tv_loaction_father.setText(_locationsfathers.get(position).getName());

        return convertView;
    }


}
