/*
 * Lists logistics tracking entries, each a string map shown as a time line and a description line.
 * The entry list is public and starts empty, and getView reads it by position, recycling row views
 * through a holder.
 */
package com.sysalio.shopping.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysalio.shopping.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCenterViewLogisticsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Each map is expected to hold the keys UploadTime and ProcessInfo; getView reads only those
     * two.
     */
    public List<Map<String, String>> _map;

    public MyCenterViewLogisticsAdapter(Context context) {
        this.context = context;
        this._map = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return _map == null ? 0 : _map.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list yields a boxed Integer 0 rather than null.
        return _map == null ? 0 : _map.get(position);
    }

    @Override
    public long getItemId(int position) {
        return _map == null ? 0 : position;
    }

    class ViewHolder {
        private TextView logistics_time;
        private TextView logistics_information;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_logistics_item, null);
            holder = new ViewHolder();
            holder.logistics_time = (TextView) convertView
                    .findViewById(R.id.logistics_time);
            holder.logistics_information = (TextView) convertView
                    .findViewById(R.id.logistics_information);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text is rewritten on every bind so recycled rows show the current entry; a missing key
        // gives null from Map.get.
        holder.logistics_time.setText(_map.get(position).get("UploadTime"));
        holder.logistics_information.setText(_map.get(position).get("ProcessInfo"));

        return convertView;
    }
}
